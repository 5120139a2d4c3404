/*
 * Applies a downloaded theme in one pass with no screen of its own. It finds the lowest-numbered
 * theme folder beside the given image and points the shared settings at it. It then copies that
 * theme's background into the keyboard's portrait and landscape image files, saves the choice and
 * closes.
 */
package rah.bkson.indiankeyboard.indiankeyboard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;

/**
 * Makes a downloaded theme the keyboard's theme. "packName" is the theme's grid image,
 * SDPATH/name/name.png; its folder holds theme1, theme2, ... of which the first is applied.
 */
public class Ind_ApplyDownloadedSingleThemeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packName = getIntent().getStringExtra("packName");
        File folder = new File(packName).getParentFile();
        // Starts at the largest int so any matching folder wins the min: folders theme3 and theme1
        // give 1, and names such as theme or themeA are ignored.
        int themeNo = Integer.MAX_VALUE;
        for (String name : folder.list()) {
            if (name.matches("theme\\d+")) {
                themeNo = Math.min(themeNo, Integer.parseInt(name.substring(5)));
            }
        }
        // No themeN entry was found, so nothing is changed or saved.
        if (themeNo == Integer.MAX_VALUE) {
            Toast.makeText(this, "This theme is incomplete", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // These must be set before the two copy calls, which build their source path from the
        // package folder and the theme number.
        Ind_KeypadUtils.onlineThemeSelected = true;
        Ind_KeypadUtils.onlineSelectedThemePackageName = folder.getAbsolutePath();
        Ind_KeypadUtils.selectedOnlineThemeNo = themeNo;
        Ind_KeypadUtils.setPhotoFromOnlineThemePortraitOnly(this);
        Ind_KeypadUtils.setPhotoFromOnlineThemeLandscapeOnly(this);
        // Clears both user-photo flags, here in memory and below in the preferences, so the two
        // stay in step.
        Ind_KeypadUtils.isPhotoSet = Ind_KeypadUtils.isLandScapePhotoSet = false;

        // commit writes synchronously, so the values are stored before the activity finishes.
        getSharedPreferences(Ind_KeypadUtils.THEME_PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("onlineThemeSelected", true)
                .putString("onlineSelectedThemePackageName", folder.getAbsolutePath())
                .putInt("selectedOnlineThemeNo", themeNo)
                .putString("packName", packName)
                .putBoolean("isPhotoSet", false)
                .putBoolean("isLandScapePhotoSet", false)
                .commit();

        Toast.makeText(this, "Theme Applied", Toast.LENGTH_SHORT).show();
        finish();
    }
}
