package rah.bkson.indiankeyboard;

import android.system.ErrnoException;
import android.system.OsConstants;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Corrects the test host, not the app: Robolectric 4.18.1's ShadowLinux.open picks the file mode
 * from the permission argument instead of the open flags, so a read-only open (as
 * BitmapFactory.decodeFile does) creates a missing file empty. This one opens "r" for O_RDONLY and
 * "rw" otherwise. Registered for every run in robolectric.properties.
 */
@Implements(className = "libcore.io.Linux", minSdk = 26, isInAndroidSdk = false)
public class ShadowLinuxReadOnlyOpen extends ShadowLinux {

    @Override
    @Implementation
    protected FileDescriptor open(String path, int flags, int mode) throws ErrnoException {
        try {
            return new RandomAccessFile(path, (flags & OsConstants.O_ACCMODE) == OsConstants.O_RDONLY ? "r" : "rw").getFD();
        } catch (IOException e) {
            throw new ErrnoException("open", OsConstants.EIO);
        }
    }
}
