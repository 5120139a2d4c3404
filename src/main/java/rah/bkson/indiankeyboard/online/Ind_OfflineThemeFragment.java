/*
 * Shows a grid of keyboard themes: images bundled under the assets albums folder, followed by one
 * entry per sub-folder of Ind_KeypadUtils.SDPATH. onCreateView reads the saved selection from
 * THEME_PREFS and sets up an empty grid. Each onStart re-reads the selection and runs GetThemes,
 * which lists both sources off the main thread, installs a new adapter and becomes the grid's
 * click listener. A tapped asset entry is applied after a two-second delay, either in place
 * through photo_popup when any of four photo or background-colour flags is set, or by opening
 * Ind_ApplySingleThemeActivity; other entries open Ind_ApplyDownloadedSingleThemeActivity.
 */
package rah.bkson.indiankeyboard.online;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import rah.bkson.indiankeyboard.R;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_ApplyDownloadedSingleThemeActivity;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_ApplySingleThemeActivity;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_KeypadUtils;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_SimpleIMEService;

public class Ind_OfflineThemeFragment extends Fragment {
	String selectedPackName;
	String[] names;
	int i = 0;
	ProgressDialog pd;
	ArrayList<Ind_OfflineKeypadThemeModel> listData = new ArrayList<Ind_OfflineKeypadThemeModel>();
	View v;
	boolean isOnlineSelected;
	GridView gv;
	Ind_LazyThemeAdapter adapter;
	int tmpPos;
	boolean is_photo_set = false;
	SharedPreferences.Editor edit;
	SharedPreferences prefs;
	private String THEME_PREFS = "THEME_PREFS";
	int width, height;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		v = inflater.inflate(R.layout.ind_offlline_freg_green, container, false);
		// The page sits under Ind_ListThemeActivity's own header.
		v.findViewById(R.id.themeHeader).setVisibility(View.GONE);
		prefs = getActivity().getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
		edit = prefs.edit();

		AdView mAdView = (AdView) v.findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest1);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;

		selectedPackName = prefs.getString("selectedTheme", "0diwali");
		isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);

		if (!isOnlineSelected)
			selectedPackName = "file:///android_asset/albums/"
					+ prefs.getString("folderName", "0diwali") + ".png";
		else
			selectedPackName = prefs.getString("packName",
					Ind_ListThemeActivity.act.getPackageName());

		gv = (GridView) v.findViewById(R.id.gridView1);
		// The first adapter wraps the still-empty listData; GetThemes replaces it once both
		// sources are read.
		adapter = new Ind_LazyThemeAdapter(Ind_ListThemeActivity.act, listData,
				selectedPackName);

		gv.invalidateViews();
		gv.setAdapter(adapter);
		gv.setEnabled(true);
		// Spacing changes only on large screens: a 1080 x 1920 pixel display passes both tests and
		// gets -8 dp horizontal and 18 dp vertical spacing, while 720 x 1280 keeps the layout's
		// values.
		if (width > 1000 && height > 1900) {
			gv.setHorizontalSpacing(Ind_KeypadUtils.DpToPx(
					getActivity().getApplicationContext(), -8));
			gv.setVerticalSpacing(Ind_KeypadUtils.DpToPx(
					getActivity().getApplicationContext(), 18));
		}
		return v;
	}

	private void showProgress() {
		pd = new ProgressDialog(getActivity());
		pd.setMessage("Applying theme...");
		pd.setCancelable(false);
		pd.show();
	}

	private void hideProgress() {
		try {
			if (pd != null && pd.isShowing())
				pd.dismiss();
		} catch (Exception e) {
		}
	}

	public void showToast(String msg) {
		Toast.makeText(Ind_ListThemeActivity.act, "" + msg, Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onStart() {

		// Re-reading here lets the highlight follow a selection saved since the view was built,
		// and it refreshes the static-theme flag that onPostExecute checks.
		if (prefs != null) {
			selectedPackName = prefs.getString("selectedTheme", "0diwali");
			isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);
			if (!isOnlineSelected)
				selectedPackName = "file:///android_asset/albums/"
						+ prefs.getString("folderName", "0diwali") + ".png";
			else
				selectedPackName = prefs.getString("packName",
						Ind_ListThemeActivity.act.getPackageName());

			Ind_KeypadUtils.isStatic = prefs.getBoolean("staticTheme", false);
		}

		if (Ind_KeypadUtils.isUpHoneycomb) {
			new GetThemes().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new GetThemes().execute();
		}
		super.onStart();
	}

	/**
	 * Applies a bundled theme in place. It clears the colour-change, select-all and online flags,
	 * sets key and top-bar transparency to 255 in both preferences and Ind_KeypadUtils, and
	 * records pos as the selected theme.
	 */
	public void photo_popup(final int pos) {
		Ind_KeypadUtils.isColorCodeChange = false;
		edit.putBoolean("isColorCodeChange", false);
		edit.putBoolean("isSelectedAll", false);
		edit.putBoolean("onlineThemeSelected", false);

		edit.putInt("KeyTrans", 255);
		Ind_KeypadUtils.transparentKey = 255;
		edit.putInt("transparentTopbg", 255);
		Ind_KeypadUtils.transparentTopbg = 255;
		Ind_KeypadUtils.onlineThemeSelected = false;

		tmpPos = pos;

		switch (pos) {
		case 0:
			tmpPos = 0;
			break;
		case 1:
			tmpPos = 1;
			break;
		case 2:
			tmpPos = 2;
			break;
		case 3:
			tmpPos = 3;
			break;
		}

		// The character colour is taken only when the array has an entry for this index; with
		// three codes, pos 5 keeps the previous text and hint colours.
		if (Ind_SimpleIMEService.char_colorCodes != null
				&& Ind_SimpleIMEService.char_colorCodes.length > tmpPos) {
			Ind_KeypadUtils.textColorCode = Ind_KeypadUtils.hintColorCode = Ind_SimpleIMEService.char_colorCodes[tmpPos];
			edit.putInt("textColorCode",
					Ind_SimpleIMEService.char_colorCodes[tmpPos]);
			edit.putInt("hintColorCode",
					Ind_SimpleIMEService.char_colorCodes[tmpPos]);
		}

		edit.putInt("tmpPos", tmpPos);
		Ind_KeypadUtils.selectedThemeNo = tmpPos;

		// All the edits above are written together here, asynchronously with apply or
		// synchronously with commit.
		if (Ind_KeypadUtils.isUpHoneycomb) {
			edit.apply();
		} else {
			edit.commit();
		}
	}

	// a method to return all the file in assests folder
	private String[] getImage(String folderName) throws IOException {
		AssetManager assetManager = Ind_ListThemeActivity.act.getAssets();

		return assetManager.list(folderName);
	}

	private class GetThemes extends
			AsyncTask<String, Void, ArrayList<Ind_OfflineKeypadThemeModel>>
			implements AdapterView.OnItemClickListener {

		@Override
		protected void onPreExecute() {
			Ind_ListThemeActivity.act.showProgressBar();
			gv.setEnabled(false);
			super.onPreExecute();
		}

		@Override
		protected ArrayList<Ind_OfflineKeypadThemeModel> doInBackground(
				String... params) {
			// Each load fills its own list; the grid keeps the last one until onPostExecute.
			ArrayList<Ind_OfflineKeypadThemeModel> listData = new ArrayList<Ind_OfflineKeypadThemeModel>();

			try {
				names = getImage("albums");
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Asset entries come first, so list indexes 0 to names.length - 1 line up with names,
			// and onItemClick relies on this to look up the folder name.
			for (int i = 0; i < names.length; ++i)
				listData.add(new Ind_OfflineKeypadThemeModel(
						"file:///android_asset/albums/" + names[i], true));

			int totalTheme = countFolder();
			if (totalTheme > 0) {
				ArrayList<String> ThemeData = getThemePath();

				for (int i = 0; i < ThemeData.size(); i++)
					listData.add(new Ind_OfflineKeypadThemeModel(ThemeData
							.get(i), false));
			}
			return listData;
		}

		/**
		 * Only sub-directories are counted, so plain files in SDPATH are skipped, and a missing
		 * folder or failed listing gives 0.
		 */
		public int countFolder() {
			int count = 0;
			File Folder = new File(Ind_KeypadUtils.SDPATH);
			File dirList[] = Folder.listFiles();
			if (Folder.exists() && Folder.isDirectory() && dirList != null) {
				for (File dir : dirList)
					if (dir.isDirectory()) {
						count = count + 1;
					}
			}
			return count;
		}

		/**
		 * Each theme folder maps to an image named after itself; for example, folder blue under
		 * SDPATH gives SDPATH/blue/blue.png.
		 */
		private ArrayList<String> getThemePath() {
			ArrayList<String> paths = new ArrayList<String>();
			File Folder = new File(Ind_KeypadUtils.SDPATH);
			File dirList[] = Folder.listFiles();
			if (Folder.exists() && Folder.isDirectory() && dirList != null) {
				for (File dir : dirList)
					if (dir.isDirectory()) {
						paths.add(Folder.getAbsolutePath() + "/"
								+ dir.getName() + "/" + dir.getName()
								+ ".png");
					}
			}
			return paths;
		}

		@Override
		protected void onPostExecute(ArrayList<Ind_OfflineKeypadThemeModel> result) {
			// When a static theme is saved, the adapter gets the marker string "Static Selected"
			// instead of a theme path.
			if (Ind_KeypadUtils.isStatic)
				selectedPackName = "Static Selected";
			// The field is replaced here, so positions in onItemClick index the same list the grid
			// now shows.
			listData = result;
			adapter = new Ind_LazyThemeAdapter(
					Ind_ListThemeActivity.act, listData, selectedPackName);

			gv.setAdapter(adapter);
			gv.setEnabled(true);
			gv.setOnItemClickListener(this);

			Ind_ListThemeActivity.act.hideProgressBar();

			super.onPostExecute(result);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			try {
				final Ind_OfflineKeypadThemeModel packName = listData
						.get(position);
				// The theme is applied after 2000 ms and the progress dialog is hidden after 3000
				// ms, both on the main thread, and the dialog cannot be cancelled in between.
				if (packName.isFromAsset) {
					showProgress();
					new Handler().postDelayed(new Runnable() {
						public void run() {
							if (Ind_KeypadUtils.isPhotoSet
									|| Ind_KeypadUtils.isLandScapePhotoSet
									|| Ind_KeypadUtils.ispotraitbgcolorchange
									|| Ind_KeypadUtils.islandscapebgcolorchange)
								photo_popup(position);
							else {
								Intent it = new Intent(getActivity(), Ind_ApplySingleThemeActivity.class);
								it.putExtra("packName", packName.packName);
								it.putExtra("folderName", names[position]);
								it.putExtra("folderPosition", position);
								it.putExtra("ByPass", true);
								startActivity(it);
							}
							// The index is saved and the grid redrawn on both branches, so the
							// highlight moves even when the apply activity is opened.
							edit.putInt("selectedThemeNo", position);
							if (Ind_KeypadUtils.isUpHoneycomb) {
								edit.apply();
							} else {
								edit.commit();
							}
							Ind_KeypadUtils.selectedThemeNo = position;
							adapter.notifyDataSetChanged();
						}
					}, 2000);

					new Handler().postDelayed(new Runnable() {
						public void run() {
							hideProgress();
						}
					}, 3000);
				} else {
					// Other entries pass the model's packName straight to the apply activity, with
					// no delay and no progress dialog.
					Intent it = new Intent(getActivity(), Ind_ApplyDownloadedSingleThemeActivity.class);
					it.putExtra("packName", packName.packName);
					startActivity(it);
				}
			} catch (Exception e) {
			}
		}
	}
}
