/*
 * Holds the keyboard's shared state as static fields, plus the file helpers that fill the
 * keyboard's background images. Screens change fields and save them, and setStaticVariables
 * reloads them. The image helpers copy a bundled or downloaded background into two fixed files in
 * app storage, keyboard_image.png and keyboard_image_land.png, which the crop screen also writes.
 * In a new process the fields hold their initial values until setStaticVariables runs.
 */
package rah.bkson.indiankeyboard.indiankeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The keyboard's settings shared by the screens and the keyboard service. Each field is saved in
 * THEME_PREFS by the screen that changes it, and setStaticVariables reads them all back.
 */
public class Ind_KeypadUtils {

    /**
     * Name of the preferences file that every theme setting is saved to and read from.
     */
    public static final String THEME_PREFS = "THEME_PREFS";

    /**
     * Starts empty and is replaced by the saved "sdpath" value when there is one.
     */
    public static String SDPATH = "";
    public static String rootPath;
    public static int w, h;
    /**
     * Set once, when the class loads, from the running platform version.
     */
    public static boolean isUpHoneycomb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    public static boolean isPhotoSet, isLandScapePhotoSet;
    public static boolean ispotraitbgcolorchange, islandscapebgcolorchange;
    public static int backgroundColorsetid, backgroundColorsetidLand;
    public static int defaultBgColor = Color.BLACK;
    /**
     * CurrentBackroundColor and CurrentFontColor are positions in the colour swatch lists, not
     * colours; CurrentFontStyle is a position in fontFromAsset.
     */
    public static int CurrentBackroundColor, CurrentFontColor, CurrentFontStyle;
    public static int textColorCode = Color.WHITE, hintColorCode = Color.WHITE;
    public static boolean isColorCodeChange;
    /**
     * 255 means fully opaque, the value the bundled-theme screen resets both to.
     */
    public static int transparentKey = 255, transparentTopbg = 255;

    public static int selectedThemeNo;
    public static boolean isStatic;
    public static boolean onlineThemeSelected;
    public static String onlineSelectedThemePackageName;
    /**
     * Starts at 1, which is used as N in the themeN folder name when nothing is saved.
     */
    public static int selectedOnlineThemeNo = 1;

    public static int CurrentLang, flg_lang_change;
    public static String selectLangName = "English";
    public static boolean dictionaryisLoad;
    /**
     * Wrapped as a synchronized list because the dictionary tasks fill or replace it from a
     * background thread.
     */
    public static List<String> SuggestionWords = Collections.synchronizedList(new ArrayList<String>());

    public static boolean emojisupport;
    public static boolean isSearchOpen;

    /**
     * Seven days in milliseconds: 7 * 24 * 60 * 60 * 1000 = 604,800,000.
     */
    public static final long sevendayMillisecond = 7L * 24 * 60 * 60 * 1000;
    public static int HourNotification = 10, MinuteNotification = 0, SecondNotification = 0;

    /**
     * Font files in assets by font style; style 0 draws with rob.ttf.
     */
    public static String[] fontFromAsset = {"rob.ttf", "book.otf", "heavy.otf", "serif.ttf", "serif_bold.ttf",
            "mono.ttf", "mono_bold.ttf", "serif_italic.ttf", "light.ttf", "oblique.ttf"};

    public static void setStaticVariables(Context context) {
        // Missing keys fall back to the same defaults the fields start with, so a first run gives
        // white text, opaque keys and a black default background.
        SharedPreferences prefs = context.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
        transparentKey = prefs.getInt("KeyTrans", 255);
        transparentTopbg = prefs.getInt("transparentTopbg", 255);
        textColorCode = prefs.getInt("textColorCode", Color.WHITE);
        // Hint colour defaults to the text colour just loaded, so this line must follow the
        // textColorCode line.
        hintColorCode = prefs.getInt("hintColorCode", textColorCode);
        isColorCodeChange = prefs.getBoolean("isColorCodeChange", false);
        // Saved under the shorter keys CurrFontColor and CurrFontStyle, not under the field names.
        CurrentFontColor = prefs.getInt("CurrFontColor", 0);
        CurrentFontStyle = prefs.getInt("CurrFontStyle", 0);
        isPhotoSet = prefs.getBoolean("isPhotoSet", false);
        isLandScapePhotoSet = prefs.getBoolean("isLandScapePhotoSet", false);
        ispotraitbgcolorchange = prefs.getBoolean("ispotraitbgcolorchange", false);
        islandscapebgcolorchange = prefs.getBoolean("islandscapebgcolorchange", false);
        backgroundColorsetid = prefs.getInt("backgroundColorsetid", 0);
        backgroundColorsetidLand = prefs.getInt("backgroundColorsetidLand", 0);
        defaultBgColor = prefs.getInt("defaultBgColor", Color.BLACK);
        selectedThemeNo = prefs.getInt("selectedThemeNo", 0);
        isStatic = prefs.getBoolean("staticTheme", false);
        onlineThemeSelected = prefs.getBoolean("onlineThemeSelected", false);
        onlineSelectedThemePackageName = prefs.getString("onlineSelectedThemePackageName", null);
        selectedOnlineThemeNo = prefs.getInt("selectedOnlineThemeNo", 1);
        emojisupport = prefs.getBoolean("emojisupport", false);
        // Falls back to the current SDPATH, so a value set before this call survives when nothing
        // is saved.
        SDPATH = prefs.getString("sdpath", SDPATH);
        rootPath = context.getFilesDir().getAbsolutePath();

        // Language lives in the default preferences file, not in THEME_PREFS; the current and the
        // changed language both start from the same saved value.
        SharedPreferences langPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        CurrentLang = flg_lang_change = langPrefs.getInt("flg_lang_change", 0);
        selectLangName = langPrefs.getString("SelectedLangName", "English");
    }

    public static int DpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 40dp at density 1.5 gives 60, and 5dp at 0.75 gives 3.75,
        // rounded to 4.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The largest power of two that keeps the decoded image at least reqWidth by reqHeight.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // options must already hold outWidth and outHeight, as after a bounds-only decode. Doubles
        // while the next halving still fits both sides: for 4000 by 3000 with a 1000 by 700
        // request, 4 gives 1000 by 750, which fits, and 8 gives 500 by 375, which does not, so the
        // result is 4. A request larger than the image gives 1.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static String getRealPathFromURI(Context context, Uri uri) {
        // Queries the given Uri itself for the media data column, with no filter.
        return queryDataColumn(context, uri, null, null);
    }

    /**
     * Document Uris from the system picker name the image by "type:id" and are looked up in the
     * media store.
     */
    public static String getPathFromUriLolipop(Context context, Uri uri) {
        // Keeps only the part after the colon, so a document id "image:42" queries the media row
        // with _ID 42; an id with no colon throws here.
        String id = DocumentsContract.getDocumentId(uri).split(":")[1];
        return queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media._ID + "=?", new String[]{id});
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                selection, args, null);
        try {
            // Reads the data column of the first row; the cursor is closed whether the read
            // succeeds or throws.
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
    }

    public static void setPhoto(Context context, int theme) {
        setPhotoPortraitOnly(context, theme);
        setPhotoLandscapeOnly(context, theme);
    }

    public static void setPhotoPortraitOnly(Context context, int theme) {
        copyAlbum(context, theme, "keyboard_image.png");
    }

    public static void setPhotoLandscapeOnly(Context context, int theme) {
        copyAlbum(context, theme, "keyboard_image_land.png");
    }

    public static void setPhotoFromOnlineThemePortraitOnly(Context context) {
        copyOnlineBackground(context, "keyboard_image.png");
    }

    public static void setPhotoFromOnlineThemeLandscapeOnly(Context context) {
        copyOnlineBackground(context, "keyboard_image_land.png");
    }

    /**
     * Bundled theme i is the i-th image of assets/albums in sorted order.
     */
    private static void copyAlbum(Context context, int theme, String target) {
        try {
            String[] albums = context.getAssets().list("albums");
            // Sorting gives each name a fixed index; theme must be less than the number of albums.
            Arrays.sort(albums);
            copy(context.getAssets().open("albums/" + albums[theme]), new File(context.getFilesDir(), target));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copyOnlineBackground(Context context, String target) {
        try {
            // Builds the source from the fields the caller set: folder F with theme 2 reads
            // F/theme2/background.png.
            copy(new FileInputStream(onlineSelectedThemePackageName + "/theme" + selectedOnlineThemeNo + "/background.png"),
                    new File(context.getFilesDir(), target));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites target with the whole stream in 8 KB chunks, then closes both streams, including
     * the input the caller opened, even when a read or write fails.
     */
    public static void copy(InputStream in, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
