package rah.bkson.indiankeyboard.online;

import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.Socket;

import rah.bkson.indiankeyboard.R;
import rah.bkson.indiankeyboard.TestSupport;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_KeypadUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rah.bkson.indiankeyboard.TestSupport.context;
import static rah.bkson.indiankeyboard.TestSupport.idle;
import static rah.bkson.indiankeyboard.TestSupport.waitFor;

/**
 * Page 1 against the stand-in theme server (stubs/themeserver), started here on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineThemeFragmentTest {
    Process server;
    File sdpath;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        sdpath = new File(context().getExternalFilesDir(null), ".MyPhotoKeyboardFolder");
        // SDPATH is static and shared, so each test points it at this run's folder, which the
        // assertions then read back.
        Ind_KeypadUtils.SDPATH = sdpath + "/";
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.destroy();
            // Waiting for exit frees port 8765 before the next test binds it again.
            server.waitFor();
        }
    }

    void startServer() throws Exception {
        server = new ProcessBuilder("python3", "-m", "http.server", "8765", "--bind", "127.0.0.1", "--directory", "stubs/themeserver")
                .redirectErrorStream(true).redirectOutput(new File("target/themeserver.log")).start();
        // Polls a plain TCP connect for up to 10000 ms until the server accepts, so the page never
        // requests before the server is listening.
        assertTrue(waitFor(() -> {
            try (Socket socket = new Socket("127.0.0.1", 8765)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        }, 10000));
    }

    static GridView page() {
        Ind_ListThemeActivity activity = Robolectric.buildActivity(Ind_ListThemeActivity.class).setup().get();
        activity.findViewById(R.id.btnOnline).performClick();
        return (GridView) activity.findViewById(R.id.onlineGrid);
    }

    @Test
    public void listsTheServersThemesAndDownloadsOneIntoTheThemeFolder() throws Exception {
        startServer();
        GridView grid = page();
        assertTrue(waitFor(() -> grid.getCount() == 2, 10000));
        assertEquals("peacock", grid.getItemAtPosition(0));

        grid.performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> "Theme downloaded".equals(ShadowToast.getTextOfLatestToast()), 10000));
        for (String file : Ind_OnlineThemeFragment.THEME_FILES) {
            // In each THEME_FILES name, NAME is replaced by the theme name, and the file under
            // peacock/ must be non-empty.
            assertTrue(file, new File(sdpath, "peacock/" + file.replace("NAME", "peacock")).length() > 0);
        }
        assertArrayEquals(new String[]{"peacock"}, sdpath.list());

        grid.performItemClick(null, 0, 0);
        idle(0);
        assertEquals("Theme already downloaded", ShadowToast.getTextOfLatestToast());

        Ind_OfflineThemeActivity themes = Robolectric.buildActivity(Ind_OfflineThemeActivity.class).setup().get();
        idle(1);
        GridView offline = (GridView) themes.findViewById(R.id.gridView1);
        // The downloaded theme is expected last of the nine entries, at index 8, marked as not
        // coming from assets.
        assertEquals(9, offline.getCount());
        assertFalse(((Ind_OfflineKeypadThemeModel) offline.getItemAtPosition(8)).isFromAsset);
    }

    @Test
    public void aServerThatDoesNotAnswerLeavesNothingBehind() throws Exception {
        startServer();
        GridView grid = page();
        assertTrue(waitFor(() -> grid.getCount() == 2, 10000));
        stopServer();
        // Cleared so the @After hook does not destroy and wait on the same process a second time.
        server = null;

        grid.performItemClick(null, 1, 1);
        assertTrue(waitFor(() -> "Download failed. Try again".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A failed download must leave no partial theme folder behind.
        assertEquals(0, sdpath.list().length);

        page();
        assertTrue(waitFor(() -> "Theme server not answering".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
