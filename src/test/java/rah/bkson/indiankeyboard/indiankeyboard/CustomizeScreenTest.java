/*
 * Robolectric tests, with native graphics, that drive the keyboard's customize screen and the
 * screens it starts: keyboard setup, image crop, privacy policy and the photo reminder
 * notification. Each test checks what those screens save to the theme preferences, which files
 * they write, which views they show and which intents they start. Every test begins from reset app
 * statics, with the keyboard enabled and default and MediaProvider answering the media store
 * authority. Most tests open the screen through start(), and the photo tests pass through crop(),
 * which runs the crop screen on the intent the customize screen started and then hands it the
 * result.
 */
package rah.bkson.indiankeyboard.indiankeyboard;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import rah.bkson.indiankeyboard.R;
import rah.bkson.indiankeyboard.online.Ind_OfflineThemeActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rah.bkson.indiankeyboard.TestSupport.centreColor;
import static rah.bkson.indiankeyboard.TestSupport.context;
import static rah.bkson.indiankeyboard.TestSupport.find;
import static rah.bkson.indiankeyboard.TestSupport.idle;
import static rah.bkson.indiankeyboard.TestSupport.keyboard;
import static rah.bkson.indiankeyboard.TestSupport.writeImage;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomizeScreenTest {
    /**
     * The theme preferences file the app itself writes; it is looked up after reset so each test
     * reads the same store the screen uses.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() {
        rah.bkson.indiankeyboard.TestSupport.reset();
        // Models a phone already set up; the first-start and setup-screen tests override this with
        // keyboard(false, false).
        keyboard(true, true);
        prefs = context().getSharedPreferences(Ind_KeypadUtils.THEME_PREFS, Context.MODE_PRIVATE);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * setup() runs create through resume; idle(4) then runs four seconds of looper time and lets
     * background tasks post back, so the screen's startup loads have finished before any
     * assertion.
     */
    Ind_ChooseKeypadImageActivity start() {
        Ind_ChooseKeypadImageActivity activity = Robolectric.buildActivity(Ind_ChooseKeypadImageActivity.class).setup().get();
        idle(4);
        return activity;
    }

    /**
     * Returns null when the view has no drawable; any drawable other than a BitmapDrawable makes
     * the cast throw ClassCastException.
     */
    static Bitmap shown(ImageView view) {
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void launcherActivityStartsAndShowsTheKeyboardPreview() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context().getPackageName());
        ResolveInfo info = context().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // Resolves the launcher entry from the manifest, as a home screen would, rather than
        // naming the activity class.
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        idle(4);

        assertTrue(activity instanceof Ind_ChooseKeypadImageActivity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.keyboardPreview).getVisibility());
        // A NinePatchDrawable on the preview key shows that a nine-patch key image was applied,
        // not a plain colour.
        assertTrue(activity.findViewById(R.id.buttonq).getBackground() instanceof NinePatchDrawable);
    }

    @Test
    public void firstStartSavesDefaultsMakesFilesAndLoadsWords() throws Exception {
        // The keyboard is neither enabled nor default, so the screen must send the user to setup.
        keyboard(false, false);
        Ind_ChooseKeypadImageActivity activity = start();

        // getBoolean falls back to true when the key is absent, so reading false proves the first
        // start wrote the flag.
        assertFalse(prefs.getBoolean("isFirst", true));
        assertEquals("0clouds", prefs.getString("folderName", null));
        assertEquals(Ind_KeypadUtils.SDPATH, prefs.getString("sdpath", null));
        assertTrue(new File(Ind_KeypadUtils.SDPATH).isDirectory());
        // A non-empty file shows the English dictionary was copied out into the files directory.
        assertTrue(new File(activity.getFilesDir(), "dictionaries/English.txt").length() > 0);
        Bitmap photo = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "keyboard_image.png").getPath());
        Bitmap clouds = BitmapFactory.decodeStream(activity.getAssets().open("albums/0clouds.png"));
        // Only the centre pixels are compared, so the check holds whatever size the saved copy of
        // albums/0clouds.png has.
        assertEquals(clouds.getPixel(clouds.getWidth() / 2, clouds.getHeight() / 2), photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
        // SuggestionWords is cleared by reset, so finding "keyboard" in it proves the word list
        // was loaded during this start.
        assertTrue(Ind_KeypadUtils.SuggestionWords.contains("keyboard"));

        // On first start the screen starts the setup screen for result; delivering RESULT_CANCELED
        // back to it must finish the customize screen.
        ShadowActivity.IntentForResult setup = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Ind_SetKeyBoardActivity.class.getName(), setup.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(setup.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setupScreenReturnsOkOnceTheKeyboardIsEnabledAndChosen() {
        keyboard(false, false);
        // The controller is kept so the test can pause and resume the same activity later.
        ActivityController<Ind_SetKeyBoardActivity> controller = Robolectric.buildActivity(Ind_SetKeyBoardActivity.class).setup();
        Ind_SetKeyBoardActivity setup = controller.get();
        setup.findViewById(R.id.btnEnableKeyboard).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(setup).getNextStartedActivity().getAction());
        // The keyboard is now enabled but still not the default. Coming back to the screen through
        // pause and resume must leave it open.
        keyboard(true, false);
        controller.pause().resume();
        assertFalse(setup.isFinishing());

        setup.findViewById(R.id.btnChooseKeyboard).performClick();
        // The test makes the keyboard default itself and then returns window focus; only after
        // that does the screen finish, with RESULT_OK.
        keyboard(true, true);
        setup.onWindowFocusChanged(true);
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
    }

    @Test
    public void setupScreenBackReturnsCanceled() {
        keyboard(false, false);
        Ind_SetKeyBoardActivity setup = Robolectric.buildActivity(Ind_SetKeyBoardActivity.class).setup().get();
        setup.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(setup).getResultCode());
    }

    @Test
    public void previewWearsTheThemeAndFollowsTheOrientation() throws Exception {
        // isFirst false skips the first-start work; tmpPos is set to 3 for the saved theme.
        prefs.edit().putBoolean("isFirst", false).putInt("tmpPos", 3).commit();
        File files = context().getFilesDir();
        // The portrait and landscape photos differ in width, 30 and 60, so the image view's bitmap
        // width tells which one is shown.
        writeImage(new File(files, "keyboard_image.png"), 30, 10, Color.RED);
        writeImage(new File(files, "keyboard_image_land.png"), 60, 10, Color.BLUE);
        Ind_ChooseKeypadImageActivity activity = start();

        Drawable key = activity.findViewById(R.id.buttonq).getBackground();
        // The expected colours are sampled the same way from the app's own key_unpresed40 and
        // top_bg40 drawables, so the test does not depend on what those colours are.
        assertEquals(centreColor(context().getResources().getDrawable(R.drawable.key_unpresed40)), centreColor(key));
        assertEquals(centreColor(context().getResources().getDrawable(R.drawable.top_bg40)),
                centreColor(activity.findViewById(R.id.relativeChangeWight).getBackground()));
        ImageView photo = (ImageView) activity.findViewById(R.id.iv_image);
        assertEquals(30, shown(photo).getWidth());

        activity.findViewById(R.id.landscapeButton).performClick();
        idle(4);
        assertEquals(60, shown(photo).getWidth());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.landscapelay).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.potraitlay).getVisibility());
        // A delta of 0 requires the preview's layout weight to be exactly 5 in landscape.
        assertEquals(5.0f, ((LinearLayout.LayoutParams) activity.findViewById(R.id.keyboardPreview).getLayoutParams()).weight, 0);

        activity.findViewById(R.id.potraitButton).performClick();
        idle(4);
        assertEquals(30, shown(photo).getWidth());
    }

    @Test
    public void previewShowsTheBackgroundColourInsteadOfThePhoto() {
        prefs.edit().putBoolean("isFirst", false).putBoolean("ispotraitbgcolorchange", true).putInt("defaultBgColor", Color.GREEN).commit();
        // reset already loaded the statics before these preferences were written, so they are
        // reloaded here for the screen to see the colour flag.
        Ind_KeypadUtils.setStaticVariables(context());
        Ind_ChooseKeypadImageActivity activity = start();
        ImageView photo = (ImageView) activity.findViewById(R.id.iv_image);
        // With the colour flag set, the view has no bitmap at all and shows the colour as a
        // ColorDrawable background.
        assertNull(shown(photo));
        assertEquals(Color.GREEN, ((ColorDrawable) photo.getBackground()).getColor());
    }

    /**
     * The phone's media store: gallery picks resolve through its DATA column, and the camera
     * intent's file has it scan the file.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Set by a test before the app queries. Every query returns this value, whatever its URI,
         * projection or selection, as a one-row cursor with only the DATA column.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true tells the framework the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Whatever the method, the reply carries a file URI for arg under EXTRA_STREAM; a null
            // arg makes new File throw NullPointerException.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * The remaining operations do nothing, reporting no type, no inserted row and a count of
         * 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Runs the crop screen the customize screen started and hands its result back.
     */
    static void crop(Ind_ChooseKeypadImageActivity activity) {
        // The latest intent started for result must target the crop screen, or the class name
        // check fails.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Ind_ImageCropActivity.class.getName(), started.intent.getComponent().getClassName());
        // The crop screen is built with the very intent the customize screen sent, so it gets the
        // same extras.
        Ind_ImageCropActivity crop = Robolectric.buildActivity(Ind_ImageCropActivity.class, started.intent).setup().get();
        crop.findViewById(R.id.cropDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The result is handed back with the original intent and no data Intent, so the customize
        // screen must pick up what the crop screen wrote.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        // Lets the customize screen's reload after the result finish before the caller asserts.
        idle(4);
    }

    @Test
    public void galleryPhotoIsCroppedIntoThePortraitPhoto() throws Exception {
        // An 800 by 800 magenta JPEG; its path goes to MediaProvider so the gallery URI resolves
        // to this file through the DATA column.
        File picked = new File(context().getCacheDir(), "picked.jpg");
        writeImage(picked, 800, 800, Color.MAGENTA);
        MediaProvider.path = picked.getAbsolutePath();
        Ind_ChooseKeypadImageActivity activity = start();
        // Discards what the screen started for result on start, so the next lookup returns the
        // gallery pick.
        shadowOf(activity).getNextStartedActivityForResult();

        activity.findViewById(R.id.btngallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        crop(activity);

        Bitmap photo = BitmapFactory.decodeFile(activity.getFilesDir() + "/keyboard_image.png");
        // The saved width divided by height must match the crop screen's portrait ratio to within
        // 0.01.
        assertEquals(Ind_ImageCropActivity.PORTRAIT_RATIO, photo.getWidth() / (float) photo.getHeight(), 0.01);
        // JPEG is lossy, so magenta is checked loosely at pixel (5, 5): red above 240 and green
        // below 15.
        assertTrue(Color.red(photo.getPixel(5, 5)) > 240 && Color.green(photo.getPixel(5, 5)) < 15);
        assertTrue(Ind_KeypadUtils.isPhotoSet);
        assertTrue(prefs.getBoolean("isPhotoSet", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.changephoto_lay).getVisibility());
        assertEquals(photo.getWidth(), shown((ImageView) activity.findViewById(R.id.iv_image)).getWidth());
    }

    @Test
    public void cameraPhotoInLandscapeIsCroppedIntoTheLandscapePhoto() throws Exception {
        Ind_ChooseKeypadImageActivity activity = start();
        shadowOf(activity).getNextStartedActivityForResult();
        // Switching to landscape before the camera makes the crop target the landscape photo.
        activity.findViewById(R.id.landscapeButton).performClick();
        idle(4);

        activity.findViewById(R.id.btncamera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera click set the static mFileTemp; writing a 900 by 600 image there stands for
        // the camera's output.
        writeImage(Ind_ChooseKeypadImageActivity.mFileTemp, 900, 600, Color.CYAN);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(activity);

        Bitmap photo = BitmapFactory.decodeFile(activity.getFilesDir() + "/keyboard_image_land.png");
        assertEquals(Ind_ImageCropActivity.LANDSCAPE_RATIO, photo.getWidth() / (float) photo.getHeight(), 0.01);
        assertTrue(Ind_KeypadUtils.isLandScapePhotoSet);
        // Only the landscape flag is set; the portrait flag stays false.
        assertFalse(Ind_KeypadUtils.isPhotoSet);
    }

    @Test
    public void cropBackReturnsCanceledAndKeepsThePhoto() throws Exception {
        // No customize screen runs in this test, so the static temp file the crop screen reads is
        // set directly.
        Ind_ChooseKeypadImageActivity.mFileTemp = new File(context().getCacheDir(), "temp.jpeg");
        writeImage(Ind_ChooseKeypadImageActivity.mFileTemp, 100, 100, Color.CYAN);
        Ind_ImageCropActivity crop = Robolectric.buildActivity(Ind_ImageCropActivity.class).setup().get();
        crop.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        // Backing out writes no keyboard_image.png and leaves the photo flag false.
        assertFalse(new File(context().getFilesDir(), "keyboard_image.png").exists());
        assertFalse(Ind_KeypadUtils.isPhotoSet);
    }

    @Test
    public void changePhotoDialogOffersCameraGalleryAndCancel() {
        prefs.edit().putBoolean("isFirst", false).putBoolean("isPhotoSet", true).commit();
        Ind_KeypadUtils.setStaticVariables(context());
        Ind_ChooseKeypadImageActivity activity = start();
        // The three items are camera, gallery and cancel; cancel starts nothing, so its expected
        // action is null.
        String[] expected = {MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_PICK, null};
        for (int item = 0; item < 3; item++) {
            // The dialog is opened again on each pass because choosing an item closes it.
            activity.findViewById(R.id.btnchange).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
            assertEquals(3, list.getCount());
            list.performItemClick(list.getChildAt(item), item, item);
            // Runs what the click posted, such as the dismiss, before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            // A null lookup means nothing was started, which must line up with the null expected
            // for cancel.
            assertEquals(expected[item], started == null ? null : started.intent.getAction());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.changephoto_lay).getVisibility());
    }

    @Test
    public void clearBringsBackTheThemeImageAndCancelsTheReminder() throws Exception {
        prefs.edit().putBoolean("isFirst", false).putInt("tmpPos", 2).putBoolean("isPhotoSet", true).commit();
        Ind_KeypadUtils.setStaticVariables(context());
        writeImage(new File(context().getFilesDir(), "keyboard_image.png"), 30, 10, Color.RED);
        // One full run and destroy schedules the photo reminder; the test then checks there is
        // exactly one alarm.
        Robolectric.buildActivity(Ind_ChooseKeypadImageActivity.class).setup().destroy();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());

        Ind_ChooseKeypadImageActivity activity = start();
        activity.findViewById(R.id.btnclear).performClick();
        idle(4);

        // The test takes the theme for tmpPos 2 to be the third album asset name in sorted order.
        String[] albums = context().getAssets().list("albums");
        Arrays.sort(albums);
        Bitmap theme = BitmapFactory.decodeStream(context().getAssets().open("albums/" + albums[2]));
        Bitmap photo = BitmapFactory.decodeFile(activity.getFilesDir() + "/keyboard_image.png");
        // The photo file must now hold the theme image, compared at pixel (0, 0).
        assertEquals(theme.getPixel(0, 0), photo.getPixel(0, 0));
        assertFalse(Ind_KeypadUtils.isPhotoSet);
        assertFalse(prefs.getBoolean("isPhotoSet", true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.selectphoto_lay).getVisibility());
        // Clearing the photo must also cancel the reminder, leaving no scheduled alarms.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void backgroundColourFromThePaletteAndFromThePicker() {
        Ind_ChooseKeypadImageActivity activity = start();
        Ind_HorizontalListView palette = (Ind_HorizontalListView) activity.findViewById(R.id.BgColorList);
        // The palette's first LinearLayout holds the colour cells; child 3 is the fourth colour.
        find(palette, LinearLayout.class).getChildAt(3).performClick();
        idle(4);
        // dialogColors is the screen's palette array, so index 3 matches the cell clicked.
        int colour = activity.dialogColors[3];
        assertEquals(colour, prefs.getInt("defaultBgColor", 0));
        // Picking a colour sets both the portrait and the landscape colour flags.
        assertTrue(prefs.getBoolean("ispotraitbgcolorchange", false) && prefs.getBoolean("islandscapebgcolorchange", false));
        assertEquals(3, prefs.getInt("backgroundColorsetid", 0));
        assertEquals(colour, ((ColorDrawable) activity.findViewById(R.id.iv_image).getBackground()).getColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.changephoto_lay).getVisibility());

        activity.findViewById(R.id.BgColorListimg).performClick();
        // Saturation 100 maps to 1 and value 50 to 0.5, so the expected colour is HSV {0, 1, 0.5},
        // a half-bright red.
        pickColour(0, 100, 50);
        idle(4);
        assertEquals(Color.HSVToColor(new float[]{0, 1, 0.5f}), prefs.getInt("defaultBgColor", 0));
        // The fallback is -1, so reading 0 proves the picker wrote backgroundColorsetid back to 0
        // from 3.
        assertEquals(0, prefs.getInt("backgroundColorsetid", -1));
    }

    /**
     * Sets the open colour picker to hue, saturation and value, then presses OK.
     */
    static void pickColour(int hue, int saturation, int value) {
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // The first SeekBar found in the dialog; its parent is taken to hold all the colour bars.
        SeekBar first = find(root, SeekBar.class);
        LinearLayout bars = (LinearLayout) first.getParent();
        int[] values = {hue, saturation, value};
        int n = 0;
        // Bars get values in the order they appear: hue, then saturation, then value. A fourth
        // SeekBar would run past the array and throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < bars.getChildCount(); i++) {
            if (bars.getChildAt(i) instanceof SeekBar) {
                ((SeekBar) bars.getChildAt(i)).setProgress(values[n++]);
            }
        }
        // The colour is applied only when the positive button is pressed.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void textColourFromThePaletteAndFromThePicker() {
        Ind_ChooseKeypadImageActivity activity = start();
        activity.findViewById(R.id.buttonColor).performClick();
        // The colour button must reveal the font colour layout before its list can be clicked.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.FontColorLayout).getVisibility());
        find(activity.findViewById(R.id.FontColorList), LinearLayout.class).getChildAt(5).performClick();
        idle(4);
        int colour = activity.dialogColors[5];
        // CurrFontColor holds the palette index, 5, while textColorCode holds the colour itself.
        assertEquals(5, prefs.getInt("CurrFontColor", 0));
        assertEquals(colour, prefs.getInt("textColorCode", 0));
        assertEquals(colour, ((TextView) activity.findViewById(R.id.textViewq)).getCurrentTextColor());

        activity.findViewById(R.id.FontColorListimg).performClick();
        // Hue 240 at full saturation and value is pure blue, equal to Color.BLUE.
        pickColour(240, 100, 100);
        idle(4);
        assertEquals(Color.BLUE, ((TextView) activity.findViewById(R.id.textViewq)).getCurrentTextColor());
        assertEquals(Color.BLUE, prefs.getInt("textColorCode", 0));
    }

    @Test
    public void fontStyleFromTheList() {
        Ind_ChooseKeypadImageActivity activity = start();
        TextView q = (TextView) activity.findViewById(R.id.textViewq);
        Object before = q.getTypeface();
        activity.findViewById(R.id.buttonStyle).performClick();
        LinearLayout fonts = find(activity.findViewById(R.id.FontList), LinearLayout.class);
        // There are ten font choices; child 4 is the fifth.
        assertEquals(10, fonts.getChildCount());
        fonts.getChildAt(4).performClick();
        idle(4);
        assertEquals(4, Ind_KeypadUtils.CurrentFontStyle);
        assertEquals(4, prefs.getInt("CurrFontStyle", 0));
        // assertNotSame checks the preview key got a different Typeface object.
        assertNotSame(before, q.getTypeface());
        // The chosen entry in the list is marked by white text.
        assertEquals(Color.WHITE, ((TextView) fonts.getChildAt(4)).getCurrentTextColor());
    }

    @Test
    public void transparencySeekBarFadesKeysAndTopBarAndSaves() {
        Ind_ChooseKeypadImageActivity activity = start();
        SeekBar bar = (SeekBar) activity.findViewById(R.id.setTranparentKeySeekBar);
        bar.setProgress(100);
        // setProgress alone does not end a drag, so the listener's onStopTrackingTouch is called
        // by hand to make the screen save.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // A progress of 100 out of 255 is 39.2 percent, shown as "39%".
        assertEquals("39%", ((TextView) activity.findViewById(R.id.totalpercentage)).getText().toString());
        assertEquals(100, prefs.getInt("KeyTrans", 0));
        // The top bar keeps its own alpha: 200 at progress 100, still 200 at 30, and 255 at 200.
        assertEquals(200, prefs.getInt("transparentTopbg", 0));
        assertEquals(100, activity.findViewById(R.id.buttonq).getBackground().getAlpha());
        assertEquals(200, activity.findViewById(R.id.relativeChangeWight).getBackground().getAlpha());

        // These two probes skip onStopTrackingTouch, so the static must follow progress changes on
        // their own.
        bar.setProgress(30);
        assertEquals(200, Ind_KeypadUtils.transparentTopbg);
        bar.setProgress(200);
        assertEquals(255, Ind_KeypadUtils.transparentTopbg);
    }

    @Test
    public void settingsPopupSharesRatesShowsMoreAppsAndPrivacyPolicy() {
        Ind_ChooseKeypadImageActivity activity = start();
        // Discards the start-for-result from startup so the lookups below see only the popup's
        // intents.
        shadowOf(activity).getNextStartedActivityForResult();
        int[] rows = {R.id.llSetting, R.id.llRate, R.id.llMore, R.id.llPrivacy};
        // Expected substrings are matched against each started intent's URI: a share chooser, a
        // details?id= link for this package, a developer page, and the privacy policy activity's
        // class name.
        String[] expected = {Intent.ACTION_CHOOSER, "details?id=" + activity.getPackageName(), "developer?id=", "PrivacyPolicyActivity"};
        for (int i = 0; i < rows.length; i++) {
            // The popup is opened again on each pass because clicking a row dismisses it.
            activity.findViewById(R.id.btnkeyboardSetting).performClick();
            PopupWindow popup = shadowOf(context()).getLatestPopupWindow();
            popup.getContentView().findViewById(rows[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // The intent's URI is the failure message, so a mismatch shows what was actually
            // started.
            assertTrue(started.toUri(0), started.toUri(0).contains(expected[i]));
            assertFalse(popup.isShowing());
        }
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertTrue(((TextView) privacy.findViewById(R.id.privacyText)).getText().toString().startsWith("Privacy Policy"));
    }

    @Test
    public void backArrowOpensTheDrawerWhoseEntriesOpenTheScreens() {
        Ind_ChooseKeypadImageActivity activity = start();
        shadowOf(activity).getNextStartedActivityForResult();
        activity.findViewById(R.id.btnBack).performClick();
        // The drawer slides open as it is drawn frame by frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
        // Forty frames of 20 ms each give the drawer 800 ms of clock time and drawing to open.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(activity.mDrawerLayout.isDrawerVisible(activity.mDrawerList));

        // Item 1 opens the offline themes screen; item 0 starts nothing.
        activity.mDrawerList.performItemClick(null, 1, 1);
        assertEquals(Ind_OfflineThemeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.mDrawerList.performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingSetsTheDailyPhotoReminderWhoseNotificationOpensThisScreen() {
        ActivityController<Ind_ChooseKeypadImageActivity> controller = Robolectric.buildActivity(Ind_ChooseKeypadImageActivity.class).setup();
        idle(4);
        // Destroying the screen is what schedules the reminder.
        controller.destroy();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // The first reminder fires more than six days out and then repeats daily.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + 6 * AlarmManager.INTERVAL_DAY);
        // The alarm's pending intent targets the notification service, which the test then starts
        // with that same intent.
        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Ind_ShowPhotoNotification.class.getName(), service.getComponent().getClassName());

        // startCommand(0, 1) passes flags 0 and start id 1.
        Ind_ShowPhotoNotification notifier = Robolectric.buildService(Ind_ShowPhotoNotification.class, service).create().startCommand(0, 1).get();
        Notification notification = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(Ind_ShowPhotoNotification.NOTIFICATION_ID);
        // The expanded view is the photo's (BigPictureStyle).
        assertNotNull(notification.bigContentView);
        // Tapping the notification opens the customize screen.
        assertEquals(Ind_ChooseKeypadImageActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // After posting, the service must stop itself.
        assertTrue(shadowOf(notifier).isStoppedBySelf());
    }

    /**
     * A downloaded theme's keys come from key_unpresed.9.png of the folder for the screen's density.
     */
    @Test
    @Config(qualifiers = "xxxhdpi")
    public void downloadedThemeGivesTheKeysItsKeyImageForTheDensity() throws Exception {
        File theme = new File(context().getFilesDir(), "rose/theme1");
        // xhdpi gets blue and xxxhdpi gets red. Under the xxxhdpi qualifier only red shows that
        // the folder for the screen's density was picked, not simply the first one found.
        int[] colours = {Color.BLUE, Color.RED};
        String[] densities = {"xhdpi", "xxxhdpi"};
        for (int i = 0; i < 2; i++) {
            new File(theme, densities[i]).mkdirs();
            writeImage(new File(theme, densities[i] + "/key_unpresed.9.png"), 12, 12, colours[i]);
        }
        writeImage(new File(theme, "top_bg.png"), 12, 4, Color.GREEN);
        Ind_KeypadUtils.onlineThemeSelected = true;
        // The theme's package path is the rose folder, and theme number 1 goes with its theme1
        // subfolder.
        Ind_KeypadUtils.onlineSelectedThemePackageName = theme.getParent();
        Ind_KeypadUtils.selectedOnlineThemeNo = 1;

        Ind_ChooseKeypadImageActivity activity = start();
        assertTrue(activity.findViewById(R.id.buttonq).getBackground() instanceof NinePatchDrawable);
        assertEquals(Color.RED, centreColor(activity.findViewById(R.id.buttonq).getBackground()));
        // The space key must take the same density image as the letter keys.
        assertEquals(Color.RED, centreColor(activity.findViewById(R.id.buttonSpace1).getBackground()));
        assertEquals(Color.GREEN, centreColor(activity.findViewById(R.id.relativeChangeWight).getBackground()));
    }
}
