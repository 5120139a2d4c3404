/*
 * Shared base activity: each subclass gets the drawer and frameLayout set up in onCreate, and a
 * drawer tap starts the class at that index of DRAWER_SCREENS. When the running screen is that
 * same class, the tap only closes the drawer. When this class itself is launched, it forwards to
 * the customize screen and finishes without inflating any layout.
 */
package rah.bkson.indiankeyboard.indiankeyboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;

import rah.bkson.indiankeyboard.R;
import rah.bkson.indiankeyboard.asynctasks.Ind_DictionaryLoadingTask;
import rah.bkson.indiankeyboard.online.Ind_OfflineThemeActivity;

/**
 * Base of the customize and theme screens: a drawer whose entries open them, around the
 * frameLayout that each screen inflates its content into. Started as itself (home), it opens the
 * customize screen.
 */
public class Ind_StartHomeActivity extends FragmentActivity {
    public static Ind_StartHomeActivity act;
    protected DrawerLayout mDrawerLayout;
    protected ListView mDrawerList;
    protected FrameLayout frameLayout;
    public File file;
    public boolean isKeyboardEnabled, isKeyboardSet;

    /**
     * Order must match the drawer labels: position 0 is "Customize Keyboard", 1 is "Themes".
     */
    private static final Class<?>[] DRAWER_SCREENS = {Ind_ChooseKeypadImageActivity.class, Ind_OfflineThemeActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getClass() equals this class only for a direct launch; subclasses continue to the layout
        // setup.
        if (getClass() == Ind_StartHomeActivity.class) {
            startActivity(new Intent(this, Ind_ChooseKeypadImageActivity.class));
            finish();
            // Returning here skips view lookups on a layout that was never set.
            return;
        }
        setContentView(R.layout.ind_start_home);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mDrawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.ind_drawer_item,
                new String[]{"Customize Keyboard", "Themes"}));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDrawerLayout.closeDrawer(mDrawerList);
                // Comparing with the running screen's class avoids stacking a second copy of the
                // current screen.
                if (DRAWER_SCREENS[position] != Ind_StartHomeActivity.this.getClass()) {
                    startActivity(new Intent(Ind_StartHomeActivity.this, DRAWER_SCREENS[position]));
                }
            }
        });
    }

    /**
     * Adds the bundled English words to the suggestion list.
     */
    public void AddDictionaryWord() {
        try {
            // If the asset cannot be opened, the error is only logged and SuggestionWords is left
            // unchanged.
            Ind_KeypadUtils.SuggestionWords.addAll(Ind_DictionaryLoadingTask.readWords(getAssets().open("english.txt")));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Screens with a settings menu override this to show it under btn.
     */
    public void openPopupMenu(Context context, ImageButton btn) {
    }
}
