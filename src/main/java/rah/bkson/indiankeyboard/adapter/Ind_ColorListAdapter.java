/*
 * Feeds a scrolling row or grid with square colour swatches, one per entry of the colors array. It
 * puts a check mark on the swatch whose position equals the stored selection index for the chosen
 * type. That index is read fresh in each getView from Ind_KeypadUtils, so once a caller changes it
 * and notifies the adapter, the mark moves.
 */
package rah.bkson.indiankeyboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import rah.bkson.indiankeyboard.indiankeyboard.Ind_KeypadUtils;

/**
 * Colour swatches. Type 0 marks the background colour in use (CurrentBackroundColor), type 1 the
 * text colour (CurrentFontColor).
 */
public class Ind_ColorListAdapter extends BaseAdapter {
    Context context;
    int[] colors;
    int type;

    public Ind_ColorListAdapter(Context context, int[] colors, int type) {
        this.context = context;
        this.colors = colors;
        this.type = type;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Integer getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 40dp converted to pixels for the screen density; at density 2.0 each swatch is 80 by 80
        // pixels.
        int size = Ind_KeypadUtils.DpToPx(context, 40);
        // A recycled view is reused only if it is a TextView; otherwise a new one is made. Every
        // property below is set again, so nothing from an earlier position carries over.
        TextView swatch = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(4, 4, 4, 4);
        swatch.setLayoutParams(params);
        swatch.setGravity(Gravity.CENTER);
        swatch.setBackgroundColor(colors[position]);
        swatch.setTextColor(Color.WHITE);
        swatch.setShadowLayer(2, 0, 0, Color.BLACK);
        // Stored selections are positions in the colour list, not colour values: with type 0 and
        // CurrentBackroundColor 3, only the fourth swatch shows the check. Any type other than 0
        // uses the font colour selection.
        int selected = type == 0 ? Ind_KeypadUtils.CurrentBackroundColor : Ind_KeypadUtils.CurrentFontColor;
        swatch.setText(position == selected ? "\u2713" : "");
        return swatch;
    }
}
