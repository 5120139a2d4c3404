/*
 * Drives the app the way Android starts it, with this keyboard set as enabled and the default
 * input method, then saves a picture of what it shows. When start.target is "keyboard", the
 * service is created and its input view is measured and laid out by hand. Any other value, or
 * none, resolves the package's launcher activity from the manifest and runs its lifecycle. Either
 * way, the resulting view is drawn into an ARGB bitmap and written as a PNG into the target
 * folder.
 */
package rah.bkson.indiankeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import rah.bkson.indiankeyboard.indiankeyboard.Ind_SimpleIMEService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, under Robolectric, and writes a picture of what it shows:
 * mvn test -Dtest=StartApp (the launcher activity) or -Dstart.target=keyboard (the keyboard).
 * Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * This is the only entry point; the runner creates the application and applies the 360 by 640
     * dp xhdpi qualifiers before it runs.
     */
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // As on a phone where this keyboard is set up: enabled and the default.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                context.getPackageName() + "/" + Ind_SimpleIMEService.class.getName());
        // The shadow's enabled list is what InputMethodManager reports, so app code that checks
        // for enabled keyboards finds exactly one entry, this service.
        shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
                Collections.singletonList(new InputMethodInfo(context.getPackageName(), Ind_SimpleIMEService.class.getName(), "keyboard", null)));
        View view;
        String name;
        if ("keyboard".equals(System.getProperty("start.target"))) {
            // create() runs the service's onCreate before the input view is asked for, in the
            // order the system uses.
            Ind_SimpleIMEService service = Robolectric.buildService(Ind_SimpleIMEService.class).create().get();
            view = service.onCreateInputView();
            // The width is fixed at 720 px, which is 360 dp at xhdpi's factor of 2. The height is
            // UNSPECIFIED so the keyboard takes whatever height it asks for.
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Without measure and layout the view's width and height stay 0, and createBitmap
            // below would throw.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            name = "keyboard.png";
        } else {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            // get(0) throws if the package has no launcher activity; if there are several, the
            // first one returned is used.
            ResolveInfo info = context.getPackageManager().queryIntentActivities(launch, 0).get(0);
            Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // setup() runs create, start, resume and makes the window visible, so the decor view
            // is attached and laid out.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Advances the paused main looper by four seconds of clock time, so work posted with
            // shorter delays has run before the picture is taken.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            view = activity.getWindow().getDecorView();
            name = "app.png";
        }
        // The bitmap matches the view's laid-out size; a zero width or height makes createBitmap
        // throw IllegalArgumentException.
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        // The path is relative to the working directory, so under mvn test the file lands in the
        // build's target folder, and FileOutputStream fails if that folder is missing.
        File file = new File("target", name).getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument of 100 has no effect.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture: " + file);
    }
}
