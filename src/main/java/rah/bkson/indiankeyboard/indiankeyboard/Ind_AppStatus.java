/*
 * Reports connectivity through one shared instance that holds no state; each isOnline call asks
 * the system connectivity service afresh.
 */
package rah.bkson.indiankeyboard.indiankeyboard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the phone has a network connection.
 */
public class Ind_AppStatus {
    private static Ind_AppStatus instance;

    public static synchronized Ind_AppStatus getInstance(Context context) {
        if (instance == null) {
            instance = new Ind_AppStatus();
        }
        return instance;
    }

    public boolean isOnline(Context context) {
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline, as does a network that exists but is not connected.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
