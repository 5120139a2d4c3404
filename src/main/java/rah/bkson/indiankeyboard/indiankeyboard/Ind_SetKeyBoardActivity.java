/*
 * Takes the user through two system steps, each opened by a button, and checks whether this app's
 * keyboard service is both enabled and the default input method. The check runs on resume,
 * covering the return from settings, and on regaining focus, covering the picker dialog. It
 * finishes the screen only when both conditions hold; otherwise the screen stays open.
 */
package rah.bkson.indiankeyboard.indiankeyboard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import rah.bkson.indiankeyboard.R;

/**
 * Setup screen: enable the keyboard in the system settings, then choose it as the default. It
 * returns RESULT_OK as soon as both are true, RESULT_CANCELED on back.
 */
public class Ind_SetKeyBoardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ind_set_keyboard);
        findViewById(R.id.btnEnableKeyboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system list of input methods, where the keyboard is switched on;
                // coming back from it triggers onResume.
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            }
        });
        findViewById(R.id.btnChooseKeyboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Catches the return from the input-method settings screen, which pauses this activity.
        checkKeyboard();
    }

    // The input-method picker is a dialog over this screen: focus comes back when it closes.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            checkKeyboard();
        }
    }

    private void checkKeyboard() {
        // Identifies this app's keyboard service by package and class, the form both system
        // sources are compared in.
        ComponentName mine = new ComponentName(this, Ind_SimpleIMEService.class);
        boolean enabled = false;
        // Scans every enabled input method; the or keeps enabled true once a match is found.
        for (InputMethodInfo info : ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList()) {
            enabled |= info.getComponent().equals(mine);
        }
        // The default input method is stored as a flattened component name, or null when none is
        // set; unflattening it gives a component to compare.
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // Both conditions are needed: a matching default that is not enabled, or an enabled
        // keyboard that is not the default, leaves the screen open.
        if (enabled && id != null && mine.equals(ComponentName.unflattenFromString(id))) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
