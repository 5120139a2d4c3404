/*
 * Shows a full-width search box docked at the top of the screen with the soft keyboard forced
 * visible. It keeps Ind_KeypadUtils.isSearchOpen true only while the box is open and in front. The
 * Done button, Back, pausing and destroy each clear the flag, and losing window focus finishes the
 * activity; SearchAct holds the live instance until destroy or Back clears it.
 */
package rah.bkson.indiankeyboard.indiankeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import rah.bkson.indiankeyboard.R;

public class Ind_SearchGoogleActivity extends Activity {
	public static Activity SearchAct = null;

	EditText edt_google_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ind_activity_google_search_green);

		Window window = Ind_SearchGoogleActivity.this.getWindow();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.TOP;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;

		Ind_KeypadUtils.isSearchOpen = true;
		SearchAct = this;

		edt_google_text = (EditText) findViewById(R.id.editText1);
		Button btn_Done = (Button) findViewById(R.id.DoneBtn);
		btn_Done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Ind_KeypadUtils.isSearchOpen = false;
				Ind_SearchGoogleActivity.this.finish();
				((InputMethodManager) Ind_SearchGoogleActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
		});
	}

	@Override
	protected void onDestroy() {
		Ind_KeypadUtils.isSearchOpen=false;
		SearchAct = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Ind_KeypadUtils.isSearchOpen = false;
		SearchAct = null;
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden with the edit text's window token before the activity finishes
		// and its task is sent to the back.
		imm.hideSoftInputFromWindow(edt_google_text.getWindowToken(), 0);
		this.finish();
		this.moveTaskToBack(true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.d("FINISH", "FOCUS = " + hasFocus);
		// Any loss of window focus, such as another window appearing on top, closes the search
		// box.
		if (!hasFocus)
			finish();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		// Pausing already clears the flag, so it is false before onDestroy runs.
		Ind_KeypadUtils.isSearchOpen = false;
		super.onPause();
	}
}
