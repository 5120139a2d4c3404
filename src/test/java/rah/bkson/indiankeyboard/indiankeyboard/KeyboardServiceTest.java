/*
 * Robolectric tests that drive the input method service through its real keyboard view. bind
 * builds the service and a multi-line EditText in an activity window, then hands the service an
 * input connection to that field, so codes passed to onKey come out as text in the field. The
 * tests cover typing with shift and delete, switching language through the popup and loading its
 * dictionary, the dictionary loader tasks, and the keys that launch the search and theme screens.
 * Much of the state lives in static fields of Ind_KeypadUtils, such as CurrentLang and
 * SuggestionWords, so bind calls TestSupport.reset before building anything. Background loads are
 * awaited with waitFor, which is given a 5000 ms limit.
 */
package rah.bkson.indiankeyboard.indiankeyboard;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import rah.bkson.indiankeyboard.R;
import rah.bkson.indiankeyboard.TestSupport;
import rah.bkson.indiankeyboard.asynctasks.Ind_DictionaryLoadingTask;
import rah.bkson.indiankeyboard.online.Ind_ListThemeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rah.bkson.indiankeyboard.TestSupport.context;
import static rah.bkson.indiankeyboard.TestSupport.idle;
import static rah.bkson.indiankeyboard.TestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {
    Ind_SimpleIMEService service;
    Ind_KeyboardView view;
    EditText field;

    /**
     * The system's part: creates the service, shows its view in a window and binds it to a field.
     */
    @Before
    public void bind() {
        // This must run first because the tests change static fields that outlive a single test,
        // and the next test would otherwise start from those values.
        TestSupport.reset();
        service = Robolectric.buildService(Ind_SimpleIMEService.class).create().get();
        // The view is cast to Ind_KeyboardView because the tests read its keyboard and its
        // langPopup.
        view = (Ind_KeyboardView) service.onCreateInputView();
        Activity window = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(window);
        // The multi-line flag lets the field hold the newline that code 10 produces in the first
        // test.
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        android.widget.LinearLayout layout = new android.widget.LinearLayout(window);
        layout.addView(field);
        layout.addView(view);
        window.setContentView(layout);
        // The window's view root hands the keyboard's key events to the focused field.
        InputConnection connection = new InputConnectionWrapper(field.onCreateInputConnection(new EditorInfo()), false) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                return field.dispatchKeyEvent(event);
            }
        };
        // InputMethodService.getCurrentInputConnection returns this field when it is set, so text
        // and key events the service sends go into the field, as they would once the system had
        // started input.
        ReflectionHelpers.setField(service, "mStartedInputConnection", connection);
    }

    /**
     * Names the shown layout by the label of its first key. It throws if that key has no label.
     */
    static String firstLabel(Keyboard keyboard) {
        return keyboard.getKeys().get(0).label.toString();
    }

    @Test
    public void keyboardOfTheCurrentLanguageTypesIntoTheField() {
        assertEquals("q", firstLabel(view.getKeyboard()));
        // Trace: h gives "h"; SHIFT makes only the next letter capital, so i gives "I" and x stays
        // "x"; 32 adds a space; o is typed and DELETE removes it; 10 adds a newline; k ends the
        // text, giving "hIx \nk".
        for (int code : new int[]{'h', Keyboard.KEYCODE_SHIFT, 'i', 'x', 32, 'o', Keyboard.KEYCODE_DELETE, 10, 'k'}) {
            service.onKey(code, new int[]{code});
        }
        // Lets queued work run before the field's text is read.
        idle(0);
        assertEquals("hIx \nk", field.getText().toString());

        // Index 1 is Hindi, the second row of the language popup tested below. setKeyboardView is
        // static and reads CurrentLang when it rebuilds the layout.
        Ind_KeypadUtils.CurrentLang = 1;
        Ind_SimpleIMEService.setKeyboardView();
        assertEquals("\u094c", firstLabel(view.getKeyboard()));
    }

    @Test
    public void languagePopupSwitchesTheLanguageItsDictionaryAndTheKeyboard() {
        service.onKey(Ind_SimpleIMEService.KEYCODE_LANGUAGE, null);
        assertTrue(view.langPopup.isShowing());
        ListView list = (ListView) view.langPopup.getContentView().findViewById(R.id.langList);
        // The popup has two rows: English at 0 and Hindi at 1. The current language's name is
        // drawn in 0xff2095f2, the same blue as the pressed tab in ListThemeActivityTest.
        assertEquals(2, list.getCount());
        View english = list.getAdapter().getView(0, null, list), hindi = list.getAdapter().getView(1, null, list);
        assertEquals(0xff2095f2, ((TextView) english.findViewById(R.id.LangName)).getCurrentTextColor());

        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP on the row's layout picks the language. No DOWN event is needed.
        hindi.findViewById(R.id.popup_item_lay).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertFalse(view.langPopup.isShowing());
        // The choice is saved in the default preferences as an index and a name. The service
        // rebuilt at the end of this test is expected to restore it from there.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context()).getInt("flg_lang_change", 0));
        assertEquals("Hindi", PreferenceManager.getDefaultSharedPreferences(context()).getString("SelectedLangName", null));
        assertEquals("\u094c", firstLabel(view.getKeyboard()));
        // The dictionary loads in the background, so the test polls until a Hindi word shows up in
        // the shared suggestion list.
        assertTrue(waitFor(() -> Ind_KeypadUtils.SuggestionWords.contains("\u0928\u092e\u0938\u094d\u0924\u0947"), 5000));
        assertTrue(new File(context().getFilesDir(), "dictionaries/Hindi.txt").exists());

        // CurrentLang is put back to English before a new service is created. Because that service
        // still shows the Hindi layout, its language must come from the saved preferences, not
        // from the static field.
        Ind_KeypadUtils.CurrentLang = 0;
        Ind_SimpleIMEService restarted = Robolectric.buildService(Ind_SimpleIMEService.class).create().get();
        assertEquals("\u094c", firstLabel(((Ind_KeyboardView) restarted.onCreateInputView()).getKeyboard()));
    }

    @Test
    public void dictionaryLoadersFillTheSuggestionWords() throws Exception {
        File words = new File(context().getFilesDir(), "dictionaries/Hindi.txt");
        words.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(words);
        // The blank line is skipped and the spaces around "alpha" are trimmed, so exactly two
        // words are loaded, in file order.
        out.write("  alpha \n\nbeta\n".getBytes("UTF-8"));
        out.close();
        new Ind_DictionaryLoadingTask(context()).execute(words);
        assertTrue(waitFor(() -> Ind_KeypadUtils.SuggestionWords.size() == 2, 5000));
        assertEquals("alpha", Ind_KeypadUtils.SuggestionWords.get(0));

        // This task replaces the list rather than adding to it: "keyboard" appears and "alpha" is
        // gone.
        new Ind_GurmukhiDictionaryLoadTask(context(), 0).execute();
        assertTrue(waitFor(() -> Ind_KeypadUtils.SuggestionWords.contains("keyboard"), 5000));
        assertFalse(Ind_KeypadUtils.SuggestionWords.contains("alpha"));

        // The list is emptied and the language set to Hindi(IN). The customize screen opened next
        // is then expected to load the Hindi file written above, which "beta" confirms.
        Ind_KeypadUtils.SuggestionWords.clear();
        Ind_KeypadUtils.dictionaryisLoad = true;
        Ind_KeypadUtils.selectLangName = "Hindi(IN)";
        TestSupport.keyboard(true, true);
        ActivityController<Ind_ChooseKeypadImageActivity> customize = Robolectric.buildActivity(Ind_ChooseKeypadImageActivity.class).setup();
        assertTrue(waitFor(() -> Ind_KeypadUtils.SuggestionWords.contains("beta"), 5000));

        // The size is recorded first so the test can show that AddDictionaryWord grows the list
        // and adds "india".
        int english = Ind_KeypadUtils.SuggestionWords.size();
        customize.get().AddDictionaryWord();
        assertTrue(Ind_KeypadUtils.SuggestionWords.size() > english && Ind_KeypadUtils.SuggestionWords.contains("india"));
    }

    @Test
    public void searchKeyOpensTheSearchWindowWhichClosesOnDoneBackAndFocusLoss() {
        service.onKey(Ind_SimpleIMEService.KEYCODE_SEARCH, null);
        // The search screen is started through the application context, so its intent is read from
        // there.
        Intent search = shadowOf(context()).getNextStartedActivity();
        assertEquals(Ind_SearchGoogleActivity.class.getName(), search.getComponent().getClassName());
        // Three ways to close the window: way 0 taps Done, way 1 presses back, and way 2 sends
        // focus loss followed by onPause. Each builds a fresh activity from the same intent, and
        // setup must set isSearchOpen before the close clears it.
        for (int way = 0; way < 3; way++) {
            Ind_SearchGoogleActivity window = Robolectric.buildActivity(Ind_SearchGoogleActivity.class, search).setup().get();
            assertTrue(Ind_KeypadUtils.isSearchOpen);
            if (way == 0) {
                window.findViewById(R.id.DoneBtn).performClick();
            } else if (way == 1) {
                window.onBackPressed();
            } else {
                window.onWindowFocusChanged(false);
                window.onPause();
            }
            assertTrue(window.isFinishing());
            assertFalse(Ind_KeypadUtils.isSearchOpen);
        }
    }

    @Test
    public void themesKeyOpensTheThemeListFromTheKeyboard() throws Exception {
        service.onKey(Ind_SimpleIMEService.KEYCODE_THEMES, null);
        Intent themes = shadowOf(context()).getNextStartedActivity();
        assertEquals(Ind_ListThemeActivity.class.getName(), themes.getComponent().getClassName());
        // The fromKbd extra marks a launch from the keyboard. ListThemeActivityTest shows that
        // back then goes home.
        assertTrue(themes.getBooleanExtra("fromKbd", false));
    }

    @Test
    public void oneTextColourForEachBundledTheme() throws Exception {
        // Text colours are looked up by theme position: OfflineThemeActivityTest expects
        // char_colorCodes[5] for theme 5. Adding an image to assets/albums without adding a colour
        // fails here.
        assertEquals(context().getAssets().list("albums").length, Ind_SimpleIMEService.char_colorCodes.length);
    }
}
