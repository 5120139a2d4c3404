/*
 * Shows a grid of keyboard themes: the images bundled under the "albums" assets folder, followed
 * by theme folders found under Ind_KeypadUtils.SDPATH. Each onStart rereads the theme preferences
 * to work out which entry is current, then runs GetThemes, which builds the list on a background
 * thread and binds it to the grid in onPostExecute. Tapping a bundled theme either opens the apply
 * screen or, when a custom photo or background colour is active, asks through photo_popup what to
 * keep; tapping a downloaded theme opens its own apply screen. The prefs editor, listData, names,
 * adapter and static Ind_KeypadUtils flags are shared across these steps.
 */
package rah.bkson.indiankeyboard.online;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import rah.bkson.indiankeyboard.R;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_ApplyDownloadedSingleThemeActivity;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_ApplySingleThemeActivity;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_ChooseKeypadImageActivity;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_KeypadUtils;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_SimpleIMEService;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_StartHomeActivity;
import rah.bkson.indiankeyboard.indiankeyboard.PrivacyPolicyActivity;

/**
 * Builds on Ind_StartHomeActivity: the layout is inflated into that parent's frameLayout, and this
 * class also listens for clicks on the settings popup rows.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Ind_OfflineThemeActivity extends Ind_StartHomeActivity implements View.OnClickListener {

    /**
     * Holds the most recently created instance and is set again on each onCreate; cleared when
     * that instance is destroyed.
     */
    public static Ind_OfflineThemeActivity act;
    /**
     * Rebuilt on every list load and notified after a selection so the grid redraws which theme is
     * marked.
     */
    Ind_LazyThemeAdapter adapter;
    GridView gv;

    ImageView back;
    ImageView btn_setting;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;

    ProgressDialog pd;
    PopupWindow pwindow;

    View v;

    /**
     * Asset file names from "albums"; because bundled entries are added to the list first, index i
     * here matches grid position i.
     */
    String[] names;
    /**
     * Position picked in photo_popup; the dialog buttons read it later, after photo_popup has
     * returned.
     */
    int tmpPos;
    int height;
    int width;
    int i = 0;
    /**
     * Replaced by each load's result in onPostExecute; onItemClick indexes into whichever list was
     * bound last.
     */
    ArrayList<Ind_OfflineKeypadThemeModel> listData = new ArrayList<>();

    /**
     * Key handed to the adapter to mark the current theme: an asset URL for bundled themes, a pack
     * name for online ones.
     */
    String selectedPackName;
    boolean isOnlineSelected;
    private String THEME_PREFS = "THEME_PREFS";
    boolean is_photo_set=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getLayoutInflater().inflate(R.layout.ind_offlline_freg_green, frameLayout);

        // Lookup the AdView in the layout by id
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        act = this;

        prefs = getSharedPreferences(THEME_PREFS, MODE_PRIVATE);
        edit = prefs.edit();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;

        selectedPackName = prefs.getString("selectedTheme", "0diwali");
        isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);

        if (!isOnlineSelected) {
            selectedPackName = "file:///android_asset/albums/" + prefs.getString("folderName", "0diwali") + ".png";
        } else {
            selectedPackName = prefs.getString("packName", getPackageName());
        }

        gv = (GridView) findViewById(R.id.gridView1);

        // Only large screens, e.g. 1080x1920 px, get the tighter horizontal and wider vertical
        // spacing; smaller ones keep the layout's values.
        if (width > 1000 && height > 1900) {
            gv.setHorizontalSpacing(Ind_KeypadUtils.DpToPx(getApplicationContext(), -8));
            gv.setVerticalSpacing(Ind_KeypadUtils.DpToPx(getApplicationContext(), 18));
        }


        back = (ImageView) findViewById(R.id.button1back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        // The view is cast to ImageButton but stored in an ImageView field, so only View methods
        // are used on it.
        btn_setting = (ImageButton) findViewById(R.id.btnkeyboardSetting);
        btn_setting.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // A new popup is built on every tap; pwindow keeps the latest one, which onClick
                // dismisses after a row is chosen.
                pwindow = new PopupWindow(Ind_OfflineThemeActivity.this);
                pwindow.setBackgroundDrawable(new BitmapDrawable());
                View contentView = getLayoutInflater().inflate(R.layout.ind_popup_window, null);

                pwindow.setContentView(contentView);

                LinearLayout rlSetting = (LinearLayout) contentView.findViewById(R.id.llSetting);
                LinearLayout rlRate = (LinearLayout) contentView.findViewById(R.id.llRate);
                LinearLayout rlMore = (LinearLayout) contentView.findViewById(R.id.llMore);
                LinearLayout rlPrivacy = (LinearLayout) contentView.findViewById(R.id.llPrivacy);

                rlSetting.setOnClickListener(Ind_OfflineThemeActivity.this);
                rlRate.setOnClickListener(Ind_OfflineThemeActivity.this);
                rlMore.setOnClickListener(Ind_OfflineThemeActivity.this);
                rlPrivacy.setOnClickListener(Ind_OfflineThemeActivity.this);


                pwindow.setFocusable(true);
                pwindow.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                pwindow.setOutsideTouchable(true);
                // Drops the popup 10 px below the settings button; focusable plus
                // outside-touchable lets a tap elsewhere close it.
                pwindow.showAsDropDown(v, 0, 10);
            }

        });

    }

    /**
     * Non-cancelable dialog shown while an asset theme is being applied; hideProgress removes it
     * on a 3000 ms timer.
     */
    private void showProgress() {
        pd = new ProgressDialog(this);
        pd.setMessage("Applying theme...");
        pd.setCancelable(false);
        pd.show();
    }

    public void hideProgressBar() {
    }

    public void showProgressBar() {
    }

    /**
     * Any exception from dismissing, e.g. once the window is gone, is swallowed so the delayed
     * callback cannot crash the screen.
     */
    private void hideProgress() {
        try {
            if (pd != null) {
                if (pd.isShowing())
                    pd.dismiss();
            }
        } catch (Exception e) {

        }
    }

    public void showToast(String msg) {

        Toast.makeText(this, "" + msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points to this instance, so a newer instance's reference
        // survives an older one's destroy.
        if (act == this)
            act = null;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // Same derivation as onCreate, repeated so choices made on other screens show when this
        // one comes back to the front.
        if (prefs != null) {
            selectedPackName = prefs.getString("selectedTheme", "0diwali");
            isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);

            if (!isOnlineSelected) {
                selectedPackName = "file:///android_asset/albums/" + prefs.getString("folderName", "0diwali") + ".png";
            } else {
                selectedPackName = prefs.getString("packName", getPackageName());

            }
            // Read here and checked in onPostExecute to decide which selection key the adapter
            // gets.
            Ind_KeypadUtils.isStatic = prefs.getBoolean("staticTheme", false);
        }
        // Uses the thread-pool executor when the flag is set, otherwise the default execute().
        if (Ind_KeypadUtils.isUpHoneycomb)
            new GetThemes().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new GetThemes().execute();
        super.onStart();

    }

    /**
     * Loads the theme list off the UI thread and doubles as the grid's item click listener once
     * the list is bound.
     */
    private class GetThemes extends AsyncTask<String, Void, ArrayList<Ind_OfflineKeypadThemeModel>> implements AdapterView.OnItemClickListener {

        @Override
        protected void onPreExecute() {
            showProgressBar();
            // The grid stays disabled during a load so taps cannot index a list that is about to
            // be replaced.
            gv.setEnabled(false);
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Ind_OfflineKeypadThemeModel> doInBackground(String... params) {
            // Each load fills its own list, so the grid keeps showing the last one until this
            // one is bound in onPostExecute.
            ArrayList<Ind_OfflineKeypadThemeModel> listData = new ArrayList<>();

            //getFromAsset
            try {
                names = getImage("albums");
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Bundled themes come first, flagged true, so positions 0 to names.length-1 line up
            // with names.
            for (int i = 0; i < names.length; i++) {
                listData.add(new Ind_OfflineKeypadThemeModel("file:///android_asset/albums/" + names[i], true));
            }
            // Downloaded themes are appended, flagged false, only when at least one subfolder
            // exists.
            int totalTheme = countFolder();
            if (totalTheme > 0) {

                ArrayList<String> ThemeData = getThemePath();
                for (int i = 0; i < ThemeData.size(); i++) {

                    listData.add(new Ind_OfflineKeypadThemeModel(ThemeData.get(i), false));
                }
            }

            return listData;
        }

        /**
         * Counts subfolders of SDPATH. It returns 0 when the folder is missing or can't be read,
         * which skips the downloaded-theme scan.
         */
        public int countFolder() {
            int count = 0;
            File Folder = new File(Ind_KeypadUtils.SDPATH);
            File[] dirs = Folder.listFiles();
            if (Folder.exists() && Folder.isDirectory() && dirs != null) {
                for (File dir : dirs) {
                    if (dir.isDirectory()) {
                        count++;
                    }
                }
            }
            return count;

        }

        /**
         * Builds one image path per subfolder, using the folder's own name twice, e.g. subfolder
         * "abc" gives SDPATH/abc/abc.png.
         */
        private ArrayList<String> getThemePath() {
            ArrayList<String> paths = new ArrayList<String>();
            File Folder = new File(Ind_KeypadUtils.SDPATH);
            File[] dirs = Folder.listFiles();
            if (Folder.exists() && Folder.isDirectory() && dirs != null) {
                for (File dir : dirs) {
                    if (dir.isDirectory()) {
                        paths.add(Folder.getAbsolutePath() + "/" + dir.getName() + "/"
                                + dir.getName() + ".png");
                    }
                }
            }
            return paths;

        }

        @Override
        protected void onPostExecute(ArrayList<Ind_OfflineKeypadThemeModel> result) {

            // For static themes the selection key becomes a fixed marker string in place of the
            // saved pack name.
            if (Ind_KeypadUtils.isStatic)
                selectedPackName = "Static Selected";

            // Swaps in the fresh list before building the adapter; onItemClick reads this same
            // field.
            listData = result;
            adapter = new Ind_LazyThemeAdapter(Ind_OfflineThemeActivity.this, listData, selectedPackName);
            gv.setAdapter(adapter);
            gv.setEnabled(true);
            gv.setOnItemClickListener(this);
            hideProgressBar();
            super.onPostExecute(result);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

            try {

                final Ind_OfflineKeypadThemeModel packName = listData.get(position);
                if (packName.isFromAsset) {
                    // The progress dialog appears at once, the theme action runs after 2000 ms and
                    // the dialog closes at 3000 ms.
                    showProgress();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            // If any custom portrait or landscape photo or background colour is
                            // active, photo_popup asks the user before the theme replaces it;
                            // otherwise the apply screen opens directly.
                            if (Ind_KeypadUtils.isPhotoSet || Ind_KeypadUtils.isLandScapePhotoSet
                                    || Ind_KeypadUtils.ispotraitbgcolorchange || Ind_KeypadUtils.islandscapebgcolorchange) {
                                photo_popup(position);
                            } else {
                                Intent it = new Intent(Ind_OfflineThemeActivity.this, Ind_ApplySingleThemeActivity.class);
                                it.putExtra("packName", packName.packName);
                                // Valid only because bundled entries occupy the first positions of
                                // the list.
                                it.putExtra("folderName", names[position]);
                                it.putExtra("folderPosition", position);
                                it.putExtra("ByPass", true);
                                startActivity(it);
                            }

                            // Saved in both branches, so the grid and Ind_KeypadUtils mark this
                            // position even when the dialog path was taken.
                            edit.putInt("selectedThemeNo", position);
                            if (Ind_KeypadUtils.isUpHoneycomb)
                                edit.apply();
                            else
                                edit.commit();
                            Ind_KeypadUtils.selectedThemeNo = position;
                            adapter.notifyDataSetChanged();

                        }
                    }, 2000);

                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            hideProgress();
                        }
                    }, 3000);

                } else {
                    // Downloaded themes skip the progress delay and go straight to their apply
                    // screen with the stored path.
                    Intent it = new Intent(Ind_OfflineThemeActivity.this, Ind_ApplyDownloadedSingleThemeActivity.class);
                    it.putExtra("packName", packName.packName);
                    startActivity(it);

                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Resets colour-change, select-all and online flags and sets key and top-bar opacity to 255
     * (fully opaque), both in memory and in prefs. It then takes the text and hint colour for the
     * position and asks whether to replace the custom photos. The dialog is non-blocking, so the
     * code after show() runs before the user answers.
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
        // Every case leaves tmpPos equal to pos, so the value after the switch is always the
        // tapped position.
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
            default:
                break;
        }

        // Bounds check on the colour table: with a table of length 4 and position 5 the colours
        // are left unchanged.
        if (Ind_SimpleIMEService.char_colorCodes != null && Ind_SimpleIMEService.char_colorCodes.length > tmpPos) {
            Ind_KeypadUtils.textColorCode = Ind_KeypadUtils.hintColorCode
                    = Ind_SimpleIMEService.char_colorCodes[tmpPos];

            edit.putInt("textColorCode", Ind_SimpleIMEService.char_colorCodes[tmpPos]);
            edit.putInt("hintColorCode", Ind_SimpleIMEService.char_colorCodes[tmpPos]);

        }

        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setCancelable(false);
        // "Yes" applies the theme to both orientations and clears all four photo and
        // background-colour flags.
        alertbox.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {
                Ind_KeypadUtils.setPhoto(Ind_OfflineThemeActivity.this, tmpPos);
                Ind_KeypadUtils.isPhotoSet = false;
                Ind_KeypadUtils.isLandScapePhotoSet = false;
                edit.putBoolean("isPhotoSet", false);
                edit.putBoolean("isLandScapePhotoSet", false);

                Ind_KeypadUtils.ispotraitbgcolorchange = false;
                edit.putBoolean("ispotraitbgcolorchange", false);

                Ind_KeypadUtils.islandscapebgcolorchange = false;
                edit.putBoolean("islandscapebgcolorchange", false);
                if (Ind_KeypadUtils.isUpHoneycomb)
                    edit.apply();
                else
                    edit.commit();

                adapter.notifyDataSetChanged();

            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {
                // "No" keeps an existing photo for one orientation. With isPhotoSet true and
                // isLandScapePhotoSet false, setPhotoLandscapeOnly runs. When the landscape photo
                // is set, the portrait flag is cleared and setPhotoPortraitOnly runs. With neither
                // photo set, the full theme is applied.
                if (!Ind_KeypadUtils.isPhotoSet && !Ind_KeypadUtils.isLandScapePhotoSet) {
                    Ind_KeypadUtils.setPhoto(Ind_OfflineThemeActivity.this, tmpPos);
                    Ind_KeypadUtils.isPhotoSet = false;
                    Ind_KeypadUtils.isLandScapePhotoSet = false;
                    edit.putBoolean("isPhotoSet", false);
                    edit.putBoolean("isLandScapePhotoSet", false);

                } else {
                    if (!Ind_KeypadUtils.isLandScapePhotoSet) {
                        Ind_KeypadUtils.isLandScapePhotoSet = false;
                        edit.putBoolean("isLandScapePhotoSet", false);
                        Ind_KeypadUtils.setPhotoLandscapeOnly(Ind_OfflineThemeActivity.this, tmpPos);
                    } else {
                        Ind_KeypadUtils.isPhotoSet = false;
                        edit.putBoolean("isPhotoSet", false);
                        Ind_KeypadUtils.setPhotoPortraitOnly(Ind_OfflineThemeActivity.this, tmpPos);
                    }

                }

                // Flushes the flag changes made in this handler; apply() writes asynchronously,
                // commit() synchronously.
                if (Ind_KeypadUtils.isUpHoneycomb)
                    edit.apply();
                else
                    edit.commit();

                adapter.notifyDataSetChanged();

            }
        }).show();


        // Written as soon as the dialog is shown, together with the colour and opacity edits
        // queued above, before either button is pressed.
        edit.putInt("tmpPos", tmpPos);
        Ind_KeypadUtils.selectedThemeNo = tmpPos;

        if (Ind_KeypadUtils.isUpHoneycomb)
            edit.apply();
        else
            edit.commit();

    }

    /**
     * Returns the entry names directly under the given assets folder, e.g. "0diwali.png" under
     * "albums".
     */
    private String[] getImage(String folderName) throws IOException {

        AssetManager assetManager = getAssets();
        return assetManager.list(folderName);


    }

    /**
     * Back always opens Ind_ChooseKeypadImageActivity with CLEAR_TOP and NO_HISTORY flags instead
     * of falling back to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        Intent flgIntent = new Intent(getApplicationContext(), Ind_ChooseKeypadImageActivity.class);
        flgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        flgIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        flgIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(flgIntent);
    }

    /**
     * Handles the four settings popup rows; every branch dismisses pwindow, which must have been
     * created by the settings button first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSetting:
                /**
                 * Share Application Option
                 */
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The share text ends with the store page URL built from this app's package name.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Try this awesome application " + getResources().getString(R.string.app_name)
                        + " .click the link to download now "
                        + "http://play.google.com/store/apps/details?id="
                        + getPackageName());
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
                pwindow.dismiss();
                break;

            case R.id.llRate:
                /**
                 * Open our App on Play store
                 */
                pwindow.dismiss();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://play.google.com/store/apps/details?id="
                                + getPackageName())));
                break;

            case R.id.llMore:
                /**
                 * Open More application on play store
                 */
                pwindow.dismiss();
                // The developer id comes from a string resource and is appended to the store's
                // developer page URL.
                String developerid = getString(R.string.developer_id);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id="
                                + developerid));
                startActivity(browserIntent);
                break;


            case R.id.llPrivacy:
				/*
				 * Privacy policy
				 */

                pwindow.dismiss();
                Intent i = new Intent(this, PrivacyPolicyActivity.class);
                startActivity(i);
                break;
        }
    }


}
