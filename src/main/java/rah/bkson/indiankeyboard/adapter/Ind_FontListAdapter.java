/*
 * Lays out font names as a sideways strip of labels, each drawn in its own font as a preview, with
 * the active style shown in white on orange. Position i of the item list pairs with the i-th asset
 * file in Ind_KeypadUtils.fontFromAsset, so the two lists must line up and items must not
 * outnumber that array.
 */
package rah.bkson.indiankeyboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import rah.bkson.indiankeyboard.indiankeyboard.Ind_KeypadUtils;

/**
 * Font samples: each label in the font Ind_KeypadUtils.fontFromAsset[position]; the font in use
 * (CurrentFontStyle) is marked.
 */
public class Ind_FontListAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> items;
    Typeface[] fonts;

    public Ind_FontListAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
        // One lazily filled Typeface slot per item, sized from the list at construction, so the
        // list must not grow afterwards.
        fonts = new Typeface[items.size()];
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each font is loaded from assets only on the first draw of its position and then kept, so
        // scrolling back does not read the file again.
        if (fonts[position] == null) {
            fonts[position] = Typeface.createFromAsset(context.getAssets(), Ind_KeypadUtils.fontFromAsset[position]);
        }
        TextView label = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        label.setGravity(Gravity.CENTER);
        label.setPadding(24, 0, 24, 0);
        label.setTextSize(18);
        label.setTypeface(fonts[position]);
        label.setText(items.get(position));
        // CurrentFontStyle is an index into the list; comparing it to the position marks exactly
        // one label, or none when it is out of range.
        boolean selected = position == Ind_KeypadUtils.CurrentFontStyle;
        label.setBackgroundColor(selected ? Color.parseColor("#e1760e") : Color.TRANSPARENT);
        label.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
        return label;
    }
}
