/*
 * Reads the list of theme names from the server in theme_server_url and shows them in a grid. Each
 * cell's preview comes from server + name/name.png through ImageLoader, and its mark shows when
 * SDPATH/name exists. A tap either reports the theme as already present or starts DownloadTheme,
 * which copies each of THEME_FILES into a temporary folder and renames it to SDPATH/name. Both
 * tasks run on the thread pool and check getActivity() before touching the UI, because the
 * fragment may be detached by the time they finish.
 */
package rah.bkson.indiankeyboard.online;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import rah.bkson.indiankeyboard.R;
import rah.bkson.indiankeyboard.asynctasks.Ind_DictionaryLoadingTask;
import rah.bkson.indiankeyboard.indiankeyboard.Ind_KeypadUtils;

/**
 * Page 1 of Ind_ListThemeActivity: the themes the theme server offers (its list "themes.txt", one
 * name a line). A tap downloads that theme into Ind_KeypadUtils.SDPATH/name/, after which it is
 * among the downloaded themes.
 */
public class Ind_OnlineThemeFragment extends Fragment {
    /**
     * The files of a theme, relative to its folder "name/"; NAME stands for the theme's name.
     */
    static final String[] THEME_FILES = {"NAME.png", "theme1/top_bg.png", "theme1/background.png",
            "theme1/mdpi/key_unpresed.9.png", "theme1/hdpi/key_unpresed.9.png", "theme1/xhdpi/key_unpresed.9.png",
            "theme1/xxhdpi/key_unpresed.9.png", "theme1/xxxhdpi/key_unpresed.9.png"};

    /**
     * Used as a plain string prefix, so the configured URL must end with "/" for paths like server
     * + "themes.txt" to form.
     */
    String server;
    GridView grid;
    /**
     * Starts empty, so the grid shows nothing until LoadThemes replaces this list.
     */
    List<String> themes = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be read before the adapter builds any cell, since getView uses it for preview URLs.
        server = getString(R.string.theme_server_url);
        grid = (GridView) inflater.inflate(R.layout.ind_online_freg, container, false);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = themes.get(position);
                // The existence of the theme's folder is the only test for "downloaded", the same
                // test that drives the mark in getView.
                if (new File(Ind_KeypadUtils.SDPATH, name).exists()) {
                    Toast.makeText(getActivity(), "Theme already downloaded", Toast.LENGTH_LONG).show();
                } else {
                    new DownloadTheme().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, name);
                }
            }
        });
        // Started after the adapter is attached, so onPostExecute can simply refresh it.
        new LoadThemes().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return grid;
    }

    /**
     * Reads the themes field on every call, so assigning a new list and calling
     * notifyDataSetChanged is enough to refresh the grid.
     */
    final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return themes.size();
        }

        @Override
        public String getItem(int position) {
            return themes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.ind_theme_item, parent, false);
            }
            String name = themes.get(position);
            convertView.findViewById(R.id.themeMark).setVisibility(
                    new File(Ind_KeypadUtils.SDPATH, name).exists() ? View.VISIBLE : View.GONE);
            // With server ".../" and name "rose" this loads server + "rose/rose.png".
            ImageLoader.getInstance().displayImage(server + name + "/" + name + ".png",
                    (ImageView) convertView.findViewById(R.id.themeImage));
            return convertView;
        }
    };

    private class LoadThemes extends AsyncTask<Void, Void, List<String>> {
        @Override
        protected List<String> doInBackground(Void... params) {
            try {
                // An IOException gives null, which onPostExecute reports differently from an empty
                // list.
                return Ind_DictionaryLoadingTask.readWords(new URL(server + "themes.txt").openStream());
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<String> result) {
            // The fragment may have been detached while the list was loading; the UI is then left
            // alone.
            if (getActivity() == null) {
                return;
            }
            if (result == null) {
                Toast.makeText(getActivity(), "Theme server not answering", Toast.LENGTH_LONG).show();
                return;
            }
            themes = result;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches every file into a hidden folder first, renamed to the theme's name only when all
     * arrived, so a failed download leaves nothing behind.
     */
    private class DownloadTheme extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... names) {
            String name = names[0];
            // The working folder is hidden by its leading dot, for example ".rose.part", so it is
            // never counted as a theme folder while incomplete.
            File partial = new File(Ind_KeypadUtils.SDPATH, "." + name + ".part");
            try {
                for (String file : THEME_FILES) {
                    // "NAME.png" becomes "rose.png" for theme "rose"; the other paths carry no
                    // placeholder and stay as they are.
                    String path = file.replace("NAME", name);
                    File target = new File(partial, path);
                    // Creates the subfolders, such as theme1/mdpi, before the file is written into
                    // them.
                    target.getParentFile().mkdirs();
                    InputStream in = new URL(server + name + "/" + path).openStream();
                    Ind_KeypadUtils.copy(in, target);
                }
                // renameTo returns false if the move fails, for example when the target folder
                // already exists, and that is reported as a failed download.
                return partial.renameTo(new File(Ind_KeypadUtils.SDPATH, name));
            } catch (IOException e) {
                return false;
            } finally {
                // After a successful rename, the temporary path no longer exists and this does
                // nothing; after any failure, it removes whatever was fetched.
                delete(partial);
            }
        }

        @Override
        protected void onPostExecute(Boolean done) {
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), done ? "Theme downloaded" : "Download failed. Try again", Toast.LENGTH_LONG).show();
            // Refreshes the grid so the downloaded theme's mark appears.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Deletes depth-first because File.delete fails on a non-empty folder; listFiles gives null
     * for a plain file or a missing path, so those are deleted directly.
     */
    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
