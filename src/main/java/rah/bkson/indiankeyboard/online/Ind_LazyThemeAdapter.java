/*
 * Grid adapter over Ind_OfflineKeypadThemeModel items whose packName holds an image path. getView
 * reuses cells and starts a LoadImage task only when the cell's ImageView tag differs from that
 * path. The task decodes on the thread pool and writes the bitmap back only if the tag still
 * matches, so the tag is the state shared between the cell and its pending load.
 */
package rah.bkson.indiankeyboard.online;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import rah.bkson.indiankeyboard.R;

/**
 * Cells of the theme grid: each theme's image, loaded off the UI thread from the assets
 * ("file:///android_asset/albums/...") or from a downloaded theme's file, and a mark on the theme
 * whose packName is the selected one.
 */
public class Ind_LazyThemeAdapter extends BaseAdapter {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    Activity activity;
    ArrayList<Ind_OfflineKeypadThemeModel> list;
    /**
     * Compared with each packName by equals; a value that matches no path shows no mark at all.
     */
    String selected;

    public Ind_LazyThemeAdapter(Activity activity, ArrayList<Ind_OfflineKeypadThemeModel> list, String selected) {
        this.activity = activity;
        this.list = list;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Ind_OfflineKeypadThemeModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.ind_theme_item, parent, false);
        }
        String packName = list.get(position).packName;
        ImageView image = (ImageView) convertView.findViewById(R.id.themeImage);
        // Visibility is set on every bind because a recycled cell keeps the mark state of the
        // theme it showed before.
        convertView.findViewById(R.id.themeMark).setVisibility(packName.equals(selected) ? View.VISIBLE : View.GONE);
        // An unchanged tag means this cell already holds or is loading this image, so rebinding it
        // does not decode again.
        if (!packName.equals(image.getTag())) {
            image.setTag(packName);
            // Clearing the bitmap keeps a recycled cell from showing the previous theme's image
            // while the new one loads.
            image.setImageBitmap(null);
            // The thread pool lets several cells decode at once instead of one after another on
            // the serial executor.
            new LoadImage(image, packName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return convertView;
    }

    private class LoadImage extends AsyncTask<Void, Void, Bitmap> {
        final ImageView image;
        final String path;

        LoadImage(ImageView image, String path) {
            this.image = image;
            this.path = path;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Any other path is a file path; decodeFile returns null if the file is missing.
            if (!path.startsWith(ASSET_PREFIX)) {
                return BitmapFactory.decodeFile(path);
            }
            try {
                InputStream in = activity.getAssets().open(path.substring(ASSET_PREFIX.length()));
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    // Closing in finally releases the stream even when decoding throws.
                    in.close();
                }
            } catch (IOException e) {
                // An unopenable asset yields null, leaving the cell blank.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The cell may have been reused for another theme meanwhile.
            if (path.equals(image.getTag())) {
                image.setImageBitmap(bitmap);
            }
        }
    }
}
