/*
 * Tests the theme list screen: a ViewPager holding an offline and an online theme fragment,
 * switched by two tab buttons. The tests also cover the offline grid of bundled and downloaded
 * themes, the settings menu and the back button that leads home. Native graphics mode makes
 * drawables paint real pixels, which is what tabColour reads to tell whether a tab is pressed.
 * setUp clears shared state and then points SDPATH at the app's external files folder, where
 * downloaded themes are looked for.
 */
package rah.bkson.indiankeyboard.online;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import rah.bkson.indiankeyboard.R;
import rah.bkson.indiankeyboard.TestSupport;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_ApplyDownloadedSingleThemeActivity;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_ApplySingleThemeActivity;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_ChooseKeypadImageActivity;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_KeypadUtils;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_StartHomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rah.bkson.indiankeyboard.TestSupport.context;
import static rah.bkson.indiankeyboard.TestSupport.idle;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListThemeActivityTest {
    /**
     * The pressed-tab blue.
     */
    static final int PRESSED = Color.parseColor("#2095f2");

    @Before
    public void setUp() {
        TestSupport.reset();
        // Set after reset so that the path reset leaves behind does not win.
        Ind_KeypadUtils.SDPATH = context().getExternalFilesDir(null) + "/.MyPhotoKeyboardFolder/";
    }

    static Ind_ListThemeActivity start() {
        // Opens the screen the way the keyboard's theme key does, with fromKbd true, and lets the
        // first load run.
        Ind_ListThemeActivity activity = Robolectric.buildActivity(Ind_ListThemeActivity.class,
                new Intent(context(), Ind_ListThemeActivity.class).putExtra("fromKbd", true)).setup().get();
        idle(1);
        return activity;
    }

    static int tabColour(View tab) {
        // Paints the tab background into a 20x20 bitmap and reads an inner pixel, away from the
        // edge. The real colour only shows because of native graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        tab.getBackground().setBounds(0, 0, 20, 20);
        tab.getBackground().draw(new Canvas(bitmap));
        return bitmap.getPixel(1, 1);
    }

    @Test
    public void tabsAndSwipesShowThePagesAndPressTheirTab() {
        Ind_ListThemeActivity activity = start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof Ind_OfflineThemeFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof Ind_OnlineThemeFragment);
        View offline = activity.findViewById(R.id.btnOffline), online = activity.findViewById(R.id.btnOnline);

        // A tab click moves the pager to page 1 and colours that tab. The other tab must then lose
        // the pressed colour.
        online.performClick();
        idle(1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(PRESSED, tabColour(online));
        assertTrue(PRESSED != tabColour(offline));

        // Changing the page without a click also swaps the tab colours, so the page change itself
        // drives the highlight.
        pager.setCurrentItem(0);
        idle(1);
        assertEquals(PRESSED, tabColour(offline));
        assertTrue(PRESSED != tabColour(online));

        // With no active network, moving to the online page shows the toast checked below.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pager.setCurrentItem(1);
        idle(1);
        assertEquals("Please Connect To internet!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlinePageListsMarksAndAppliesThemes() throws Exception {
        File rose = TestSupport.downloadedTheme("rose", Color.RED, Color.BLUE);
        context().getSharedPreferences(Ind_KeypadUtils.THEME_PREFS, Context.MODE_PRIVATE).edit().putString("folderName", "1diwali").commit();
        Ind_ListThemeActivity activity = start();
        GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        // Nine cells: the bundled themes at 0 to 7 and the downloaded rose at 8. The saved
        // folderName 1diwali marks cell 1.
        assertEquals(9, grid.getCount());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.themeMark).getVisibility());

        // A bundled cell opens the apply screen with its position and its asset file name,
        // including the .png extension.
        grid.performItemClick(null, 4, 4);
        idle(3);
        Intent bundled = shadowOf(activity).getNextStartedActivity();
        assertEquals(Ind_ApplySingleThemeActivity.class.getName(), bundled.getComponent().getClassName());
        assertEquals(4, bundled.getIntExtra("folderPosition", -1));
        assertEquals("4ocean.png", bundled.getStringExtra("folderName"));

        grid.performItemClick(null, 8, 8);
        Intent downloaded = shadowOf(activity).getNextStartedActivity();
        assertEquals(Ind_ApplyDownloadedSingleThemeActivity.class.getName(), downloaded.getComponent().getClassName());
        // Canonical paths are compared because the path built from SDPATH can differ in form, such
        // as with a doubled slash, from the file's own path.
        assertEquals(rose.getCanonicalPath(), new File(downloaded.getStringExtra("packName")).getCanonicalPath());
    }

    @Test
    public void comingBackKeepsTheOfflinePageListWhole() {
        // Built without the fromKbd extra, unlike start().
        ActivityController<Ind_ListThemeActivity> controller = Robolectric.buildActivity(Ind_ListThemeActivity.class).setup();
        idle(1);
        GridView grid = (GridView) controller.get().findViewById(R.id.gridView1);
        TestSupport.comeBackTwice(controller, grid);
    }

    @Test
    public void settingsMenuSharesAndOpensTheStorePage() {
        Ind_ListThemeActivity activity = start();
        String[] expected = {Intent.ACTION_CHOOSER, "play.google.com/store/apps/details?id=" + activity.getPackageName()};
        // The settings popup is opened again for each row, and the latest popup window is read.
        // Row 0 shares through a chooser and row 1 opens the store page with this package name.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.btnkeyboardSetting).performClick();
            ListView menu = (ListView) shadowOf(context()).getLatestPopupWindow().getContentView().findViewById(R.id.listView1);
            menu.performItemClick(null, i, i);
            assertTrue(shadowOf(activity).getNextStartedActivity().toUri(0).contains(expected[i]));
        }
    }

    @Test
    public void backFromTheKeyboardGoesHomeToTheCustomizeScreen() {
        Ind_ListThemeActivity activity = start();
        // Because start() passes fromKbd, the back button starts Ind_StartHomeActivity and
        // finishes. The home activity then forwards to the customize screen and finishes itself.
        activity.findViewById(R.id.button1).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Ind_StartHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        Ind_StartHomeActivity started = Robolectric.buildActivity(Ind_StartHomeActivity.class, home).create().get();
        assertEquals(Ind_ChooseKeypadImageActivity.class.getName(), shadowOf(started).getNextStartedActivity().getComponent().getClassName());
        assertTrue(started.isFinishing());
    }
}
