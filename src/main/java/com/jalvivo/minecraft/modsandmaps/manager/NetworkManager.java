/*
 * Answers whether the device has a connected active network, and whether that network is missing
 * or stuck verifying a poor link; both checks are static and ask the system ConnectivityManager on
 * each call.
 */
package com.jalvivo.minecraft.modsandmaps.manager;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks on the active network.
 */
public class NetworkManager {

    private static NetworkManager sInstance;

    /**
     * Lazily creates the one shared instance; the lock keeps two threads from creating two, and
     * the context is not used.
     */
    public static synchronized NetworkManager getInstance(Context context) {
        if (sInstance == null) sInstance = new NetworkManager();
        return sInstance;
    }

    public static boolean isOnline(Context context) {
        // A null context, or no connectivity service, counts as offline.
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * No active network, or a poor-link state, counts as weak.
     */
    public static boolean isInternetConnectionWeak(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || info.getDetailedState() == NetworkInfo.DetailedState.VERIFYING_POOR_LINK;
    }
}
