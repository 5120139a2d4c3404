/*
 * Builds an AlertDialog with a colour preview above labelled seek bars for hue, saturation, value
 * and, when alpha is supported, alpha. The starting colour is split into HSV and scaled onto the
 * bars. Every bar movement recomputes the colour from all bars and repaints the preview. OK passes
 * that recomputed colour to the listener, while Cancel or cancelling the dialog reports onCancel.
 * Callers construct the object and then call show.
 */
package rah.bkson.indiankeyboard.color;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A dialog to pick any colour by hue, saturation and value (and alpha, when asked), starting at
 * the given colour.
 */
public class Ind_ColorPickerDialog {

    /**
     * Callback for the dialog's outcome; onCancel is reached both from the Cancel button and from
     * the dialog being cancelled.
     */
    public interface OnAmbilWarnaListener {
        void onOk(Ind_ColorPickerDialog dialog, int color);

        void onCancel(Ind_ColorPickerDialog dialog);
    }

    final AlertDialog dialog;
    final SeekBar hue, saturation, value, alpha;
    final TextView preview;

    public Ind_ColorPickerDialog(Context context, int color, boolean supportsAlpha, final OnAmbilWarnaListener listener) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        preview = new TextView(context);
        preview.setHeight(120);
        layout.addView(preview);
        // Hue is used directly in degrees, 0 to 360. Saturation and value are fractions scaled to
        // whole percents, so a start saturation of 0.456 becomes 46 and reads back as 0.46.
        hue = addBar(context, layout, "Hue", 360, Math.round(hsv[0]));
        saturation = addBar(context, layout, "Saturation", 100, Math.round(hsv[1] * 100));
        value = addBar(context, layout, "Value", 100, Math.round(hsv[2] * 100));
        // Without alpha support this stays null, and getColor then makes the colour fully opaque.
        alpha = supportsAlpha ? addBar(context, layout, "Alpha", 255, Color.alpha(color)) : null;
        // Must come after all three bars exist, because getColor reads them. Each bar's initial
        // setProgress ran before its listener was attached, so that did not repaint.
        showColor();

        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onOk(Ind_ColorPickerDialog.this, getColor());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel(Ind_ColorPickerDialog.this);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.onCancel(Ind_ColorPickerDialog.this);
                    }
                })
                .create();
    }

    private SeekBar addBar(Context context, LinearLayout layout, String label, int max, int progress) {
        TextView title = new TextView(context);
        title.setText(label);
        layout.addView(title);
        SeekBar bar = new SeekBar(context);
        // setMax comes before setProgress so that a start above the default maximum of 100, such
        // as hue 270, is not clamped.
        bar.setMax(max);
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for programmatic and user changes alike, and repaints from all bars, not
                // just the one that moved.
                showColor();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        layout.addView(bar);
        return bar;
    }

    private void showColor() {
        preview.setBackgroundColor(getColor());
    }

    int getColor() {
        // Example: hue 120, saturation 100 and value 50 with no alpha bar give an opaque HSV(120,
        // 1.0, 0.5), a dark green.
        int a = alpha == null ? 255 : alpha.getProgress();
        return Color.HSVToColor(a, new float[]{hue.getProgress(), saturation.getProgress() / 100f, value.getProgress() / 100f});
    }

    public void show() {
        dialog.show();
    }
}
