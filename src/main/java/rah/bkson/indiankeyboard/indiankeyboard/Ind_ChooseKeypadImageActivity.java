/*
 * Lets the user style a keyboard preview and saves each choice to the THEME_PREFS preferences and
 * to static fields of Ind_KeypadUtils. onCreate finds the views, loads key and top-bar drawables
 * from a bundled or downloaded theme, and prepares storage folders and dictionaries. Later changes
 * to photo, background colour, text colour, font, opacity or orientation write preferences, then
 * redraw the preview through applyFontStyleAndColor, setKeyBackgroundNull and setKeyBackground,
 * mostly two seconds after a blocking progress dialog appears. The isLandscape field decides which
 * orientation an action edits, and camera or gallery photos pass through mFileTemp to a crop
 * screen.
 */
package rah.bkson.indiankeyboard.indiankeyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.utils.OnOperItemClickL;
import com.gc.materialdesign.views.NormalListDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import rah.bkson.indiankeyboard.R;
import rah.bkson.indiankeyboard.adapter.Ind_ColorListAdapter;
import rah.bkson.indiankeyboard.adapter.Ind_FontListAdapter;
import rah.bkson.indiankeyboard.asynctasks.Ind_DictionaryLoadingTask;
import rah.bkson.indiankeyboard.color.Ind_ColorPickerDialog;
import rah.bkson.indiankeyboard.onlineViewPager.Ind_NinePatchDrawableFactory;

/**
 * Holds a reference to every preview key, label and icon so the redraw methods can restyle them
 * one at a time. The preview drawables, colours and the isLandscape flag live in fields shared by
 * all listeners, by the delayed runnables and by the inner clearTask and DictionaryLoad1 tasks.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class Ind_ChooseKeypadImageActivity extends Ind_StartHomeActivity implements OnClickListener {

    RelativeLayout fontSelectLayout;
    /**
     * Looked up from the same view id as fontSelectLayout, in IndHandleButtonClick; the tab
     * listeners show and hide the view through fontSelectLayout.
     */
    RelativeLayout FontSelectLayout;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
    /**
     * Request codes for startActivityForResult; onActivityResult switches on these same constants,
     * so they must stay distinct from each other, from the crop request code 7 and from
     * REQ_ENABLE_KEYBOARD.
     */
    public static final int RESULT_FROM_GALLERY = 98;
    public static final int RESULT_FROM_CAMERA = 99;
    public static final int FONT_RESULT_CODE = 100;
    /**
     * Static and assigned in onCreate: temp_photo.jpeg on external storage when it is mounted,
     * otherwise in the app's files directory. The camera writes into it through EXTRA_OUTPUT, and
     * the gallery branch overwrites it with the picked image before the crop screen is started.
     */
    public static File mFileTemp;
    TextView btn_landscape, btn_potrait, btnStyle;

    TextView btn_Color;
    RelativeLayout keyboardPreview, buttonLayout;
    SeekBar transSeekBar;
    TextView txt_percent;
    LinearLayout.LayoutParams param;

    Drawable keybg;

    Drawable topBg;
    TextView btn_BgButton;
    RelativeLayout bg_color_lay;
    LinearLayout btn_bgColor;
    Ind_HorizontalListView BgColorList, FontColorList, FontList;
    RelativeLayout ImageLayout, bgLayout, opacityLayout, FontColorLayout;
    ImageButton keyA, keyB, keyC, keyD, keyE, keyF, keyG, keyH, keyI, keyJ, keyK, keyL, keyM, keyN, keyO, keyP, keyQ,
            keyR, keyS, keyT, keyU, keyV, keyW, keyX,
            keyY, keyZ, comma, dot, shift, del, space, enter, num, keyP1, keyP2, keyM1, keyM2;
    Typeface textStyle;

    TextView txta, txtb, txtc,
            txtd, txte, txtf, txtg, txth,
            txti, txtj, txtk, txtl,
            txtm, txtn, txto, txtp,
            txtq, txtr, txts, txtt,
            txtu, txtv, txtw, txtx,
            txty, txtz, txtcomma, txtdot,
            txtnum, txtm1, txtm2;

    ImageButton menu, close, emoji, search, btn_setting;
    ImageButton btn_gallery, btn_camera;
    LinearLayout photo_select_lay, change_photo_lay, portrait, land, tmpLay;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    PopupWindow pwindow;
    InterstitialAd mInterstitialAd;

    TextView btn_clear, btn_change;

    boolean isOnlineThemeSelected;
    ImageView iv_IconDel, iv_IconShift, iv_IconSpace, iv_IconEnter, ivTheme, cloricon,
            fontclrimg;
    LinearLayout changeRelativeWeight;
    ImageView ivImage;
    Drawable closeDrawable;
    Drawable MenuDrawable;
    Drawable emojiDrawable;
    Drawable SearchDrawable;
    Drawable ShiftDrawable;
    Drawable DeleteDrawable;
    Drawable SpaceDrawable;
    Drawable EnterDrawable;
    String[] names;
    ArrayList<String> fontitems;
    ArrayList<String> gridArray = new ArrayList<String>();
    /**
     * Which orientation the preview is editing: false for portrait, true for landscape. The shown
     * image, the palette index that is saved, the photo flags consulted and the flg extra sent to
     * the crop screen all follow it. Both orientation buttons and setOrientationPreview write it.
     */
    boolean isLandscape = false;
    /**
     * Theme index that clearTask passes to setPhotoPortraitOnly or setPhotoLandscapeOnly when it
     * restores a bundled theme image; onCreate ends up setting it from the saved tmpPos.
     */
    int tmpThemeNo = 0;
    /**
     * Request code for Ind_SetKeyBoardActivity; any result other than RESULT_OK for this code
     * finishes the activity in onActivityResult.
     */
    private int REQ_ENABLE_KEYBOARD = 123;
    // Dialog Color Array
    final int[] dialogColors = new int[]{-16728155, -14521120, -1092784, -1294214,
            -5552196, -12627531, -14575885, -10011977, -14273992,
            -8825528, -16611119, -16742021, -16757440, -13154481,
            -10453621, -16728876, -12434878, -10354454, -11922292,
            -6381922, -8825528, -2937041, -12756226, -12232092,
            -14983648, -37120, -10011977, -8708190, -16725933,
            -16540699, -720809, -769226, -16742021, -2818048,
            -16752540, -14606047, -16728155};

    // Text Color
    int color = 0xffffff00;
    // Back Ground Color
    int bgcolor = 0xff000000;


    /**
     * Background image for keypad
     */
    int[] res = {R.drawable.key_unpresed10,
            R.drawable.key_unpresed20,
            R.drawable.key_unpresed30,
            R.drawable.key_unpresed40,
            R.drawable.key_unpresed50,
            R.drawable.key_unpresed60,
            R.drawable.key_unpresed70,
            R.drawable.key_unpresed80};
    /**
     * selectedKeyboard_trans is one drawable instance set as the background of every key except
     * space, so a single setAlpha call in applyFontStyleAndColor changes the opacity of all of
     * them at once. For a downloaded theme it and keybg are the same npdunpress object. For a
     * bundled theme both come from res at the saved tmpPos, which must stay within the eight
     * entries shared by res and top_bg.
     */
    NinePatchDrawable selectedKeyboard_trans, npdunpress;


    /**
     * Background image for top layout
     */
    int[] top_bg = {R.drawable.top_bg10,
            R.drawable.top_bg20,
            R.drawable.top_bg30,
            R.drawable.top_bg40,
            R.drawable.top_bg50,
            R.drawable.top_bg60,
            R.drawable.top_bg70,
            R.drawable.top_bg80};
    /**
     * Clearing affects only the orientation in view (isLandscape false for portrait, true for
     * landscape). It resets that orientation's background-colour flag and palette index, saves
     * them, then lets clearTask restore the theme image.
     */
    View.OnClickListener onclickbtnClear = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isLandscape) {
                Ind_KeypadUtils.ispotraitbgcolorchange = false;
                edit.putBoolean("ispotraitbgcolorchange", false);
            } else {
                Ind_KeypadUtils.islandscapebgcolorchange = false;
                edit.putBoolean("islandscapebgcolorchange", false);
            }
            if (!isLandscape) {
                Ind_KeypadUtils.backgroundColorsetid = 0;
                edit.putInt("backgroundColorsetid", 0);
            } else {
                Ind_KeypadUtils.backgroundColorsetidLand = 0;
                edit.putInt("backgroundColorsetidLand", 0);
            }
            // apply returns at once and writes in the background, while commit writes before
            // returning; every editor flush in this class chooses between them by isUpHoneycomb in
            // the same way.
            if (Ind_KeypadUtils.isUpHoneycomb) {
                edit.apply();
            } else {
                edit.commit();
            }
            // With THREAD_POOL_EXECUTOR clearTask can run alongside other AsyncTasks, such as the
            // dictionary loaders, instead of waiting behind them on the default serial executor.
            if (Ind_KeypadUtils.isUpHoneycomb) {
                new clearTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new clearTask().execute();
            }
            // clearTask has only been started here, so isPhotoSet and isLandScapePhotoSet may
            // still hold their values from before this clear. The alarm is cancelled whenever at
            // least one orientation reads as having no photo.
            if (!Ind_KeypadUtils.isPhotoSet || !Ind_KeypadUtils.isLandScapePhotoSet) {
                unsetAlarm();
            }
            // The select-photo row is shown right away; clearTask.onPostExecute sets the rows
            // again once the theme image is restored.
            change_photo_lay.setVisibility(View.GONE);
            photo_select_lay.setVisibility(View.VISIBLE);
        }
    };
    String[] arr = {"Tell Your Friend", "Rate Us"};

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_KEEP_SCREEN_ON keeps the display awake while this screen is in front, including
        // during the two-to-three-second redraw waits.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout is inflated into frameLayout, a container from the Ind_StartHomeActivity base
        // class, so every findViewById below depends on this call coming first.
        getLayoutInflater().inflate(
                R.layout.ind_activity_start_home_layout, frameLayout);

        String state =
                Environment.getExternalStorageState();
        prefs = getSharedPreferences(Ind_KeypadUtils.THEME_PREFS,
                Context.MODE_PRIVATE);
        edit = prefs.edit();
        Typeface titlestyle = Typeface.createFromAsset(getAssets(), "heavy.otf");
        TextView txt_header = (TextView) findViewById(R.id.textHeader);
        txt_header.setTypeface(titlestyle);
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(
                    Environment.getExternalStorageDirectory(),
                    TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        land = (LinearLayout) findViewById(R.id.landscapelay);
        portrait = (LinearLayout) findViewById(R.id.potraitlay);


        keyboardPreview = (RelativeLayout) findViewById(R.id.keyboardPreview);
        buttonLayout = (RelativeLayout) findViewById(R.id.buttonLayout);


        txt_percent = (TextView) findViewById(R.id.totalpercentage);
        changeRelativeWeight = (LinearLayout) findViewById(R.id.relativeChangeWight);
        fontSelectLayout = (RelativeLayout) findViewById(R.id.FontSelectLayout);

        btn_gallery = (ImageButton) findViewById(R.id.btngallery);
        btn_camera = (ImageButton) findViewById(R.id.btncamera);


        btn_change = (TextView) findViewById(R.id.btnchange);
        btn_clear = (TextView) findViewById(R.id.btnclear);
        btnStyle = (TextView) findViewById(R.id.buttonStyle);


        photo_select_lay = (LinearLayout) findViewById(R.id.selectphoto_lay);
        change_photo_lay = (LinearLayout) findViewById(R.id.changephoto_lay);
        btn_Color = (TextView) findViewById(R.id.buttonColor);
        // The three tab buttons (background, colour, style) each show one of bg_color_lay,
        // FontColorLayout and fontSelectLayout and hide the other two. The tapped button gets the
        // pressed background and white text, and the other two get the plain background and the
        // #e1760e text colour. FontColorLayout and bg_color_lay are found later in onCreate, which
        // works because a click can only arrive after onCreate returns.
        btn_Color.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FontColorLayout.setVisibility(View.VISIBLE);
                bg_color_lay.setVisibility(View.GONE);
                fontSelectLayout.setVisibility(View.GONE);

                btn_Color.setBackgroundResource(R.drawable.pressroundedcorner);
                btn_BgButton.setBackgroundResource(R.drawable.roundedcorner);
                btnStyle.setBackgroundResource(R.drawable.roundedcorner);
                btn_BgButton.setTextColor(Color.parseColor("#e1760e"));
                btn_Color.setTextColor(Color.WHITE);
                btnStyle.setTextColor(Color.parseColor("#e1760e"));
            }
        });

        btnStyle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                FontColorLayout.setVisibility(View.GONE);
                bg_color_lay.setVisibility(View.GONE);
                fontSelectLayout.setVisibility(View.VISIBLE);
                btn_Color.setBackgroundResource(R.drawable.roundedcorner);
                btn_BgButton.setBackgroundResource(R.drawable.roundedcorner);
                btnStyle.setBackgroundResource(R.drawable.pressroundedcorner);
                btn_BgButton.setTextColor(Color.parseColor("#e1760e"));
                btn_Color.setTextColor(Color.parseColor("#e1760e"));
                btnStyle.setTextColor(Color.WHITE);
            }
        });
        // The picker accepts any image type, and its result comes back under RESULT_FROM_GALLERY.
        // An exception while starting it is caught and no message is shown.
        btn_gallery.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    Intent photoPickerIntent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent,
                            RESULT_FROM_GALLERY);
                } catch (Exception e) {
                }
            }
        });

        // The camera app writes the photo straight into mFileTemp through EXTRA_OUTPUT, and
        // onActivityResult decodes that file instead of reading the returned intent. Any exception
        // while starting the camera shows a "Not Supported Device" toast.
        btn_camera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(mFileTemp));
                    startActivityForResult(intent, RESULT_FROM_CAMERA);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),
                            "Not Supported Device", Toast.LENGTH_LONG).show();
                }
            }
        });
        // btn_change opens the three-choice dialog in selectImage; btn_clear, set just below,
        // restores the theme image for the orientation in view.
        btn_change.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                selectImage();
            }
        });
        btn_clear.setOnClickListener(onclickbtnClear);
        btn_setting = (ImageButton) findViewById(R.id.btnkeyboardSetting);
        btn_setting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A new PopupWindow is built on every tap. Its four rows call this activity's
                // onClick, which dismisses pwindow, so pwindow must refer to the window currently
                // shown. The empty BitmapDrawable background together with setOutsideTouchable
                // lets a touch outside close it. showAsDropDown anchors it to keyV with a vertical
                // offset of -450 px.
                pwindow = new PopupWindow(
                        Ind_ChooseKeypadImageActivity.this);
                pwindow.setBackgroundDrawable(new BitmapDrawable());
                View contentView = getLayoutInflater().inflate(
                        R.layout.ind_popup_window, null);
                pwindow.setContentView(contentView);
                LinearLayout rlSetting = (LinearLayout) contentView
                        .findViewById(R.id.llSetting);
                LinearLayout rlRate = (LinearLayout) contentView
                        .findViewById(R.id.llRate);

                LinearLayout rlMore = (LinearLayout) contentView
                        .findViewById(R.id.llMore);
                LinearLayout rlPrivacy = (LinearLayout) contentView
                        .findViewById(R.id.llPrivacy);
                rlSetting.setOnClickListener(Ind_ChooseKeypadImageActivity.this);
                rlRate.setOnClickListener(Ind_ChooseKeypadImageActivity.this);
                rlMore.setOnClickListener(Ind_ChooseKeypadImageActivity.this);
                rlPrivacy.setOnClickListener(Ind_ChooseKeypadImageActivity.this);
                pwindow.setFocusable(true);

                pwindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                pwindow.setOutsideTouchable(true);
                pwindow.showAsDropDown(keyV, 0, -450);

            }
        });

        // IndFindButtonByID must run before anything that touches the keys, labels or seek bar. It
        // also writes to txt_percent, which is found above.
        IndFindButtonByID();
        // The first row choice follows the portrait photo flag, because isLandscape starts false.
        // IndsetClearButtonForPotrait may then switch to the change-photo row if a background
        // colour is in use.
        if (!Ind_KeypadUtils.isPhotoSet) {
            change_photo_lay.setVisibility(View.GONE);
            photo_select_lay.setVisibility(View.VISIBLE);
        } else {
            change_photo_lay.setVisibility(View.VISIBLE);
            photo_select_lay.setVisibility(View.GONE);
        }
        IndsetClearButtonForPotrait();
        ivImage = (ImageView) findViewById(R.id.iv_image);
        // Shows the portrait photo or colour before any key drawables exist; the keys are styled
        // later, when IndCallAgain runs its delayed redraw.
        IndsetKeyboardBackgrounds();
        // Builds a number from the saved folder and theme indexes by string concatenation.
        // folderPosition 0 and theme_no 3 give folderNo 1 and the string "13", so themeNo is 13
        // and tmpThemeNo is 3. Folder 1 with theme 5 gives 25 and then 12. Values from 30 to 39
        // subtract 16, and 40 or more leave tmpThemeNo unchanged. A parse failure sets 0.
        try {
            int themeNo = prefs.getInt("theme_no", 0);
            int folderNo = prefs.getInt("folderPosition", 0) + 1;
            themeNo = Integer.parseInt(folderNo + "" + themeNo + "");

            if (themeNo < 17) {
                tmpThemeNo = themeNo - 10;
            } else if (themeNo < 30) {
                tmpThemeNo = themeNo - 13;
            } else if (themeNo < 40) {
                tmpThemeNo = themeNo - 16;
            }
        } catch (Exception e) {
            tmpThemeNo = 0;
        }
        // The value clearTask finally uses is the saved tmpPos, the same index that picks the
        // bundled key and top-bar images below.
        tmpThemeNo = prefs.getInt("tmpPos", 0);
        // A bundled theme takes its key and top-bar images from res and top_bg at tmpPos. The cast
        // throws ClassCastException if an entry of res is not a nine-patch resource.
        if (!Ind_KeypadUtils.onlineThemeSelected) {

            selectedKeyboard_trans = (NinePatchDrawable) getResources().getDrawable(res[prefs.getInt("tmpPos", 0)]);
            keybg = getResources().getDrawable(res[prefs.getInt("tmpPos", 0)]);
            topBg = getResources().getDrawable(top_bg[prefs.getInt("tmpPos", 0)]);
        } else {
            // A downloaded theme is read from the folder onlineSelectedThemePackageName/themeN/.
            // The key image comes from the density subfolder that matches the screen and is turned
            // into a NinePatchDrawable by Ind_NinePatchDrawableFactory, and the top bar comes from
            // top_bg.png.
            Bitmap bitmaptmp = null;
            try {

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                String ThemePath = Ind_KeypadUtils.onlineSelectedThemePackageName + "/theme" + Ind_KeypadUtils.selectedOnlineThemeNo + "/";
                String fKeyUnPress;
                int screen = getResources().getDisplayMetrics().densityDpi;
                // DENSITY_LOW shares the mdpi image. Any density not listed, such as a 420 dpi
                // screen, falls through to the xhdpi image.
                switch (screen) {
                    case DisplayMetrics.DENSITY_LOW:
                        fKeyUnPress = ThemePath + "mdpi/key_unpresed.9.png";


                        break;
                    case DisplayMetrics.DENSITY_MEDIUM:
                        fKeyUnPress = ThemePath + "mdpi/key_unpresed.9.png";

                        break;
                    case DisplayMetrics.DENSITY_HIGH:
                        fKeyUnPress = ThemePath + "hdpi/key_unpresed.9.png";

                        break;
                    case DisplayMetrics.DENSITY_XHIGH:
                        fKeyUnPress = ThemePath + "xhdpi/key_unpresed.9.png";
                        break;
                    case DisplayMetrics.DENSITY_XXHIGH:
                        fKeyUnPress = ThemePath + "xxhdpi/key_unpresed.9.png";


                        break;
                    case DisplayMetrics.DENSITY_XXXHIGH:
                        fKeyUnPress = ThemePath + "xxxhdpi/key_unpresed.9.png";
                        break;
                    default:
                        fKeyUnPress = ThemePath + "xhdpi/key_unpresed.9.png";


                }


                // decodeFile returns null instead of throwing when the file is missing or
                // unreadable, and createFromPath then gives a null topBg in the same way. Only an
                // exception thrown inside this block reaches the catch below; a null result does
                // not.
                bitmaptmp = BitmapFactory.decodeFile(fKeyUnPress, options);

                topBg = Drawable.createFromPath(Ind_KeypadUtils.onlineSelectedThemePackageName + "/theme" + Ind_KeypadUtils.selectedOnlineThemeNo + "/top_bg.png");

                npdunpress = Ind_NinePatchDrawableFactory.convertBitmap(getResources(), bitmaptmp, null);
                keybg = npdunpress;
                selectedKeyboard_trans = npdunpress;


            } catch (Exception ex) {
                // A theme whose key image can't be read shows the bundled theme's keys and top bar.
                selectedKeyboard_trans = (NinePatchDrawable) getResources().getDrawable(res[prefs.getInt("tmpPos", 0)]);
                keybg = getResources().getDrawable(res[prefs.getInt("tmpPos", 0)]);
                topBg = getResources().getDrawable(top_bg[prefs.getInt("tmpPos", 0)]);
            }
        }


        btn_potrait = (TextView) findViewById(R.id.potraitButton);
        portrait.setVisibility(View.VISIBLE);
        btn_landscape = (TextView) findViewById(R.id.landscapeButton);
        btn_potrait.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // isLandscape is set again inside the delayed runnables so that the redraw two seconds
                // later still targets the orientation chosen here.
                isLandscape = false;
                setOrientationPreview(isLandscape);
                portrait.setVisibility(View.VISIBLE);
                land.setVisibility(View.INVISIBLE);
                btn_potrait.setClickable(false);
                btn_landscape.setClickable(true);
                // The photo rows follow the portrait flag isPhotoSet here; the landscape handler
                // below does the same with isLandScapePhotoSet.
                if (!Ind_KeypadUtils.isPhotoSet) {
                    change_photo_lay.setVisibility(View.GONE);
                    photo_select_lay.setVisibility(View.VISIBLE);
                } else {
                    change_photo_lay.setVisibility(View.VISIBLE);
                    photo_select_lay.setVisibility(View.GONE);
                }
                IndsetClearButtonForPotrait();
                // showProgress makes the colour and orientation buttons unclickable until
                // hideProgress runs. The redraw comes two seconds after the dialog appears, and
                // the dialog closes one second after that.
                showProgress();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        applyFontStyleAndColor();
                        setKeyBackgroundNull();
                        setKeyBackground();
                        isLandscape = false;
                    }
                }, 2000);

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideProgress();
                        isLandscape = false;
                    }
                }, 3000);
                isLandscape = false;
            }
        });
        btn_landscape.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // mInterstitialAd is created in onResume, which runs before any click can arrive,
                // so it is set here. The ad is shown only once it has finished loading.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                isLandscape = true;
                setOrientationPreview(isLandscape);
                portrait.setVisibility(View.INVISIBLE);
                land.setVisibility(View.VISIBLE);
                btn_potrait.setClickable(true);
                btn_landscape.setClickable(false);
                if (!Ind_KeypadUtils.isLandScapePhotoSet) {
                    change_photo_lay.setVisibility(View.GONE);
                    photo_select_lay.setVisibility(View.VISIBLE);
                } else {
                    change_photo_lay.setVisibility(View.VISIBLE);
                    photo_select_lay.setVisibility(View.GONE);
                }
                IndsetClearButtonForPotrait();
                showProgress();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        applyFontStyleAndColor();
                        setKeyBackgroundNull();
                        setKeyBackground();
                        isLandscape = true;
                    }
                }, 2000);

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideProgress();
                        isLandscape = true;
                    }
                }, 3000);
                isLandscape = true;
            }
        });
        // The header's back control opens the navigation drawer that the base class provides; it
        // does not leave the screen.
        findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mDrawerLayout.openDrawer(mDrawerList);

            }
        });

        // IndimageFunctionality styles the tab buttons through btn_Color and btnStyle, so those
        // must already be found, as they are above. IndHandleButtonClick then adds the font colour
        // and font lists, and IndCallAgain schedules the first full redraw of the preview.
        IndimageFunctionality();
        IndHandleButtonClick();
        IndCallAgain();
        // When no suggestion words are in memory, the dictionary file for the selected language is
        // loaded again.
        if (Ind_KeypadUtils.SuggestionWords.size() < 1) {
            loadDictionaryAgain();
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Ind_KeypadUtils.isUpHoneycomb = true;
        }

        // SDPATH uses external app storage when storage is mounted and getExternalFilesDir
        // succeeds. A null return from it makes getAbsolutePath throw, and the catch then falls
        // back to the internal files path.
        String state1 = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state1)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);

            try {
                Ind_KeypadUtils.SDPATH = getExternalFilesDir(null).getAbsolutePath() + "/.MyPhotoKeyboardFolder/";
            } catch (Exception e) {
                Ind_KeypadUtils.SDPATH = getFilesDir().getAbsolutePath() + "/.MyPhotoKeyboardFolder/";
            }
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
            Ind_KeypadUtils.SDPATH = getFilesDir().getAbsolutePath() + "/.MyPhotoKeyboardFolder/";
        }

        prefs = getSharedPreferences(Ind_KeypadUtils.THEME_PREFS, Context.MODE_PRIVATE);
        edit = prefs.edit();
        // mkdirs reports failure by returning false, not by throwing, so the catch runs only on an
        // exception such as a SecurityException. It then retries under the internal files
        // directory.
        try {
            File myphotoFolder = new File(Ind_KeypadUtils.SDPATH);
            if (!myphotoFolder.exists()) {
                myphotoFolder.mkdirs();
            }
        } catch (Exception ex) {
            Ind_KeypadUtils.SDPATH = getFilesDir().getAbsolutePath() + "/.MyPhotoKeyboardFolder/";
            File myphotoFolder = new File(Ind_KeypadUtils.SDPATH);
            if (!myphotoFolder.exists()) {
                myphotoFolder.mkdirs();
            }
        }
        // isFirst is still true here on a first run, because the block at the end of onCreate is
        // where it is set to false, so sdpath is stored only while isFirst is unset.
        if (prefs.getBoolean("isFirst", true)) {
            edit.putString("sdpath", Ind_KeypadUtils.SDPATH);

        }
        act = this;
        // This flush also saves the sdpath put above; otherwise that value would wait for the next
        // apply or commit.
        if (Ind_KeypadUtils.isUpHoneycomb) {
            edit.apply();
        } else {
            edit.commit();
        }
        Ind_KeypadUtils.setStaticVariables(this);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        // Screen width and height in pixels are kept for calculateInSampleSize when
        // onActivityResult decodes a photo; the height passed there is reduced by 100.
        Ind_KeypadUtils.w = outMetrics.widthPixels;
        Ind_KeypadUtils.h = outMetrics.heightPixels;
        Ind_KeypadUtils.rootPath = getFilesDir().getAbsolutePath();

        // file is the portrait keyboard image in the internal files directory; DictionaryLoad1
        // checks it and calls setPhoto with 0 when it is missing.
        file = new File(Ind_KeypadUtils.rootPath + "/keyboard_image.png");

        File dir = new File(Ind_KeypadUtils.rootPath + "/dictionaries");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The English word list is copied from the asset english.txt on a background task, and
        // only when English.txt does not exist yet.
        final File english = new File(dir.getAbsolutePath() + "/English.txt");
        if (!english.exists()) {
            class loaddictask extends AsyncTask<Void, Void, Void> {

                @Override
                protected Void doInBackground(Void... params) {

                    copyFile("english.txt", english);
                    return null;
                }

            }
            if (Ind_KeypadUtils.isUpHoneycomb) {
                new loaddictask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new loaddictask().execute();
            }
        }

        // dictionaryisLoad is set true right after the tasks are started, so a later onCreate in
        // the same process does not start them again. DictionaryLoad1.onPostExecute sets it true
        // once more when its work ends.
        if (!Ind_KeypadUtils.dictionaryisLoad) {

            DictionaryLoad1 load = new DictionaryLoad1();

            if (Ind_KeypadUtils.isUpHoneycomb) {
                load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
            } else {
                load.execute("load");
            }


            if (!Ind_KeypadUtils.dictionaryisLoad) {
                Ind_GurmukhiDictionaryLoadTask load1 = new Ind_GurmukhiDictionaryLoadTask(this, 0);


                if (Ind_KeypadUtils.isUpHoneycomb) {
                    load1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    load1.execute();
                }
                Ind_KeypadUtils.dictionaryisLoad = true;
            }
        }


        // If this keyboard is missing from the enabled list or is not the current default, the
        // setup screen opens. Its result is handled under REQ_ENABLE_KEYBOARD in onActivityResult.
        isKeyboardEnabled = KeyboardIsEnabled();
        isKeyboardSet = KeyboardIsSet();
        if (!isKeyboardEnabled || !isKeyboardSet) {
            startActivityForResult(new Intent(getApplicationContext(), Ind_SetKeyBoardActivity.class), REQ_ENABLE_KEYBOARD);
        }

        // First-run defaults, such as tmpPos 0 and white text, are saved together with isFirst
        // false. emojiSupported only adds its value to the same editor, so the apply or commit
        // after it is what stores that value.
        if (prefs.getBoolean("isFirst", true)) {

            edit.putInt("theme_no", 0);
            edit.putBoolean("isSelectedAll", false);
            edit.putBoolean("staticTheme", false);
            edit.putString("selectedTheme", "0clouds/clouds 1.png");
            edit.putString("folderName", "0clouds");
            edit.putInt("folderPosition", 0);
            edit.putString("packName", getPackageName());
            edit.putBoolean("isFirst", false);
            edit.putInt("textColorCode", Color.WHITE);
            edit.putInt("tmpPos", 0);
            emojiSupported();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Ind_KeypadUtils.isUpHoneycomb = true;
            }
            if (Ind_KeypadUtils.isUpHoneycomb) {
                edit.apply();
            } else {
                edit.commit();
            }

        }
    }

    /**
     * Connects the font colour list and the font style list. Each list ignores a tap on the entry
     * that is already selected. Otherwise it saves the new index under CurrFontColor or
     * CurrFontStyle, resets flg_lang_change to 0, refreshes its adapter and redraws the preview.
     */
    private void IndHandleButtonClick() {

        ImageLayout = (RelativeLayout) findViewById(R.id.ImageLayout);
        FontColorLayout = (RelativeLayout) findViewById(R.id.FontColorLayout);
        FontSelectLayout = (RelativeLayout) findViewById(R.id.FontSelectLayout);
        FontColorList = (Ind_HorizontalListView) findViewById(R.id.FontColorList);
        FontList = (Ind_HorizontalListView) findViewById(R.id.FontList);


        final Ind_ColorListAdapter FontColorAdp = new Ind_ColorListAdapter(
                getApplicationContext(), dialogColors, 1);

        FontColorList.setAdapter(FontColorAdp);
        FontColorList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                if (position != Ind_KeypadUtils.CurrentFontColor) {
                    Ind_KeypadUtils.flg_lang_change = 0;
                    edit.putInt("flg_lang_change", Ind_KeypadUtils.flg_lang_change);
                    edit.putInt("CurrFontColor", position);
                    if (Ind_KeypadUtils.isUpHoneycomb) {
                        edit.apply();
                    } else {
                        edit.commit();
                    }
                    Ind_KeypadUtils.CurrentFontColor = position;
                    FontColorAdp.notifyDataSetChanged();
                    // The palette entry becomes the text colour itself, so displayColor stores
                    // that colour value as textColorCode. The colour picker and this list both
                    // write the color field.
                    color = dialogColors[position];
                    displayColor(true);
                }
            }
        });

        addFontItems();
        final Ind_FontListAdapter fontadp = new Ind_FontListAdapter(
                getApplicationContext(), fontitems);

        FontList.setAdapter(fontadp);
        FontList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                // A new font index needs only the redraw in IndCallAgain, because the text colour
                // stays the same.
                if (position != Ind_KeypadUtils.CurrentFontStyle) {
                    Ind_KeypadUtils.flg_lang_change = 0;
                    edit.putInt("flg_lang_change", Ind_KeypadUtils.flg_lang_change);
                    edit.putInt("CurrFontStyle", position);
                    if (Ind_KeypadUtils.isUpHoneycomb) {
                        edit.apply();
                    } else {
                        edit.commit();
                    }
                    Ind_KeypadUtils.CurrentFontStyle = position;
                    fontadp.notifyDataSetChanged();
                    IndCallAgain();
                }
            }
        });

    }

    /**
     * The shared redraw sequence: a progress dialog appears, the font, colour and key backgrounds
     * are applied two seconds later, and at three seconds the dialog closes and the buttons are
     * enabled again. Each call creates two Handlers on the calling thread's Looper, so it must be
     * called from the UI thread.
     */
    public void IndCallAgain() {
        showProgress();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                applyFontStyleAndColor();
                setKeyBackgroundNull();
                setKeyBackground();
            }
        }, 2000);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                hideProgress();
            }
        }, 3000);
    }

    /**
     * Ten entries with the same label, so FontList positions run from 0 to 9. In
     * applyFontStyleAndColor, position 0 uses rob.ttf and positions 1 to 9 index
     * Ind_KeypadUtils.fontFromAsset.
     */
    private void addFontItems() {

        fontitems = new ArrayList<String>();
        fontitems.add("हिंदी");
        fontitems.add("हिंदी");
        fontitems.add("हिंदी");
        fontitems.add("हिंदी");
        fontitems.add("हिंदी");
        fontitems.add("हिंदी");
        fontitems.add("हिंदी");
        fontitems.add("हिंदी");
        fontitems.add("हिंदी");
        fontitems.add("हिंदी");
    }

    /**
     * Sets up the background tab. The section titles get the heavy.otf typeface and the background
     * tab starts highlighted. cloricon opens the free background-colour picker, fontclrimg opens
     * the free text-colour picker, and BgColorList applies palette colours as the keyboard
     * background.
     */
    private void IndimageFunctionality() {

        Typeface titlestyle = Typeface.createFromAsset(getAssets(), "heavy.otf");
        TextView title1 = (TextView) findViewById(R.id.textView1);
        title1.setTypeface(titlestyle);
        TextView title2 = (TextView) findViewById(R.id.textView2);
        title2.setTypeface(titlestyle);
        TextView title3 = (TextView) findViewById(R.id.txtopacity);
        title3.setTypeface(titlestyle);
        btn_BgButton = (TextView) findViewById(R.id.BgButton);
        bgLayout = (RelativeLayout) findViewById(R.id.ImageBgLayout);
        opacityLayout = (RelativeLayout) findViewById(R.id.OpacityLayout);
        bg_color_lay = (RelativeLayout) findViewById(R.id.backgroundColorlayout);
        BgColorList = (Ind_HorizontalListView) findViewById(R.id.BgColorList);
        final Ind_ColorListAdapter coloradapter = new Ind_ColorListAdapter(
                getApplicationContext(), dialogColors, 0);
        BgColorList.setAdapter(coloradapter);
        btn_BgButton.setBackgroundResource(R.drawable.pressroundedcorner);
        btn_Color.setBackgroundResource(R.drawable.roundedcorner);
        btnStyle.setBackgroundResource(R.drawable.roundedcorner);
        btn_BgButton.setTextColor(Color.WHITE);
        btn_Color.setTextColor(Color.parseColor("#e1760e"));
        btnStyle.setTextColor(Color.parseColor("#e1760e"));

        btn_BgButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                btn_BgButton
                        .setBackgroundResource(R.drawable.pressroundedcorner);
                btn_Color.setBackgroundResource(R.drawable.roundedcorner);
                btnStyle.setBackgroundResource(R.drawable.roundedcorner);
                btn_BgButton.setTextColor(Color.WHITE);
                btn_Color.setTextColor(Color.parseColor("#e1760e"));
                btnStyle.setTextColor(Color.parseColor("#e1760e"));
                FontColorLayout.setVisibility(View.GONE);
                bg_color_lay.setVisibility(View.VISIBLE);
                fontSelectLayout.setVisibility(View.GONE);
            }
        });
        cloricon = (ImageView) findViewById(R.id.BgColorListimg);
        fontclrimg = (ImageView) findViewById(R.id.FontColorListimg);
        cloricon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                applyBackgroundColor();

            }
        });
        fontclrimg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openDialog(false, true);
            }
        });
        // A palette tap saves the index only for the orientation being edited, but it sets both
        // colour flags true and changes the single shared defaultBgColor. For example, tapping
        // position 3 in landscape sets backgroundColorsetidLand to 3, leaves backgroundColorsetid
        // unchanged, and turns on both ispotraitbgcolorchange and islandscapebgcolorchange.
        BgColorList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                Ind_KeypadUtils.CurrentBackroundColor = position;
                Ind_KeypadUtils.defaultBgColor = dialogColors[position];
                bgcolor = Ind_KeypadUtils.defaultBgColor;
                if (!isLandscape) {
                    Ind_KeypadUtils.backgroundColorsetid = position;
                    edit.putInt("backgroundColorsetid", position);
                } else {
                    Ind_KeypadUtils.backgroundColorsetidLand = position;
                    edit.putInt("backgroundColorsetidLand", position);
                }
                Ind_KeypadUtils.ispotraitbgcolorchange = true;
                edit.putBoolean("ispotraitbgcolorchange", true);
                Ind_KeypadUtils.islandscapebgcolorchange = true;
                edit.putBoolean("islandscapebgcolorchange", true);
                edit.putInt("defaultBgColor", Ind_KeypadUtils.defaultBgColor);
                if (Ind_KeypadUtils.isUpHoneycomb) {
                    edit.apply();
                } else {
                    edit.commit();
                }

                coloradapter.notifyDataSetChanged();
                IndsetClearButtonForPotrait();
                showProgress();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Calling setOrientationPreview with the current flag reapplies the layout
                        // weights and calls IndsetKeyboardBackgrounds, which now shows
                        // defaultBgColor instead of a photo.
                        setOrientationPreview(isLandscape);
                        applyFontStyleAndColor();
                        setKeyBackgroundNull();
                        setKeyBackground();
                    }
                }, 2000);

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideProgress();
                        Toast.makeText(getApplicationContext(), "Background Color Successfully Set", Toast.LENGTH_SHORT).show();
                    }
                }, 3000);
            }
        });

    }

    /**
     * Holds only the most recent dialog: each showProgress replaces it, so hideProgress can
     * dismiss only the latest one.
     */
    ProgressDialog pd;

    private void showProgress() {
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);
        pd.show();
        // The colour and orientation buttons stay unclickable from here until hideProgress or
        // enableButton runs.
        disableButton();
    }

    /**
     * enableButton runs only while the stored dialog is still showing; any exception here is
     * caught and no message is shown.
     */
    private void hideProgress() {
        try {
            if (pd != null && pd.isShowing()) {
                enableButton();
                pd.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Switches to the change-photo row when both orientations use a background colour, or when the
     * orientation in view does. In either inner branch the change-photo row is shown whether or
     * not a photo is set. In every other case the rows stay as the caller left them. For example,
     * after portrait is cleared while landscape still uses a colour, nothing matches in portrait
     * and the select row set by clearTask remains.
     */
    private void IndsetClearButtonForPotrait() {
        if (Ind_KeypadUtils.ispotraitbgcolorchange
                && Ind_KeypadUtils.islandscapebgcolorchange) {
            change_photo_lay.setVisibility(View.VISIBLE);
            photo_select_lay.setVisibility(View.GONE);
        } else if (Ind_KeypadUtils.ispotraitbgcolorchange && !isLandscape) {
            if (Ind_KeypadUtils.isPhotoSet) {
                change_photo_lay.setVisibility(View.VISIBLE);
                photo_select_lay.setVisibility(View.GONE);
            } else {
                change_photo_lay.setVisibility(View.VISIBLE);
                photo_select_lay.setVisibility(View.GONE);
            }
        } else if (Ind_KeypadUtils.islandscapebgcolorchange && isLandscape) {
            if (Ind_KeypadUtils.isLandScapePhotoSet) {
                change_photo_lay.setVisibility(View.VISIBLE);
                photo_select_lay.setVisibility(View.GONE);
            } else {
                change_photo_lay.setVisibility(View.VISIBLE);
                photo_select_lay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The picker opens at the current text colour. The listener's parameter is also named color
     * and hides the field, so the field is written through
     * Ind_ChooseKeypadImageActivity.this.color before displayColor saves it.
     */
    @SuppressLint("NewApi")
    private void openDialog(boolean supportsAlpha, final boolean textmate) {

        Ind_ColorPickerDialog dialog = new Ind_ColorPickerDialog(this, color, supportsAlpha,
                new Ind_ColorPickerDialog.OnAmbilWarnaListener() {
                    public void onOk(Ind_ColorPickerDialog dialog, int color) {
                        Ind_ChooseKeypadImageActivity.this.color = color;

                        displayColor(textmate);
                    }

                    public void onCancel(Ind_ColorPickerDialog dialog) {
                    }
                });
        dialog.show();
    }

    /**
     * A free background colour from the picker sets both orientation flags, is stored as
     * defaultBgColor, and resets both palette indexes to 0, so neither index points at this
     * colour. The redraw follows the usual two- and three-second steps and ends with a
     * confirmation toast.
     */
    @SuppressLint("NewApi")
    private void applyBackgroundColor() {

        Ind_ColorPickerDialog dialog = new Ind_ColorPickerDialog(this, bgcolor, false,
                new Ind_ColorPickerDialog.OnAmbilWarnaListener() {
                    public void onOk(Ind_ColorPickerDialog dialog, int color) {
                        bgcolor = color;
                        Ind_KeypadUtils.defaultBgColor = color;
                        Ind_KeypadUtils.ispotraitbgcolorchange = true;
                        edit.putBoolean("ispotraitbgcolorchange", true);
                        Ind_KeypadUtils.islandscapebgcolorchange = true;
                        edit.putBoolean("islandscapebgcolorchange", true);
                        edit.putInt("defaultBgColor", Ind_KeypadUtils.defaultBgColor);
                        Ind_KeypadUtils.backgroundColorsetid = 0;
                        edit.putInt("backgroundColorsetid", 0);
                        Ind_KeypadUtils.backgroundColorsetidLand = 0;
                        edit.putInt("backgroundColorsetidLand", 0);
                        if (Ind_KeypadUtils.isUpHoneycomb) {
                            edit.apply();
                        } else {
                            edit.commit();
                        }
                        IndsetClearButtonForPotrait();
                        showProgress();
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                setOrientationPreview(isLandscape);
                                applyFontStyleAndColor();
                                setKeyBackgroundNull();
                                setKeyBackground();
                            }
                        }, 2000);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                Toast.makeText(getApplicationContext(), "Keyboard Background Color Successfully Set", Toast.LENGTH_SHORT).show();
                            }
                        }, 3000);
                    }

                    public void onCancel(Ind_ColorPickerDialog dialog) {
                    }
                });
        dialog.show();
    }

    /**
     * Picks what ivImage shows for the orientation in isLandscape. If that orientation's colour
     * flag is set it shows the shared defaultBgColor; otherwise it shows keyboard_image.png or
     * keyboard_image_land.png from the files directory over white. The bitmap is cleared first so
     * an older photo cannot hide a colour. decodeFile gives null for a missing file, which leaves
     * only the white background.
     */
    void IndsetKeyboardBackgrounds() {
        ivImage.setImageBitmap(null);
        if (!isLandscape) {
            if (Ind_KeypadUtils.ispotraitbgcolorchange) {
                ivImage.setBackgroundColor(Ind_KeypadUtils.defaultBgColor);
            } else {
                ivImage.setBackgroundColor(Color.WHITE);
                ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
            }
        } else {
            if (Ind_KeypadUtils.islandscapebgcolorchange) {
                ivImage.setBackgroundColor(Ind_KeypadUtils.defaultBgColor);
            } else {
                ivImage.setBackgroundColor(Color.WHITE);
                ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
            }
        }
    }

    /**
     * Saves the current color as textColorCode and sets isColorCodeChange, then redraws with the
     * standard delay. applyFontStyleAndColor reads the static textColorCode, not the color field,
     * so the static must be set before the delayed redraw runs.
     */
    void displayColor(final boolean textmate) {
        Ind_KeypadUtils.textColorCode = color;
        Ind_KeypadUtils.isColorCodeChange = true;
        edit.putBoolean("isColorCodeChange", true);
        edit.putInt("textColorCode", Ind_KeypadUtils.textColorCode);
        if (Ind_KeypadUtils.isUpHoneycomb) {
            edit.apply();
        } else {
            edit.commit();
        }
        showProgress();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                applyFontStyleAndColor();
                setKeyBackgroundNull();
                setKeyBackground();
            }
        }, 2000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                Toast.makeText(getApplicationContext(), "Color Successfully Set", Toast.LENGTH_SHORT).show();
            }
        }, 3000);
    }

    /**
     * Gives every key button the shared selectedKeyboard_trans, the space key keybg, and the top
     * bar topBg. setBackground exists from API 16 on; older releases use the deprecated
     * setBackgroundDrawable to the same effect.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void setKeyBackground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            keyQ.setBackground(selectedKeyboard_trans);
            keyW.setBackground(selectedKeyboard_trans);
            keyE.setBackground(selectedKeyboard_trans);
            keyR.setBackground(selectedKeyboard_trans);
            keyT.setBackground(selectedKeyboard_trans);
            keyY.setBackground(selectedKeyboard_trans);
            keyU.setBackground(selectedKeyboard_trans);
            keyI.setBackground(selectedKeyboard_trans);
            keyO.setBackground(selectedKeyboard_trans);
            keyP.setBackground(selectedKeyboard_trans);
            keyA.setBackground(selectedKeyboard_trans);
            keyS.setBackground(selectedKeyboard_trans);
            keyD.setBackground(selectedKeyboard_trans);
            keyF.setBackground(selectedKeyboard_trans);
            keyG.setBackground(selectedKeyboard_trans);
            keyH.setBackground(selectedKeyboard_trans);
            keyJ.setBackground(selectedKeyboard_trans);
            keyK.setBackground(selectedKeyboard_trans);
            keyL.setBackground(selectedKeyboard_trans);
            keyZ.setBackground(selectedKeyboard_trans);
            keyX.setBackground(selectedKeyboard_trans);
            keyC.setBackground(selectedKeyboard_trans);
            keyV.setBackground(selectedKeyboard_trans);
            keyB.setBackground(selectedKeyboard_trans);
            keyN.setBackground(selectedKeyboard_trans);
            keyM.setBackground(selectedKeyboard_trans);
            dot.setBackground(selectedKeyboard_trans);
            comma.setBackground(selectedKeyboard_trans);
            shift.setBackground(selectedKeyboard_trans);
            del.setBackground(selectedKeyboard_trans);
            space.setBackground(keybg);
            enter.setBackground(selectedKeyboard_trans);
            num.setBackground(selectedKeyboard_trans);
            changeRelativeWeight.setBackground(topBg);

        } else {
            keyQ.setBackgroundDrawable(selectedKeyboard_trans);
            keyW.setBackgroundDrawable(selectedKeyboard_trans);
            keyE.setBackgroundDrawable(selectedKeyboard_trans);
            keyR.setBackgroundDrawable(selectedKeyboard_trans);
            keyT.setBackgroundDrawable(selectedKeyboard_trans);
            keyY.setBackgroundDrawable(selectedKeyboard_trans);
            keyU.setBackgroundDrawable(selectedKeyboard_trans);
            keyI.setBackgroundDrawable(selectedKeyboard_trans);
            keyO.setBackgroundDrawable(selectedKeyboard_trans);
            keyP.setBackgroundDrawable(selectedKeyboard_trans);
            keyA.setBackgroundDrawable(selectedKeyboard_trans);
            keyS.setBackgroundDrawable(selectedKeyboard_trans);
            keyD.setBackgroundDrawable(selectedKeyboard_trans);
            keyF.setBackgroundDrawable(selectedKeyboard_trans);
            keyG.setBackgroundDrawable(selectedKeyboard_trans);
            keyH.setBackgroundDrawable(selectedKeyboard_trans);
            keyJ.setBackgroundDrawable(selectedKeyboard_trans);
            keyK.setBackgroundDrawable(selectedKeyboard_trans);
            keyL.setBackgroundDrawable(selectedKeyboard_trans);
            keyZ.setBackgroundDrawable(selectedKeyboard_trans);
            keyX.setBackgroundDrawable(selectedKeyboard_trans);
            keyC.setBackgroundDrawable(selectedKeyboard_trans);
            keyV.setBackgroundDrawable(selectedKeyboard_trans);
            keyB.setBackgroundDrawable(selectedKeyboard_trans);
            keyN.setBackgroundDrawable(selectedKeyboard_trans);
            keyM.setBackgroundDrawable(selectedKeyboard_trans);
            dot.setBackgroundDrawable(selectedKeyboard_trans);
            comma.setBackgroundDrawable(selectedKeyboard_trans);
            shift.setBackgroundDrawable(selectedKeyboard_trans);
            del.setBackgroundDrawable(selectedKeyboard_trans);
            space.setBackgroundDrawable(keybg);
            enter.setBackgroundDrawable(selectedKeyboard_trans);
            num.setBackgroundDrawable(selectedKeyboard_trans);
            changeRelativeWeight.setBackgroundDrawable(topBg);
        }
    }

    /**
     * View ignores a setBackground call with the Drawable it already holds, so every key is
     * cleared first. Callers follow this with setKeyBackground, which attaches the same drawables
     * again so the keys redraw with their new alpha. The top bar is not cleared here.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void setKeyBackgroundNull() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            keyQ.setBackground(null);
            keyW.setBackground(null);
            keyE.setBackground(null);
            keyR.setBackground(null);
            keyT.setBackground(null);
            keyY.setBackground(null);
            keyU.setBackground(null);
            keyI.setBackground(null);
            keyO.setBackground(null);
            keyP.setBackground(null);
            keyA.setBackground(null);
            keyS.setBackground(null);
            keyD.setBackground(null);
            keyF.setBackground(null);
            keyG.setBackground(null);
            keyH.setBackground(null);
            keyJ.setBackground(null);
            keyK.setBackground(null);
            keyL.setBackground(null);
            keyZ.setBackground(null);
            keyX.setBackground(null);
            keyC.setBackground(null);
            keyV.setBackground(null);
            keyB.setBackground(null);
            keyN.setBackground(null);
            keyM.setBackground(null);
            dot.setBackground(null);
            comma.setBackground(null);
            shift.setBackground(null);
            del.setBackground(null);
            space.setBackground(null);
            enter.setBackground(null);
            num.setBackground(null);

        } else {
            keyQ.setBackgroundDrawable(null);
            keyW.setBackgroundDrawable(null);
            keyE.setBackgroundDrawable(null);
            keyR.setBackgroundDrawable(null);
            keyT.setBackgroundDrawable(null);
            keyY.setBackgroundDrawable(null);
            keyU.setBackgroundDrawable(null);
            keyI.setBackgroundDrawable(null);
            keyO.setBackgroundDrawable(null);
            keyP.setBackgroundDrawable(null);
            keyA.setBackgroundDrawable(null);
            keyS.setBackgroundDrawable(null);
            keyD.setBackgroundDrawable(null);
            keyF.setBackgroundDrawable(null);
            keyG.setBackgroundDrawable(null);
            keyH.setBackgroundDrawable(null);
            keyJ.setBackgroundDrawable(null);
            keyK.setBackgroundDrawable(null);
            keyL.setBackgroundDrawable(null);
            keyZ.setBackgroundDrawable(null);
            keyX.setBackgroundDrawable(null);
            keyC.setBackgroundDrawable(null);
            keyV.setBackgroundDrawable(null);
            keyB.setBackgroundDrawable(null);
            keyN.setBackgroundDrawable(null);
            keyM.setBackgroundDrawable(null);
            dot.setBackgroundDrawable(null);
            comma.setBackgroundDrawable(null);
            shift.setBackgroundDrawable(null);
            del.setBackgroundDrawable(null);
            space.setBackgroundDrawable(null);
            enter.setBackgroundDrawable(null);
            num.setBackgroundDrawable(null);

        }
    }

    /**
     * Finds the preview keys, labels and icons, and wires the opacity seek bar. color starts from
     * the saved textColorCode so the text picker opens at the colour in use.
     */
    private void IndFindButtonByID() {

        // Text Color Default
        color = Ind_KeypadUtils.textColorCode;

        keyQ = (ImageButton) findViewById(R.id.buttonq);
        keyW = (ImageButton) findViewById(R.id.buttonw);
        keyE = (ImageButton) findViewById(R.id.buttone);
        keyR = (ImageButton) findViewById(R.id.buttonr);
        keyT = (ImageButton) findViewById(R.id.buttont);
        keyY = (ImageButton) findViewById(R.id.buttony);
        keyU = (ImageButton) findViewById(R.id.buttonu);
        keyI = (ImageButton) findViewById(R.id.buttoni);
        keyO = (ImageButton) findViewById(R.id.buttono);
        keyP = (ImageButton) findViewById(R.id.buttonp);
        keyA = (ImageButton) findViewById(R.id.buttona);
        keyS = (ImageButton) findViewById(R.id.buttons);
        keyD = (ImageButton) findViewById(R.id.buttond);
        keyF = (ImageButton) findViewById(R.id.buttonf);
        keyG = (ImageButton) findViewById(R.id.buttong);
        keyH = (ImageButton) findViewById(R.id.buttonh);
        keyJ = (ImageButton) findViewById(R.id.buttonj);
        keyK = (ImageButton) findViewById(R.id.buttonk);
        keyL = (ImageButton) findViewById(R.id.buttonl);
        keyZ = (ImageButton) findViewById(R.id.buttonz);
        keyX = (ImageButton) findViewById(R.id.buttonx);
        keyC = (ImageButton) findViewById(R.id.buttonc);
        keyV = (ImageButton) findViewById(R.id.buttonv);
        keyB = (ImageButton) findViewById(R.id.buttonb);
        keyN = (ImageButton) findViewById(R.id.buttonn);
        keyM = (ImageButton) findViewById(R.id.buttonm);
        dot = (ImageButton) findViewById(R.id.buttondot);
        comma = (ImageButton) findViewById(R.id.buttoncomma);
        shift = (ImageButton) findViewById(R.id.buttonshift);
        del = (ImageButton) findViewById(R.id.buttonDel);
        enter = (ImageButton) findViewById(R.id.buttonENter);
        num = (ImageButton) findViewById(R.id.buttonnum);
        menu = (ImageButton) findViewById(R.id.MenuButton);
        close = (ImageButton) findViewById(R.id.closeButton);
        emoji = (ImageButton) findViewById(R.id.emojiButton);
        search = (ImageButton) findViewById(R.id.searchButton);
        space = (ImageButton) findViewById(R.id.buttonSpace1);

        txtq = (TextView) findViewById(R.id.textViewq);
        txtw = (TextView) findViewById(R.id.textVieww);
        txte = (TextView) findViewById(R.id.textViewe);
        txtr = (TextView) findViewById(R.id.textViewr);
        txtt = (TextView) findViewById(R.id.textViewt);
        txty = (TextView) findViewById(R.id.textViewy);
        txtu = (TextView) findViewById(R.id.textViewu);
        txti = (TextView) findViewById(R.id.textViewi);
        txto = (TextView) findViewById(R.id.textViewo);
        txtp = (TextView) findViewById(R.id.textViewp);
        txta = (TextView) findViewById(R.id.textViewa);
        txts = (TextView) findViewById(R.id.textViews);
        txtd = (TextView) findViewById(R.id.textViewd);
        txtf = (TextView) findViewById(R.id.textViewf);
        txtg = (TextView) findViewById(R.id.textViewg);
        txth = (TextView) findViewById(R.id.textViewh);
        txtj = (TextView) findViewById(R.id.textViewj);
        txtk = (TextView) findViewById(R.id.textViewk);
        txtl = (TextView) findViewById(R.id.textViewl);
        txtz = (TextView) findViewById(R.id.textViewz);
        txtx = (TextView) findViewById(R.id.textViewx);
        txtc = (TextView) findViewById(R.id.textViewc);
        txtv = (TextView) findViewById(R.id.textViewv);
        txtb = (TextView) findViewById(R.id.textViewb);
        txtn = (TextView) findViewById(R.id.textViewn);
        txtm = (TextView) findViewById(R.id.textViewm);
        txtdot = (TextView) findViewById(R.id.textViewdot);
        txtcomma = (TextView) findViewById(R.id.textViewcomma);
        txtnum = (TextView) findViewById(R.id.textViewnum);

        iv_IconDel = (ImageView) findViewById(R.id.delIcon);
        iv_IconShift = (ImageView) findViewById(R.id.shiftIcon);
        iv_IconSpace = (ImageView) findViewById(R.id.spaceIcon);
        iv_IconEnter = (ImageView) findViewById(R.id.enterIcon);
        transSeekBar = (SeekBar) findViewById(R.id.setTranparentKeySeekBar);
        // Opacity is an alpha from 0 to 255, shown as a percent with integer division: 128 gives
        // 128 * 100 / 255 = 50, and 255 gives 100.
        int percentage = Ind_KeypadUtils.transparentKey * 100 / 255;
        txt_percent.setText(percentage + "%");
        transSeekBar.setProgress(Ind_KeypadUtils.transparentKey);
        // While the user drags, only the static values and the label change. The preview is
        // redrawn and both values are saved when the finger lifts, in onStopTrackingTouch, so a
        // drag that ends without release does not reach the preferences.
        transSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                applyFontStyleAndColor();
                setKeyBackgroundNull();
                setKeyBackground();
                edit.putInt("transparentTopbg", Ind_KeypadUtils.transparentTopbg);
                edit.putInt("KeyTrans", Ind_KeypadUtils.transparentKey);
                if (Ind_KeypadUtils.isUpHoneycomb) {
                    edit.apply();
                } else {
                    edit.commit();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                Ind_KeypadUtils.transparentKey = progress;
                int percentage = (Ind_KeypadUtils.transparentKey) * 100 / 255;
                txt_percent.setText(percentage + "%");
                // The top bar follows the keys at double value up to the midpoint. A key alpha of
                // 100 gives a top-bar alpha of 200, anything above 127 gives 255, and a value of
                // 40 or less leaves transparentTopbg at its previous value.
                if ((Ind_KeypadUtils.transparentKey) <= 127) {
                    if ((Ind_KeypadUtils.transparentKey) > 40)
                        Ind_KeypadUtils.transparentTopbg = (Ind_KeypadUtils.transparentKey) * 2;
                } else {
                    Ind_KeypadUtils.transparentTopbg = 255;
                }


            }
        });
    }

    /**
     * Applies the chosen typeface to every letter label and tints the labels and icons with
     * textColorCode. It then puts the top-bar image back and sets the key and top-bar alpha from
     * the opacity values. The icon drawables are loaded again on each call, and their SRC_IN
     * filter keeps each icon's shape while replacing its colour with the text colour.
     */
    @SuppressLint("NewApi")
    private void applyFontStyleAndColor() {

        // Font 0 is rob.ttf, with a default bold typeface as fallback. Other indexes have no
        // fallback, so CurrentFontStyle must point to an entry of fontFromAsset whose asset
        // exists.
        if (Ind_KeypadUtils.CurrentFontStyle == 0) {
            try {
                textStyle = Typeface.createFromAsset(getAssets(), "rob.ttf");
            } catch (Exception e) {
                textStyle = Typeface.create(Typeface.DEFAULT,
                        Typeface.BOLD);
            }
        } else {
            textStyle = Typeface.createFromAsset(
                    getAssets(),
                    Ind_KeypadUtils.fontFromAsset[Ind_KeypadUtils.CurrentFontStyle]);
        }
        closeDrawable = getResources().getDrawable(R.drawable.close_unpresed10);
        MenuDrawable = getResources().getDrawable(R.drawable.menu_unpresed10);
        emojiDrawable = getResources().getDrawable(R.drawable.emoji_unpresed10);
        SearchDrawable = getResources().getDrawable(R.drawable.search_unpresed10);
        ShiftDrawable = getResources().getDrawable(R.drawable.btn_shift_off10);
        DeleteDrawable = getResources().getDrawable(R.drawable.btn_back10);
        SpaceDrawable = getResources().getDrawable(R.drawable.btn_space10);
        EnterDrawable = getResources().getDrawable(R.drawable.btn_enter10);

        txtq.setTypeface(textStyle);
        txtw.setTypeface(textStyle);
        txte.setTypeface(textStyle);
        txtr.setTypeface(textStyle);
        txtt.setTypeface(textStyle);
        txty.setTypeface(textStyle);
        txtu.setTypeface(textStyle);
        txti.setTypeface(textStyle);
        txto.setTypeface(textStyle);
        txtp.setTypeface(textStyle);
        txta.setTypeface(textStyle);
        txts.setTypeface(textStyle);
        txtd.setTypeface(textStyle);
        txtf.setTypeface(textStyle);
        txtg.setTypeface(textStyle);
        txth.setTypeface(textStyle);
        txtj.setTypeface(textStyle);
        txtk.setTypeface(textStyle);
        txtl.setTypeface(textStyle);
        txtz.setTypeface(textStyle);
        txtx.setTypeface(textStyle);
        txtc.setTypeface(textStyle);
        txtv.setTypeface(textStyle);
        txtb.setTypeface(textStyle);
        txtn.setTypeface(textStyle);
        txtm.setTypeface(textStyle);
        txtdot.setTypeface(textStyle);
        txtcomma.setTypeface(textStyle);
        txtnum.setTypeface(textStyle);

        txtq.setTextColor(Ind_KeypadUtils.textColorCode);
        txtw.setTextColor(Ind_KeypadUtils.textColorCode);
        txte.setTextColor(Ind_KeypadUtils.textColorCode);
        txtr.setTextColor(Ind_KeypadUtils.textColorCode);
        txtt.setTextColor(Ind_KeypadUtils.textColorCode);
        txty.setTextColor(Ind_KeypadUtils.textColorCode);
        txtu.setTextColor(Ind_KeypadUtils.textColorCode);
        txti.setTextColor(Ind_KeypadUtils.textColorCode);
        txto.setTextColor(Ind_KeypadUtils.textColorCode);
        txtp.setTextColor(Ind_KeypadUtils.textColorCode);
        txta.setTextColor(Ind_KeypadUtils.textColorCode);
        txts.setTextColor(Ind_KeypadUtils.textColorCode);
        txtd.setTextColor(Ind_KeypadUtils.textColorCode);
        txtf.setTextColor(Ind_KeypadUtils.textColorCode);
        txtg.setTextColor(Ind_KeypadUtils.textColorCode);
        txth.setTextColor(Ind_KeypadUtils.textColorCode);
        txtj.setTextColor(Ind_KeypadUtils.textColorCode);
        txtk.setTextColor(Ind_KeypadUtils.textColorCode);
        txtl.setTextColor(Ind_KeypadUtils.textColorCode);
        txtz.setTextColor(Ind_KeypadUtils.textColorCode);
        txtx.setTextColor(Ind_KeypadUtils.textColorCode);
        txtc.setTextColor(Ind_KeypadUtils.textColorCode);
        txtv.setTextColor(Ind_KeypadUtils.textColorCode);
        txtb.setTextColor(Ind_KeypadUtils.textColorCode);
        txtn.setTextColor(Ind_KeypadUtils.textColorCode);
        txtm.setTextColor(Ind_KeypadUtils.textColorCode);
        txtdot.setTextColor(Ind_KeypadUtils.textColorCode);
        txtcomma.setTextColor(Ind_KeypadUtils.textColorCode);
        txtnum.setTextColor(Ind_KeypadUtils.textColorCode);

        closeDrawable.setColorFilter(new PorterDuffColorFilter(
                Ind_KeypadUtils.textColorCode, PorterDuff.Mode.SRC_IN));
        MenuDrawable.setColorFilter(new PorterDuffColorFilter(
                Ind_KeypadUtils.textColorCode, PorterDuff.Mode.SRC_IN));
        emojiDrawable.setColorFilter(new PorterDuffColorFilter(
                Ind_KeypadUtils.textColorCode, PorterDuff.Mode.SRC_IN));
        SearchDrawable.setColorFilter(new PorterDuffColorFilter(
                Ind_KeypadUtils.textColorCode, PorterDuff.Mode.SRC_IN));
        ShiftDrawable.setColorFilter(new PorterDuffColorFilter(
                Ind_KeypadUtils.textColorCode, PorterDuff.Mode.SRC_IN));
        DeleteDrawable.setColorFilter(new PorterDuffColorFilter(
                Ind_KeypadUtils.textColorCode, PorterDuff.Mode.SRC_IN));
        SpaceDrawable.setColorFilter(new PorterDuffColorFilter(
                Ind_KeypadUtils.textColorCode, PorterDuff.Mode.SRC_IN));
        EnterDrawable.setColorFilter(new PorterDuffColorFilter(
                Ind_KeypadUtils.textColorCode, PorterDuff.Mode.SRC_IN));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            iv_IconDel.setBackground(DeleteDrawable);
            iv_IconEnter.setBackground(EnterDrawable);
            iv_IconShift.setBackground(ShiftDrawable);
            iv_IconSpace.setBackground(SpaceDrawable);
            menu.setBackground(MenuDrawable);
            emoji.setBackground(emojiDrawable);
            search.setBackground(SearchDrawable);
            close.setBackground(closeDrawable);
            changeRelativeWeight.setBackground(topBg);
        } else {
            iv_IconDel.setBackgroundDrawable(DeleteDrawable);
            iv_IconEnter.setBackgroundDrawable(EnterDrawable);
            iv_IconShift.setBackgroundDrawable(ShiftDrawable);
            iv_IconSpace.setBackgroundDrawable(SpaceDrawable);
            menu.setBackgroundDrawable(MenuDrawable);
            emoji.setBackgroundDrawable(emojiDrawable);
            search.setBackgroundDrawable(SearchDrawable);
            close.setBackgroundDrawable(closeDrawable);
            changeRelativeWeight.setBackgroundDrawable(topBg);
        }
        // For a downloaded theme, selectedKeyboard_trans and keybg are the same object, so the
        // second setAlpha repeats the first with the same value.
        selectedKeyboard_trans.setAlpha(Ind_KeypadUtils.transparentKey);
        keybg.setAlpha(Ind_KeypadUtils.transparentKey);
        topBg.setAlpha(Ind_KeypadUtils.transparentTopbg);
    }

    /**
     * The keyboard preview and the button area split the parent by weight: 5.5 to 5.5 in portrait
     * and 5.0 to 5.5 in landscape, so the preview is a little smaller in landscape. isLandscape is
     * set to flg before IndsetKeyboardBackgrounds reads it.
     */
    private void setOrientationPreview(boolean flg) {
        if (!flg) {
            param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 5.5f);
            keyboardPreview.setLayoutParams(param);
            param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 5.5f);
            buttonLayout.setLayoutParams(param);
            isLandscape = false;
            IndsetKeyboardBackgrounds();
        } else {
            param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 5.0f);
            keyboardPreview.setLayoutParams(param);

            param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 5.5f);
            buttonLayout.setLayoutParams(param);
            isLandscape = true;
            IndsetKeyboardBackgrounds();
        }
    }

    /**
     * The Intent and request code 0 are equal to those of the PendingIntent that onDestroy
     * schedules, so cancel removes that repeating alarm.
     */
    public void unsetAlarm() {
        Intent myIntent = new Intent(getApplicationContext(),
                Ind_ShowPhotoNotification.class);
        PendingIntent pendingIntent = PendingIntent.getService(
                getApplicationContext(), 0, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        Log.v("StopAlaram", "cancelling notification");
    }

    /**
     * Requests 98 and 99 write mFileTemp and start the crop screen with code 7. FONT_RESULT_CODE
     * only redraws. Every other successful result, including the crop screen's code 7, reloads the
     * image for the orientation in view and redraws. Results other than RESULT_OK are ignored,
     * except for the keyboard-setup request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_FROM_GALLERY:
                    Uri selectedImageUri = data.getData();
                    String path = null;
                    try {
                        // getRealPathFromURI is tried first, and getPathFromUriLolipop only when
                        // it throws. If both fail, the branch ends with a toast before mFileTemp
                        // is touched.
                        path = Ind_KeypadUtils.getRealPathFromURI(getApplicationContext(), selectedImageUri);
                    } catch (Exception e) {
                        try {
                            path = Ind_KeypadUtils.getPathFromUriLolipop(getApplicationContext(), selectedImageUri);
                        } catch (Exception ex) {
                            Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }

                    try {
                        // Decodes in two passes. The first pass, with inJustDecodeBounds, only
                        // fills outWidth and outHeight. calculateInSampleSize uses them to choose
                        // a reduction factor against the screen width and the height less 100 px,
                        // and the second pass decodes the reduced bitmap.
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, opts);
                        opts.inSampleSize = Ind_KeypadUtils.calculateInSampleSize(opts, Ind_KeypadUtils.w, Ind_KeypadUtils.h - 100);
                        opts.inJustDecodeBounds = false;
                        // If path stayed null or the image can't be decoded, the catch skips the
                        // rewrite and the crop screen, so no stale photo is cropped.
                        Bitmap selectedImage = adjustImageOrientation(new File(path), BitmapFactory.decodeFile(path, opts));
                        // The rotated image is re-encoded as JPEG at quality 100 into mFileTemp,
                        // the same file the camera path uses, so both sources leave their result
                        // in one place.
                        FileOutputStream fos = new FileOutputStream(mFileTemp);
                        selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();
                        break;
                    }
                    // The current isLandscape is passed as extra flg; the crop screen's result
                    // comes back here with request code 7.
                    Intent newIntent1 = new Intent(this, Ind_ImageCropActivity.class);
                    newIntent1.putExtra("flg", isLandscape);
                    startActivityForResult(newIntent1, 7);
                    break;

                // The camera has already written mFileTemp, which is decoded, rotated by its EXIF
                // tag and written back over itself. The output stream is opened only after
                // decoding and rotation, because both read the same file. If any step fails, the
                // stack trace is printed and the crop screen still starts.
                case RESULT_FROM_CAMERA:
                    try {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), opts);
                        opts.inSampleSize = Ind_KeypadUtils.calculateInSampleSize(opts, Ind_KeypadUtils.w, Ind_KeypadUtils.h - 100);
                        opts.inJustDecodeBounds = false;
                        Bitmap selectedImage = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), opts);
                        selectedImage = adjustImageOrientation(mFileTemp, selectedImage);
                        FileOutputStream fos = new FileOutputStream(mFileTemp);
                        selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent newIntent = new Intent(this, Ind_ImageCropActivity.class);
                    newIntent.putExtra("flg", isLandscape);
                    startActivityForResult(newIntent, 7);
                    break;
                // Only redraws; unlike most callers, it sets the key backgrounds again before
                // applying the font and colours.
                case FONT_RESULT_CODE:

                    try {
                        showProgress();
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                setKeyBackgroundNull();
                                setKeyBackground();
                                applyFontStyleAndColor();
                            }
                        }, 2000);

                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                hideProgress();
                            }
                        }, 3000);
                    } catch (Exception e) {
                    }

                    break;
                default:

                    // Reached after the crop screen returns. The new image for the orientation in
                    // view is shown, the photo rows follow that orientation's photo flag, and the
                    // full redraw runs. Any exception here is caught and no message is shown.
                    try {
                        if (!isLandscape) {
                            ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
                        } else {
                            ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
                        }
                        if (!isLandscape) {
                            if (!Ind_KeypadUtils.isPhotoSet) {
                                change_photo_lay.setVisibility(View.GONE);
                                photo_select_lay.setVisibility(View.VISIBLE);
                            } else {
                                change_photo_lay.setVisibility(View.VISIBLE);
                                photo_select_lay.setVisibility(View.GONE);
                            }
                        } else {
                            if (!Ind_KeypadUtils.isLandScapePhotoSet) {
                                change_photo_lay.setVisibility(View.GONE);
                                photo_select_lay.setVisibility(View.VISIBLE);
                            } else {
                                change_photo_lay.setVisibility(View.VISIBLE);
                                photo_select_lay.setVisibility(View.GONE);
                            }
                        }
                        IndsetClearButtonForPotrait();
                        showProgress();
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                setKeyBackgroundNull();
                                setKeyBackground();
                                applyFontStyleAndColor();
                            }
                        }, 2000);

                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                hideProgress();
                            }
                        }, 3000);
                    } catch (Exception e) {
                    }
                    break;
            }
        }
        // Checked outside the RESULT_OK switch, so a cancelled or failed keyboard setup closes
        // this screen.
        if (requestCode == REQ_ENABLE_KEYBOARD && resultCode != Activity.RESULT_OK) {
            finish();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void openPopupMenu(final Context context, ImageButton btn) {
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.ind_popupdialog, null);
        ListView ls = (ListView) layout.findViewById(R.id.listView1);
        ls.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.ind_menu_list_items_green, R.id.textdata, arr));
        final PopupWindow mDropdown = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        mDropdown.setBackgroundDrawable(new BitmapDrawable());
        mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);


        mDropdown.showAsDropDown(btn, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));

        ls.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                switch (pos) {

                    case 0:
                        try {
                            Intent i = new Intent(Intent.ACTION_SEND);
                            i.setType("text/plain");
                            i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                            String sAux = "\nLet me recommend you this application\n\n";
                            sAux = sAux
                                    + "https://play.google.com/store/apps/details?id="
                                    + context.getPackageName() + " \n\n";
                            i.putExtra(Intent.EXTRA_TEXT, sAux);
                            startActivity(Intent.createChooser(i, "Choose one"));
                        } catch (Exception e) {
                        }

                        mDropdown.dismiss();
                        break;
                    case 1:
                        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        }

                        mDropdown.dismiss();
                        break;

                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Backing out always reports success to the caller.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Reads the EXIF orientation tag of image and turns bitmap by 90, 180 or 270 degrees to match;
     * other tags, the mirrored ones included, leave it as it is. A 3000 x 4000 bitmap tagged
     * ROTATE_90 comes back 4000 x 3000. An IOException while reading EXIF returns null; otherwise
     * the result is a mutable ARGB_8888 copy. A null bitmap throws here, and the callers catch
     * that in their catch blocks.
     */
    public static Bitmap adjustImageOrientation(File image, Bitmap bitmap) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(image.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;

                default:
                    break;
            }

            if (rotate != 0) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                Matrix mtx = new Matrix();
                mtx.preRotate(rotate);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
            }

        } catch (IOException e) {
            return null;
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
    // open the take photo dialog

    private void selectImage() {

        // Choices are matched by their text, so these strings and the ones in the equals checks
        // below must stay identical. The buttons are disabled while the dialog is open and enabled
        // again when it is dismissed, and each tap also enables them again at its end.
        final String[] items = new String[]{"Take Photo", "Choose from Gallery", "Cancel"};

        disableButton();
        final NormalListDialog dialog = new NormalListDialog(this, items);
        dialog.title("Select Photo!")
                .titleBgColor(getResources().getColor(R.color.drawerback)).showAnim("a").dismissAnim("b").show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                enableButton();
            }
        });
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (items[position].equals("Take Photo")) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(mFileTemp));
                        startActivityForResult(intent, RESULT_FROM_CAMERA);
                        dialog.dismiss();
                    } else if (items[position].equals("Choose from Gallery")) {
                        Intent photoPickerIntent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        photoPickerIntent.setType("image/*");
                        startActivityForResult(photoPickerIntent,
                                RESULT_FROM_GALLERY);
                        dialog.dismiss();
                    } else if (items[position].equals("Cancel")) {
                        // Cancel leaves the change-photo row showing.
                        change_photo_lay.setVisibility(View.VISIBLE);
                        photo_select_lay.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Not Supported Device", Toast.LENGTH_LONG).show();
                }
                enableButton();
            }

        });
    }

    /**
     * Restores the current theme image for one orientation off the UI thread, then redraws the
     * preview. onPreExecute disables the orientation buttons, so isLandscape cannot change between
     * doInBackground and onPostExecute. This pd is its own dialog and does not touch the
     * activity's pd.
     */
    class clearTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;

        public clearTask() {
        }

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(Ind_ChooseKeypadImageActivity.this);
            pd.setTitle("Please Wait..");
            pd.setMessage("Setting Theme Background");
            pd.setCancelable(false);
            disableButton();
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Bundled themes are restored by the index tmpThemeNo and downloaded ones from the
            // current online theme; only the image for the orientation in view is rewritten.
            if (!Ind_KeypadUtils.onlineThemeSelected) {
                if (!isLandscape) {
                    Ind_KeypadUtils.setPhotoPortraitOnly(getApplicationContext(), tmpThemeNo);
                } else {
                    Ind_KeypadUtils.setPhotoLandscapeOnly(getApplicationContext(), tmpThemeNo);
                }
            } else {
                if (!isLandscape) {
                    Ind_KeypadUtils.setPhotoFromOnlineThemePortraitOnly(getApplicationContext());
                } else {
                    Ind_KeypadUtils.setPhotoFromOnlineThemeLandscapeOnly(getApplicationContext());
                }
            }
            // The photo flag for the orientation in view is cleared and saved here, on the
            // background thread.
            if (!isLandscape) {
                Ind_KeypadUtils.isPhotoSet = false;
                edit.putBoolean("isPhotoSet", Ind_KeypadUtils.isPhotoSet);
            } else {
                Ind_KeypadUtils.isLandScapePhotoSet = false;
                edit.putBoolean("isLandScapePhotoSet", Ind_KeypadUtils.isLandScapePhotoSet);
            }
            if (Ind_KeypadUtils.isUpHoneycomb) {
                edit.apply();
            } else {
                edit.commit();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (!isLandscape) {
                ivImage.setBackgroundColor(Color.WHITE);
                ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
            } else {
                ivImage.setBackgroundColor(Color.WHITE);
                ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));

            }
            // The rows are first forced to select-photo and then set again from the flag just
            // cleared, so both steps end on select-photo. IndsetClearButtonForPotrait may still
            // switch to change-photo if a background colour is in use.
            change_photo_lay.setVisibility(View.GONE);
            photo_select_lay.setVisibility(View.VISIBLE);
            if (!isLandscape) {
                if (!Ind_KeypadUtils.isPhotoSet) {
                    change_photo_lay.setVisibility(View.GONE);
                    photo_select_lay.setVisibility(View.VISIBLE);
                } else {
                    change_photo_lay.setVisibility(View.VISIBLE);
                    photo_select_lay.setVisibility(View.GONE);
                }
            } else {
                if (!Ind_KeypadUtils.isLandScapePhotoSet) {
                    change_photo_lay.setVisibility(View.GONE);
                    photo_select_lay.setVisibility(View.VISIBLE);
                } else {
                    change_photo_lay.setVisibility(View.VISIBLE);
                    photo_select_lay.setVisibility(View.GONE);
                }
            }
            IndsetClearButtonForPotrait();
            applyFontStyleAndColor();
            setKeyBackgroundNull();
            setKeyBackground();
            enableButton();
            pd.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Only the colour tab and the two orientation buttons are locked; the background and style
     * tabs and all lists stay clickable.
     */
    private void disableButton() {
        btn_Color.setClickable(false);
        btn_potrait.setClickable(false);
        btn_landscape.setClickable(false);
    }

    private void enableButton() {
        btn_Color.setClickable(true);
        btn_potrait.setClickable(true);
        btn_landscape.setClickable(true);
    }

    /**
     * Cancels any earlier notification alarm and schedules a new one. FLAG_CANCEL_CURRENT replaces
     * an existing matching PendingIntent, and am.cancel removes alarms for an equal PendingIntent,
     * so only the alarm set below stays active. fiveMinNoti and the current time as
     * CurrentMiliSeconds are written with commit, which completes before returning.
     */
    @Override
    protected void onDestroy() {
        edit.putBoolean("fiveMinNoti", false);
        Intent notificationIntent = new Intent(getApplicationContext(),
                Ind_ShowPhotoNotification.class);
        PendingIntent contentIntent = PendingIntent.getService(getApplicationContext(), 0,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.cancel(contentIntent);
        Calendar calendar;

        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis()
                + Ind_KeypadUtils.sevendayMillisecond);
        edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
        edit.commit();
        calendar.set(Calendar.HOUR_OF_DAY, Ind_KeypadUtils.HourNotification);
        calendar.set(Calendar.MINUTE, Ind_KeypadUtils.MinuteNotification);
        calendar.set(Calendar.SECOND, Ind_KeypadUtils.SecondNotification);
        // The alarm first fires on the day reached by adding sevendayMillisecond to now, at the
        // fixed hour, minute and second from Ind_KeypadUtils, then repeats every day. Because the
        // clock time is overwritten, the first fire can be hours before or after the exact offset.
        // For example, an offset landing at 15:00 with an hour of 10 fires five hours early.
        am.setRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                contentIntent);

        // System.gc only asks the runtime to collect garbage; it does not promise that the preview
        // bitmaps are freed.
        System.gc();

        super.onDestroy();
    }

    /**
     * Handles the four rows of the settings popup, and each row dismisses pwindow. llSetting
     * shares an invite text and llRate and llMore open store pages. llPrivacy opens
     * PrivacyPolicyActivity and then shows the interstitial if it has loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.llSetting:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                "Try this awesome application "
                                        + getResources().getString(R.string.app_name)
                                        + " .click the link to download now http://play.google.com/store/apps/details?id="
                                        + getPackageName());
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
                pwindow.dismiss();
                break;

            case R.id.llRate:
                pwindow.dismiss();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                        + getPackageName())));
                break;

            case R.id.llPrivacy:
                pwindow.dismiss();
                Intent i = new Intent(Ind_ChooseKeypadImageActivity.this, PrivacyPolicyActivity.class);
                startActivity(i);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;

            case R.id.llMore:
                pwindow.dismiss();
                String developerid = getString(R.string.developer_id);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id="
                                + developerid));
                startActivity(browserIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Turns the selected language's display name into a file name. "(" takes priority: "Hindi(IN)"
     * becomes "Hindi". Otherwise the text before the first "." is kept, so "Hindi.txt" becomes
     * "Hindi" and "a.b.txt" becomes "a"; a name with neither is used whole. The dictionary loads
     * only when rootPath/dictionaries/<name>.txt exists.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void loadDictionaryAgain() {
        try {
            String name = Ind_KeypadUtils.selectLangName;
            if ((name.contains("("))) {
                name = name.substring(0, name.indexOf("(", 0));
            } else {
                if (name.lastIndexOf(".") >= 0) {
                    name = name.substring(0, name.indexOf(".", 0));
                }
            }

            File f = new File(Ind_KeypadUtils.rootPath + "/dictionaries/" + name
                    + ".txt");

            if (f.exists()) {
                if (Ind_KeypadUtils.isUpHoneycomb) {
                    new Ind_DictionaryLoadingTask(getApplicationContext())
                            .executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR, f);
                } else {
                    new Ind_DictionaryLoadingTask(getApplicationContext()).execute(f);
                }
            }
        } catch (NumberFormatException ex) {

        }
    }

    /**
     * Copies the asset in 1 KB chunks. A failure is reported with a toast on the UI thread, and
     * destFile may be left partly written.
     */
    private void copyFile(String filename, File destFile) {
        AssetManager assets = getAssets();

        InputStream in = null;
        OutputStream out = null;

        try {
            in = assets.open(filename);
            out = new FileOutputStream(destFile);

            byte[] buffer = new byte[1024];
            int read;
            // read returns how many bytes it filled, which can be fewer than 1024 on the last
            // chunk, and -1 at end of stream; a 2500-byte asset is written as 1024, 1024 and 452
            // bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

        } catch (IOException e) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),
                            "Failed to copy english dictionary", Toast.LENGTH_LONG)
                            .show();
                }
            });
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Runs AddDictionaryWord on a worker thread, after calling setPhoto with 0 if the portrait
     * keyboard image in file is missing. onPostExecute runs on the UI thread once that work has
     * finished and sets dictionaryisLoad.
     */
    private class DictionaryLoad1 extends AsyncTask<String, String, String> {

        private String resp = "load";

        @Override
        protected String doInBackground(String... params) {

            if (!file.exists()) {

                Ind_KeypadUtils.setPhoto(getApplicationContext(), 0);

            }
            AddDictionaryWord();
            return resp;

        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected void onPostExecute(String result) {
            Ind_KeypadUtils.dictionaryisLoad = true;
        }

        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * Matches by substring: the package name is searched for in the text form of the enabled
     * input-method list, so any enabled entry whose text contains this package counts.
     */
    private boolean KeyboardIsEnabled() {
        String list;
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        list = im.getEnabledInputMethodList().toString();
        return list.contains(getApplicationContext().getPackageName());
    }

    /**
     * Compares the system's default input method, stored as a flattened component name, with this
     * app's Ind_SimpleIMEService component. A different default, or a value that does not parse to
     * a component, returns false.
     */
    private boolean KeyboardIsSet() {
        String id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        ComponentName defaultInputMethod = ComponentName.unflattenFromString(id);
        ComponentName myInputMethod = new ComponentName(getApplicationContext(), Ind_SimpleIMEService.class);
        return myInputMethod.equals(defaultInputMethod);
    }

    /**
     * KitKat (API 19) and newer count as supporting emoji. The value is only put into the editor,
     * and the caller's apply or commit stores it.
     */
    private void emojiSupported() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Ind_KeypadUtils.emojisupport = true;
            } else {
                Ind_KeypadUtils.emojisupport = false;
            }

        } catch (Exception e) {
            Ind_KeypadUtils.emojisupport = false;
        }

        edit.putBoolean("emojisupport", Ind_KeypadUtils.emojisupport);

    }

    /**
     * A new interstitial is created and loaded on every resume, so the landscape button and the
     * privacy row show the ad requested at the latest resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
}
