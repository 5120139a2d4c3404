/*
 * Tests the offline theme grid. It lists bundled then downloaded themes, marks the applied one and
 * applies a tapped theme. When a custom photo or colour is set, it asks first and applies to each
 * orientation according to the answer. setUp clears state, sets the keyboard through
 * TestSupport.keyboard and points SDPATH at the app's external files folder. start must run before
 * marked, tap or answer, since they use the controller and grid it fills. Applied results are
 * checked in THEME_PREFS and in the keyboard images under the files directory.
 */
package rah.bkson.indiankeyboard.online;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import rah.bkson.indiankeyboard.R;
import rah.bkson.indiankeyboard.TestSupport;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_ApplyDownloadedSingleThemeActivity;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_ApplySingleThemeActivity;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_ChooseKeypadImageActivity;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_KeypadUtils;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_SimpleIMEService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rah.bkson.indiankeyboard.TestSupport.context;
import static rah.bkson.indiankeyboard.TestSupport.idle;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfflineThemeActivityTest {
    /**
     * THEME_PREFS, where the apply screens save their choice.
     */
    SharedPreferences prefs;
    /**
     * Kept so that tests can replay lifecycle steps on the same activity.
     */
    ActivityController<Ind_OfflineThemeActivity> controller;
    GridView grid;

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.keyboard(true, true);
        Ind_KeypadUtils.SDPATH = context().getExternalFilesDir(null) + "/.MyPhotoKeyboardFolder/";
        prefs = context().getSharedPreferences(Ind_KeypadUtils.THEME_PREFS, Context.MODE_PRIVATE);
    }

    Ind_OfflineThemeActivity start() {
        controller = Robolectric.buildActivity(Ind_OfflineThemeActivity.class).setup();
        idle(1);
        grid = (GridView) controller.get().findViewById(R.id.gridView1);
        return controller.get();
    }

    boolean marked(int position) {
        // Builds a fresh cell view from the adapter, so the check reflects the adapter's current
        // state rather than a child already on screen.
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.themeMark).getVisibility() == View.VISIBLE;
    }

    /**
     * Taps a theme and returns the apply screen it opened, or null.
     */
    Intent tap(int position) {
        grid.performItemClick(null, position, position);
        // Lets the steps queued by the tap run before the started intent is read.
        idle(3);
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(0);
    }

    @Test
    public void gridListsBundledThenDownloadedThemesAndMarksTheAppliedOne() throws Exception {
        File rose = TestSupport.downloadedTheme("rose", Color.RED, Color.BLUE);
        // The saved folderName has no extension; 2flowers marks cell 2.
        prefs.edit().putString("folderName", "2flowers").commit();
        start();
        assertEquals(9, grid.getCount());
        // The ad banner stand-in takes no room: the grid shows its cells.
        assertTrue(grid.getChildCount() > 0);
        // Bundled themes are named by android_asset URLs under albums, while downloaded ones are
        // file paths. Doubled slashes are removed from the expected path before comparing.
        assertEquals("file:///android_asset/albums/0clouds.png", ((Ind_OfflineKeypadThemeModel) grid.getItemAtPosition(0)).packName);
        assertEquals(rose.getAbsolutePath().replace("//", "/"), new File(((Ind_OfflineKeypadThemeModel) grid.getItemAtPosition(8)).packName).getAbsolutePath());
        assertTrue(marked(2));
        assertFalse(marked(0) || marked(8));

        // Saving the downloaded cell as the online choice and restarting the screen moves the mark
        // from 2 to 8, so the mark is re-read from preferences on start.
        prefs.edit().putBoolean("onlineThemeSelected", true).putString("packName", ((Ind_OfflineKeypadThemeModel) grid.getItemAtPosition(8)).packName).commit();
        controller.stop().start();
        idle(1);
        assertTrue(marked(8));
        assertFalse(marked(2));
    }

    @Test
    public void tapOnABundledThemeAppliesItAndMovesTheMark() {
        start();
        // Tapping cell 5 opens the apply screen with 5rose.png. That screen finishes at once,
        // after saving folderName 5rose, tmpPos 5, that theme's text colour and key transparency
        // 255.
        Intent apply = tap(5);
        assertEquals(Ind_ApplySingleThemeActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("5rose.png", apply.getStringExtra("folderName"));
        Ind_ApplySingleThemeActivity applied = Robolectric.buildActivity(Ind_ApplySingleThemeActivity.class, apply).setup().get();
        assertTrue(applied.isFinishing());

        assertEquals("5rose", prefs.getString("folderName", null));
        assertEquals(5, prefs.getInt("tmpPos", 0));
        assertEquals(Ind_SimpleIMEService.char_colorCodes[5], prefs.getInt("textColorCode", 0));
        assertEquals(255, prefs.getInt("KeyTrans", 0));
        // The same image is written for both orientations, so their pixels match.
        assertEquals(BitmapFactory.decodeFile(context().getFilesDir() + "/keyboard_image_land.png").getPixel(1, 1),
                BitmapFactory.decodeFile(context().getFilesDir() + "/keyboard_image.png").getPixel(1, 1));
        // A full pause-to-resume cycle moves the mark to the newly applied cell 5.
        controller.pause().stop().start().resume();
        idle(1);
        assertTrue(marked(5));
    }

    /**
     * With a photo or colour of one's own, the tap asks; Yes puts the theme in both orientations.
     */
    @Test
    public void withACustomPhotoYesReplacesItInBothOrientations() throws Exception {
        // Both flags are set, so the tap asks first.
        Ind_KeypadUtils.isPhotoSet = Ind_KeypadUtils.ispotraitbgcolorchange = true;
        start();
        TestSupport.writeImage(new File(context().getFilesDir(), "keyboard_image.png"), 10, 10, Color.BLACK);
        // No apply screen starts until the dialog is answered.
        assertEquals(null, tap(3));
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(Ind_KeypadUtils.isPhotoSet || Ind_KeypadUtils.ispotraitbgcolorchange);
        assertFalse(prefs.getBoolean("isPhotoSet", true) || prefs.getBoolean("ispotraitbgcolorchange", true));
        assertEquals(3, prefs.getInt("tmpPos", 0));
        assertTrue(new File(context().getFilesDir(), "keyboard_image_land.png").exists());
        // A width of 96 shows the theme image replaced the 10-pixel black one written above.
        assertEquals(96, BitmapFactory.decodeFile(context().getFilesDir() + "/keyboard_image.png").getWidth());
    }

    /**
     * No keeps a photo that is set: with none the whole theme applies, with only a portrait
     * photo the theme goes to landscape, otherwise to portrait.
     */
    @Test
    public void withACustomColourNoKeepsThePhotosThatAreSet() throws Exception {
        start();
        // Each case is {isPhotoSet, isLandScapePhotoSet}, and each replaced row is {portrait,
        // landscape}. Neither set replaces both; a portrait photo only replaces landscape; both
        // set replaces only portrait.
        boolean[][] cases = {{false, false}, {true, false}, {true, true}};
        boolean[][] replaced = {{true, true}, {false, true}, {true, false}};
        File portrait = new File(context().getFilesDir(), "keyboard_image.png");
        File landscape = new File(context().getFilesDir(), "keyboard_image_land.png");
        for (int i = 0; i < cases.length; i++) {
            // Both images are rewritten as 10x10 black on every round, so a width of 96 shows a
            // replacement made in this round.
            TestSupport.writeImage(portrait, 10, 10, Color.BLACK);
            TestSupport.writeImage(landscape, 10, 10, Color.BLACK);
            // Set on every round so that the dialog appears. It must still be true after No.
            Ind_KeypadUtils.islandscapebgcolorchange = true;
            Ind_KeypadUtils.isPhotoSet = cases[i][0];
            Ind_KeypadUtils.isLandScapePhotoSet = cases[i][1];
            tap(1);
            answer(AlertDialog.BUTTON_NEGATIVE);
            assertEquals(replaced[i][0], BitmapFactory.decodeFile(portrait.getPath()).getWidth() == 96);
            assertEquals(replaced[i][1], BitmapFactory.decodeFile(landscape.getPath()).getWidth() == 96);
            assertTrue(Ind_KeypadUtils.islandscapebgcolorchange);
        }
    }

    @Test
    public void tapOnADownloadedThemeMakesItTheKeyboardsTheme() throws Exception {
        // The downloaded theme has red keys on a blue background, as the checks below on the
        // keyboard image and the customize screen show.
        File rose = TestSupport.downloadedTheme("rose", Color.RED, Color.BLUE);
        start();
        Intent apply = tap(8);
        assertEquals(Ind_ApplyDownloadedSingleThemeActivity.class.getName(), apply.getComponent().getClassName());
        Robolectric.buildActivity(Ind_ApplyDownloadedSingleThemeActivity.class, apply).setup();

        assertTrue(Ind_KeypadUtils.onlineThemeSelected && prefs.getBoolean("onlineThemeSelected", false));
        // The saved package name is the theme's folder, the parent of the tapped file.
        assertEquals(rose.getParentFile().getAbsolutePath(), Ind_KeypadUtils.onlineSelectedThemePackageName);
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(context().getFilesDir() + "/keyboard_image.png").getPixel(1, 1));

        Ind_ChooseKeypadImageActivity customize = Robolectric.buildActivity(Ind_ChooseKeypadImageActivity.class).setup().get();
        // Lets the customize screen finish drawing the theme before its key and board backgrounds
        // are read.
        idle(4);
        assertEquals(Color.RED, TestSupport.centreColor(customize.findViewById(R.id.buttonq).getBackground()));
        assertEquals(Color.BLUE, TestSupport.centreColor(customize.findViewById(R.id.relativeChangeWight).getBackground()));
    }

    @Test
    public void settingsPopupAndBackWorkAsOnTheCustomizeScreen() {
        Ind_OfflineThemeActivity activity = start();
        int[] rows = {R.id.llSetting, R.id.llRate, R.id.llMore, R.id.llPrivacy};
        // Each row matches the intent it must start: a share chooser, the store details page, the
        // developer page and the privacy policy screen.
        String[] expected = {Intent.ACTION_CHOOSER, "details?id=", "developer?id=", "PrivacyPolicyActivity"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(R.id.btnkeyboardSetting).performClick();
            PopupWindow popup = shadowOf(context()).getLatestPopupWindow();
            popup.getContentView().findViewById(rows[i]).performClick();
            assertTrue(shadowOf(activity).getNextStartedActivity().toUri(0).contains(expected[i]));
        }
        activity.findViewById(R.id.button1back).performClick();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(Ind_ChooseKeypadImageActivity.class.getName(), back.getComponent().getClassName());
        // The flags are compared for equality, so back must set exactly these three and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY, back.getFlags());
    }

    /**
     * Coming back to the screen, twice before a reload ends, keeps the shown list whole and ends
     * with each theme once.
     */
    @Test
    public void comingBackReloadsWithoutEmptyingTheShownList() {
        start();
        TestSupport.comeBackTwice(controller, grid);
    }
}
