/*
 * Activity with no logic of its own: it only inflates the ind_privacy_policy layout, which
 * supplies everything shown.
 */
package rah.bkson.indiankeyboard.indiankeyboard;

import android.app.Activity;
import android.os.Bundle;

import rah.bkson.indiankeyboard.R;

/**
 * Shows the app's privacy policy.
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ind_privacy_policy);
    }
}
