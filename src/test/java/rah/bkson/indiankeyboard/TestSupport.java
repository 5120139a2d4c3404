package rah.bkson.indiankeyboard;

import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import rah.bkson.indiankeyboard.indiankeyboard.Ind_KeypadUtils;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_SimpleIMEService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the phone's keyboard settings, and running the main looper and the
 * background tasks.
 */
public final class TestSupport {

    /**
     * The app's statics outlive a test in Robolectric's sandbox: start each test from a new install.
     */
    public static void reset() {
        Ind_KeypadUtils.dictionaryisLoad = false;
        Ind_KeypadUtils.SuggestionWords.clear();
        Ind_KeypadUtils.SDPATH = "";
        Ind_KeypadUtils.isSearchOpen = false;
        Ind_KeypadUtils.setStaticVariables(context());
    }

    /**
     * The first view of the given type in the tree.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The system's default keyboard setting; enabled says whether this keyboard is enabled.
     */
    public static void keyboard(boolean enabled, boolean isDefault) {
        Context context = context();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, isDefault
                ? context.getPackageName() + "/" + Ind_SimpleIMEService.class.getName() : "com.other/.Keyboard");
        shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
                enabled ? Collections.singletonList(new InputMethodInfo(context.getPackageName(), Ind_SimpleIMEService.class.getName(), "keyboard", null))
                        : Collections.<InputMethodInfo>emptyList());
    }

    /**
     * Runs the main looper's clock forward by the given time, then lets background tasks finish
     * and post back.
     */
    public static void idle(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
        waitFor(() -> false, 500);
    }

    /**
     * Runs the main looper until the condition holds or the time (ms) is up; returns the condition.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return condition.getAsBoolean();
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Brings a theme screen back twice while its reloads are held: the grid keeps all eight
     * bundled themes meanwhile, and once the reloads end it lists each of them once.
     */
    public static void comeBackTwice(ActivityController<?> controller, GridView grid) {
        ListAdapter shown = grid.getAdapter();
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        controller.stop().start().stop().start();
        ShadowPausedAsyncTask.overrideExecutor(null);
        assertEquals(8, shown.getCount());
        loads.forEach(Runnable::run);
        idle(1);
        assertEquals(8, grid.getCount());
    }

    /**
     * An image file of one colour; a .9.png gets a nine-patch border that stretches its middle.
     */
    public static void writeImage(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        if (file.getName().endsWith(".9.png")) {
            for (int i = 0; i < width; i++) {
                bitmap.setPixel(i, 0, i == width / 2 ? Color.BLACK : Color.TRANSPARENT);
                bitmap.setPixel(i, height - 1, Color.TRANSPARENT);
            }
            for (int i = 0; i < height; i++) {
                bitmap.setPixel(0, i, i == height / 2 ? Color.BLACK : Color.TRANSPARENT);
                bitmap.setPixel(width - 1, i, Color.TRANSPARENT);
            }
        }
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /**
     * The colour a drawable paints in the middle of a 40 by 40 square.
     */
    public static int centreColor(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 40, 40);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(20, 20);
    }

    /**
     * A downloaded theme in the layout the theme server serves: SDPATH/name/...; returns its grid image.
     */
    public static File downloadedTheme(String name, int keyColour, int topColour) throws Exception {
        File folder = new File(Ind_KeypadUtils.SDPATH, name);
        for (String density : new String[]{"mdpi", "hdpi", "xhdpi", "xxhdpi", "xxxhdpi"}) {
            new File(folder, "theme1/" + density).mkdirs();
            writeImage(new File(folder, "theme1/" + density + "/key_unpresed.9.png"), 12, 12, keyColour);
        }
        writeImage(new File(folder, "theme1/top_bg.png"), 12, 4, topColour);
        writeImage(new File(folder, "theme1/background.png"), 40, 20, topColour);
        writeImage(new File(folder, name + ".png"), 40, 20, keyColour);
        return new File(folder, name + ".png");
    }
}
