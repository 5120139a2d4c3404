/*
 * Input method that inflates Ind_KeyboardView, loads the keyboard XML chosen by
 * Ind_KeypadUtils.CurrentLang, and turns each key code into text or an action on the current input
 * connection. The running instance is held in the static ime field, so setKeyboardView can rebuild
 * layout and background without a reference to the service. That method does nothing before the
 * view exists or after the service is destroyed. Shift is one-shot and applies only to the next
 * typed character.
 */
package rah.bkson.indiankeyboard.indiankeyboard;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;

import rah.bkson.indiankeyboard.R;
import rah.bkson.indiankeyboard.online.Ind_ListThemeActivity;

/**
 * The keyboard: the layout of Ind_KeypadUtils.CurrentLang over the keyboard photo, typing into
 * the bound field. Its language key opens the language popup, its theme key the theme list and
 * its search key the search window.
 */
public class Ind_SimpleIMEService extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    /**
     * These codes are negative, like the platform's delete and shift codes, so they cannot clash
     * with character codes reaching the default branch of onKey.
     */
    public static final int KEYCODE_LANGUAGE = -101, KEYCODE_THEMES = -102, KEYCODE_SEARCH = -103;

    /**
     * LANGUAGES and KEYBOARDS are parallel: CurrentLang 1 means "Hindi" and loads qwerty_hindi.
     */
    public static final String[] LANGUAGES = {"English", "Hindi"};
    static final int[] KEYBOARDS = {R.xml.qwerty_english, R.xml.qwerty_hindi};

    /**
     * Text colour of each bundled theme, in the order of assets/albums.
     */
    public static int[] char_colorCodes = {0xffffffff, 0xffffffff, 0xffc2185b, 0xffffffff,
            0xff004c7a, 0xff7b0f3a, 0xffffcc80, 0xff4e342e};

    /**
     * Set in onCreate and cleared in onDestroy; null means no keyboard service is running.
     */
    static Ind_SimpleIMEService ime;
    Ind_KeyboardView kv;
    Keyboard keyboard;
    boolean caps;

    @Override
    public void onCreate() {
        super.onCreate();
        ime = this;
        Ind_KeypadUtils.setStaticVariables(this);
    }

    @Override
    public void onDestroy() {
        ime = null;
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        kv = (Ind_KeyboardView) getLayoutInflater().inflate(R.layout.ind_keyboard, null);
        kv.setOnKeyboardActionListener(this);
        // Must come after kv is assigned, since setKeyboardView returns early while kv is null.
        setKeyboardView();
        return kv;
    }

    /**
     * Shows the keyboard of the current language, over the keyboard photo or colour.
     */
    public static void setKeyboardView() {
        if (ime == null || ime.kv == null) {
            return;
        }
        // A new Keyboard on every call also drops any shift state, which is why caps is reset with
        // it.
        ime.keyboard = new Keyboard(ime, KEYBOARDS[Ind_KeypadUtils.CurrentLang]);
        ime.caps = false;
        ime.kv.setKeyboard(ime.keyboard);
        // The colour flag takes priority over the photo; when the photo file is missing,
        // createFromPath gives null and the previous background stays.
        Drawable background = Ind_KeypadUtils.ispotraitbgcolorchange
                ? new ColorDrawable(Ind_KeypadUtils.defaultBgColor)
                : Drawable.createFromPath(ime.getFilesDir() + "/keyboard_image.png");
        if (background != null) {
            ime.kv.setBackgroundDrawable(background);
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        switch (primaryCode) {
            // Removes one character before the cursor; with no bound field nothing happens.
            case Keyboard.KEYCODE_DELETE:
                if (ic != null) {
                    ic.deleteSurroundingText(1, 0);
                }
                break;
            case Keyboard.KEYCODE_SHIFT:
                caps = !caps;
                keyboard.setShifted(caps);
                kv.invalidateAllKeys();
                break;
            case KEYCODE_LANGUAGE:
                kv.showLangPopup();
                break;
            case KEYCODE_THEMES:
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                // service, not from an activity.
                startActivity(new Intent(this, Ind_ListThemeActivity.class)
                        .putExtra("fromKbd", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case KEYCODE_SEARCH:
                startActivity(new Intent(this, Ind_SearchGoogleActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            // Code 10 is the newline character; it is sent as an Enter key press and release
            // rather than committed as text.
            case 10:
                if (ic != null) {
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                }
                break;
            default:
                if (ic != null) {
                    // The code is cast to one char, so 97 becomes "a", or "A" while caps is on.
                    String text = String.valueOf((char) primaryCode);
                    ic.commitText(caps ? text.toUpperCase() : text, 1);
                }
                // Shift is cleared after one character, so only that character is upper case.
                if (caps) {
                    caps = false;
                    keyboard.setShifted(false);
                    kv.invalidateAllKeys();
                }
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    /**
     * Keys that produce several characters commit them in one call.
     */
    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.commitText(text, 1);
        }
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
