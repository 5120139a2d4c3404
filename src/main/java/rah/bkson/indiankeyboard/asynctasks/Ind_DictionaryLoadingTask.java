/*
 * Loads a word list off the main thread and appends its words to the shared suggestion list.
 * readWords is also called directly by other loaders that want the parsed words without the task.
 * Only the first File passed to execute is read.
 */
package rah.bkson.indiankeyboard.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import rah.bkson.indiankeyboard.indiankeyboard.Ind_KeypadUtils;

/**
 * Adds the words of a dictionary file, one a line, to Ind_KeypadUtils.SuggestionWords.
 */
public class Ind_DictionaryLoadingTask extends AsyncTask<File, Void, Void> {
    Context context;

    public Ind_DictionaryLoadingTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(File... files) {
        try {
            // addAll appends, so running the task twice on the same file leaves each word in the
            // list twice; readWords closes the stream.
            Ind_KeypadUtils.SuggestionWords.addAll(readWords(new FileInputStream(files[0])));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The non-blank lines of a word list, trimmed; the stream is closed.
     */
    public static List<String> readWords(InputStream in) throws IOException {
        List<String> words = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are decoded as UTF-8; a line of only spaces is skipped, and "  word " is
                // stored as "word".
                if (line.trim().length() > 0) {
                    words.add(line.trim());
                }
            }
        } finally {
            reader.close();
        }
        return words;
    }
}
