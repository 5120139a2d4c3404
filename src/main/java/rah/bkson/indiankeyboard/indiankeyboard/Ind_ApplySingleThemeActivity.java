/*
 * Applies a bundled theme with no screen of its own. It copies the theme's image into both
 * keyboard image files and resets the in-memory settings to that theme's defaults. It then mirrors
 * each of them into THEME_PREFS and closes.
 */
package rah.bkson.indiankeyboard.indiankeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Applies bundled theme "folderPosition" (file "folderName" in assets/albums) as the theme grid's
 * "Yes" does, without asking: its image in both orientations, its text colour, full key opacity,
 * and no photo or colour of the user's own.
 */
public class Ind_ApplySingleThemeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra means theme 0; folderName has no default, and the replace call below
        // needs it to be present.
        int position = getIntent().getIntExtra("folderPosition", 0);
        String folderName = getIntent().getStringExtra("folderName");

        // The position picks the image by sorted order in assets/albums, so it must be the same
        // index used for char_colorCodes.
        Ind_KeypadUtils.setPhoto(this, position);
        // Key text and hints both take the theme's colour from char_colorCodes at the same
        // position.
        Ind_KeypadUtils.textColorCode = Ind_KeypadUtils.hintColorCode = Ind_SimpleIMEService.char_colorCodes[position];
        // 255 makes the keys and the top bar fully opaque.
        Ind_KeypadUtils.transparentKey = Ind_KeypadUtils.transparentTopbg = 255;
        Ind_KeypadUtils.isPhotoSet = Ind_KeypadUtils.isLandScapePhotoSet = false;
        Ind_KeypadUtils.ispotraitbgcolorchange = Ind_KeypadUtils.islandscapebgcolorchange = false;
        Ind_KeypadUtils.isColorCodeChange = false;
        Ind_KeypadUtils.onlineThemeSelected = false;
        Ind_KeypadUtils.selectedThemeNo = position;

        SharedPreferences.Editor edit = getSharedPreferences(Ind_KeypadUtils.THEME_PREFS, Context.MODE_PRIVATE).edit();
        // Stored without its extension, so "blue.png" is saved as "blue".
        edit.putString("folderName", folderName.replace(".png", ""));
        edit.putInt("folderPosition", position);
        edit.putInt("tmpPos", position);
        edit.putInt("selectedThemeNo", position);
        edit.putInt("textColorCode", Ind_KeypadUtils.textColorCode);
        edit.putInt("hintColorCode", Ind_KeypadUtils.hintColorCode);
        // Key opacity is saved under KeyTrans, the key that setStaticVariables reads back into
        // transparentKey.
        edit.putInt("KeyTrans", 255);
        edit.putInt("transparentTopbg", 255);
        edit.putBoolean("isPhotoSet", false);
        edit.putBoolean("isLandScapePhotoSet", false);
        edit.putBoolean("ispotraitbgcolorchange", false);
        edit.putBoolean("islandscapebgcolorchange", false);
        edit.putBoolean("isColorCodeChange", false);
        edit.putBoolean("onlineThemeSelected", false);
        edit.commit();

        Toast.makeText(this, "Theme Applied", Toast.LENGTH_SHORT).show();
        finish();
    }
}
