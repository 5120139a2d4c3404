/*
 * Extends the platform KeyboardView with a language-choice popup. The popup and its list are built
 * once and kept. Each time the popup opens, the list gets a new adapter over
 * Ind_SimpleIMEService.LANGUAGES that also holds this view.
 */
package rah.bkson.indiankeyboard.indiankeyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Arrays;

import rah.bkson.indiankeyboard.R;

/**
 * The keyboard's view, with the language popup that its language key opens.
 */
public class Ind_KeyboardView extends KeyboardView {
    PopupWindow langPopup;
    ListView langList;

    public Ind_KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the popup on first use and refreshes its list, so the current language is marked.
     */
    public void setPopup() {
        if (langPopup == null) {
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.ind_lang_popup, null);
            langList = (ListView) layout.findViewById(R.id.langList);
            langPopup = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            langPopup.setOutsideTouchable(true);
        }
        // Wraps LANGUAGES in a new ArrayList, a resizable copy separate from the static array.
        langList.setAdapter(new Ind_PopUpLangAdapter(getContext(),
                new ArrayList<String>(Arrays.asList(Ind_SimpleIMEService.LANGUAGES)), this));
    }

    public void showLangPopup() {
        setPopup();
        // Centred over the keyboard view itself, so the view must already be attached to a window
        // when this is called.
        langPopup.showAtLocation(this, Gravity.CENTER, 0, 0);
    }

    /**
     * Does nothing when the popup was never built or is already closed.
     */
    public void dismissLangPopup() {
        if (langPopup != null && langPopup.isShowing()) {
            langPopup.dismiss();
        }
    }
}
