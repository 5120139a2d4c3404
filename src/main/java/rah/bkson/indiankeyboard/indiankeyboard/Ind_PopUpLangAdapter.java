/*
 * Fills a language-picker list. Each row shows a name from the given list in a bundled font, and
 * the row whose index equals Ind_KeypadUtils.CurrentLang is drawn blue with a filled radio image.
 * Releasing a touch on a row makes its index the current language and saves the index and name to
 * default preferences. It then starts a dictionary load for that language, refreshes the keyboard
 * and closes the popup through kv. Row positions double as language indexes, so the list order
 * must match them.
 */
package rah.bkson.indiankeyboard.indiankeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import rah.bkson.indiankeyboard.R;

public class Ind_PopUpLangAdapter extends BaseAdapter {

	Context c;
	private LayoutInflater inflater;
	ArrayList<String> list;
	Ind_KeyboardView kv;
	Typeface fontstyle;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	public Ind_PopUpLangAdapter(Context context, ArrayList<String> list,
			Ind_KeyboardView kv) {
		this.c = context;
		this.list = list;
		this.kv = kv;
		fontstyle = Typeface.createFromAsset(context.getAssets(), "book.otf");
		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		edit = prefs.edit();
		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A row is inflated only when no recycled view is given; recycled rows carry their
		// ViewHolder as the tag, so the view lookups run once per row view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ind_keyboard_lang_item, null);
			holder = new ViewHolder();
			holder.txt_Mediumtext = (TextView) convertView
					.findViewById(R.id.LangName);
			holder.rdolang = (RadioButton) convertView
					.findViewById(R.id.rdo_lang);
			holder.popup_lay = (LinearLayout) convertView
					.findViewById(R.id.popup_item_lay);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.txt_Mediumtext.setText(list.get(position));
		holder.txt_Mediumtext.setTypeface(fontstyle);
		// Both branches reset the colour and radio image, so a recycled row that was highlighted
		// before loses its highlight.
		if (Ind_KeypadUtils.CurrentLang == position) {
			holder.txt_Mediumtext.setTextColor(Color.parseColor("#2095f2"));
			holder.rdolang.setBackgroundResource(R.drawable.radiobutton_fill);
		} else {
			holder.txt_Mediumtext.setTextColor(Color.BLACK);
			holder.rdolang.setBackgroundResource(R.drawable.radiobutton_unfill);
		}
		// A new listener is set on every bind and replaces the one from the row's previous
		// position, so the captured position always matches the text shown.
		holder.popup_lay.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					Ind_KeypadUtils.flg_lang_change = position;
					Ind_KeypadUtils.CurrentLang = position;

					edit.putInt("flg_lang_change",
							Ind_KeypadUtils.flg_lang_change);
					edit.putString("SelectedLangName", list.get(position));
					if (Ind_KeypadUtils.isUpHoneycomb) {
						edit.apply();
					} else {
						edit.commit();
					}

					// An exception from creating or starting the task is caught and dropped, and
					// the keyboard refresh below still runs; dictionaryisLoad becomes true once
					// the task is started, not when it finishes.
					try {
						Ind_GurmukhiDictionaryLoadTask mTask = new Ind_GurmukhiDictionaryLoadTask(
								c, Ind_KeypadUtils.CurrentLang);
						if (Ind_KeypadUtils.isUpHoneycomb) {
							mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							mTask.execute();
						}
						Ind_KeypadUtils.dictionaryisLoad = true;
					} catch (Exception e) {
					}

					Ind_SimpleIMEService.setKeyboardView();
					kv.setPopup();
					kv.dismissLangPopup();
				}
				// Returning true consumes every touch event on the row, including ACTION_DOWN,
				// while only the release acts.
				return true;
			}
		});

		return convertView;
	}

	static class ViewHolder {
		protected TextView txt_Mediumtext;
		protected RadioButton rdolang;
		protected LinearLayout popup_lay;
	}
}
