/*
 * Shows the chosen photo. When Done is tapped, it cuts the largest centred rectangle with the
 * keyboard's width-to-height ratio, writes it as PNG into app storage, and sets the matching photo
 * flag in memory and in THEME_PREFS. It then returns RESULT_OK. A failed decode, a failed save or
 * pressing back returns RESULT_CANCELED.
 */
package rah.bkson.indiankeyboard.indiankeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rah.bkson.indiankeyboard.R;

/**
 * Shows the picked photo (Ind_ChooseKeypadImageActivity.mFileTemp) and, on Done, keeps its centre
 * in the keyboard's proportions as the portrait ("flg" false) or landscape ("flg" true) keyboard
 * photo.
 */
public class Ind_ImageCropActivity extends Activity {
    /**
     * Keyboard width divided by its height, portrait and landscape.
     */
    static final float PORTRAIT_RATIO = 1.6f, LANDSCAPE_RATIO = 3.2f;

    boolean landscape;
    Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ind_image_crop);
        landscape = getIntent().getBooleanExtra("flg", false);
        // An unreadable file decodes to null; that case is reported only when Done is tapped, by
        // saveCrop.
        photo = BitmapFactory.decodeFile(Ind_ChooseKeypadImageActivity.mFileTemp.getAbsolutePath());
        ((ImageView) findViewById(R.id.cropImage)).setImageBitmap(photo);
        findViewById(R.id.cropDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
    }

    private void saveCrop() {
        if (photo == null) {
            fail("Load Image failed. Try again");
            return;
        }
        float ratio = landscape ? LANDSCAPE_RATIO : PORTRAIT_RATIO;
        int width = photo.getWidth(), height = photo.getHeight();
        // Keeps the full height if the photo is wider than the ratio, else the full width.
        // Portrait example: 2000 by 1000 is wider than 1000 * 1.6, so width becomes 1600; 1000 by
        // 1000 keeps width 1000 and height becomes 625.
        if (width > height * ratio) {
            width = Math.round(height * ratio);
        } else {
            height = Math.round(width / ratio);
        }
        // Each offset is half the cut-away size, which centres the crop; for 2000 by 1000 cut to
        // 1600 wide, that is x 200, y 0.
        Bitmap crop = Bitmap.createBitmap(photo, (photo.getWidth() - width) / 2, (photo.getHeight() - height) / 2, width, height);
        try {
            // These are the same file names Ind_KeypadUtils copies theme images into, so the crop
            // replaces that orientation's current image.
            FileOutputStream out = new FileOutputStream(new File(getFilesDir(), landscape ? "keyboard_image_land.png" : "keyboard_image.png"));
            crop.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            fail("Could not save the photo");
            return;
        }
        // Only the flag for the cropped orientation changes; the other orientation keeps its
        // state.
        if (landscape) {
            Ind_KeypadUtils.isLandScapePhotoSet = true;
        } else {
            Ind_KeypadUtils.isPhotoSet = true;
        }
        getSharedPreferences(Ind_KeypadUtils.THEME_PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(landscape ? "isLandScapePhotoSet" : "isPhotoSet", true).commit();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Each failure path shows its message and ends the screen with RESULT_CANCELED.
     */
    private void fail(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
