/*
 * Tests two static helpers of Ind_KeypadUtils. setStaticVariables copies saved theme preferences
 * and the default-preference language choice into static fields. calculateInSampleSize picks the
 * power-of-two scale for decoding a bitmap no smaller than the asked size.
 */
package rah.bkson.indiankeyboard.indiankeyboard;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rah.bkson.indiankeyboard.TestSupport.context;

@RunWith(RobolectricTestRunner.class)
public class KeypadUtilsTest {

    @Test
    public void setStaticVariablesRestoresWhatTheScreensSaved() {
        // Preference keys and field names differ: KeyTrans becomes transparentKey, CurrFontColor
        // becomes CurrentFontColor, staticTheme becomes isStatic, and sdpath becomes SDPATH.
        context().getSharedPreferences(Ind_KeypadUtils.THEME_PREFS, Context.MODE_PRIVATE).edit()
                .putInt("KeyTrans", 90).putInt("transparentTopbg", 180).putInt("CurrFontColor", 4).putInt("CurrFontStyle", 6)
                .putBoolean("staticTheme", true).putString("sdpath", "/themes/").putInt("textColorCode", Color.RED)
                .putBoolean("isPhotoSet", true).putBoolean("islandscapebgcolorchange", true).putInt("defaultBgColor", Color.BLUE)
                .putBoolean("onlineThemeSelected", true).putString("onlineSelectedThemePackageName", "/themes/rose")
                .putInt("selectedOnlineThemeNo", 2).commit();
        // The language lives in the default preferences, not THEME_PREFS: flg_lang_change becomes
        // CurrentLang and SelectedLangName becomes selectLangName.
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putInt("flg_lang_change", 1).putString("SelectedLangName", "Hindi").commit();

        Ind_KeypadUtils.setStaticVariables(context());

        assertEquals(90, Ind_KeypadUtils.transparentKey);
        assertEquals(180, Ind_KeypadUtils.transparentTopbg);
        assertEquals(4, Ind_KeypadUtils.CurrentFontColor);
        assertEquals(6, Ind_KeypadUtils.CurrentFontStyle);
        assertTrue(Ind_KeypadUtils.isStatic);
        assertEquals("/themes/", Ind_KeypadUtils.SDPATH);
        assertEquals(Color.RED, Ind_KeypadUtils.textColorCode);
        assertTrue(Ind_KeypadUtils.isPhotoSet && Ind_KeypadUtils.islandscapebgcolorchange);
        // These two flags were never written, so they are expected to read back false.
        assertFalse(Ind_KeypadUtils.isLandScapePhotoSet || Ind_KeypadUtils.ispotraitbgcolorchange);
        assertEquals(Color.BLUE, Ind_KeypadUtils.defaultBgColor);
        assertTrue(Ind_KeypadUtils.onlineThemeSelected);
        assertEquals("/themes/rose", Ind_KeypadUtils.onlineSelectedThemePackageName);
        assertEquals(2, Ind_KeypadUtils.selectedOnlineThemeNo);
        assertEquals(1, Ind_KeypadUtils.CurrentLang);
        assertEquals("Hindi", Ind_KeypadUtils.selectLangName);
    }

    @Test
    public void inSampleSizeIsTheLargestPowerOfTwoThatKeepsTheAskedSize() {
        assertEquals(1, sampleSize(800, 600, 800, 600));
        assertEquals(1, sampleSize(100, 100, 800, 600));
        // 1600x1200 halves to exactly 800x600, which still meets the asked size, so the scale is
        // 2.
        assertEquals(2, sampleSize(1600, 1200, 800, 600));
        // A scale of 2 gives 1500x650; a scale of 4 would give 750x325, below 800x600 in both
        // directions, so the scale stays 2.
        assertEquals(2, sampleSize(3000, 1300, 800, 600));
        // A scale of 4 gives 1000x750, still at least 720x600; a scale of 8 would give 500x375,
        // which is too small.
        assertEquals(4, sampleSize(4000, 3000, 720, 600));
    }

    static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        // Only the image bounds are filled in; no bitmap is decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return Ind_KeypadUtils.calculateInSampleSize(options, reqWidth, reqHeight);
    }
}
