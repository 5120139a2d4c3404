package rah.bkson.indiankeyboard;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import rah.bkson.indiankeyboard.indiankeyboard.Ind_KeypadUtils;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_SimpleIMEService;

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

    public static Context context() {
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
}
