/*
 * Replaces the shared suggestion list with one language's words, off the main thread. The language
 * index picks a name from Ind_SimpleIMEService.LANGUAGES. The first run copies that language's
 * bundled list into app storage, and later runs read the stored copy.
 */
package rah.bkson.indiankeyboard.indiankeyboard;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;

import rah.bkson.indiankeyboard.asynctasks.Ind_DictionaryLoadingTask;

/**
 * Makes Ind_KeypadUtils.SuggestionWords the words of one language: files/dictionaries/Name.txt,
 * copied from the bundled name.txt when missing.
 */
public class Ind_GurmukhiDictionaryLoadTask extends AsyncTask<Void, Void, Void> {
    Context context;
    int lang;

    public Ind_GurmukhiDictionaryLoadTask(Context context, int lang) {
        this.context = context;
        this.lang = lang;
    }

    @Override
    protected Void doInBackground(Void... params) {
        String name = Ind_SimpleIMEService.LANGUAGES[lang];
        // The name keeps its case here while the asset lookup lowercases it, so "Hindi" reads
        // asset hindi.txt into dictionaries/Hindi.txt.
        File dictionary = new File(context.getFilesDir(), "dictionaries/" + name + ".txt");
        try {
            if (!dictionary.exists()) {
                // Creates the dictionaries folder on first use, because the copy cannot create a
                // file inside a missing folder.
                dictionary.getParentFile().mkdirs();
                Ind_KeypadUtils.copy(context.getAssets().open(name.toLowerCase() + ".txt"), dictionary);
            }
            // Assigns a new synchronized list rather than adding to the old one, so a previous
            // language's words are dropped; code still holding the old list keeps the old words.
            // On an I/O failure the previous list stays as it was.
            Ind_KeypadUtils.SuggestionWords = Collections.synchronizedList(
                    Ind_DictionaryLoadingTask.readWords(new FileInputStream(dictionary)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
