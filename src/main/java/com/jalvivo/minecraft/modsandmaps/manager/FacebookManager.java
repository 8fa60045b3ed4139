package com.jalvivo.minecraft.modsandmaps.manager;

import android.content.Context;
import android.util.Log;

/**
 * Purchase events for the social network's analytics; no such SDK is linked, so they are logged.
 */
public class FacebookManager {
    private static final String TAG = "FacebookManager";
    private static FacebookManager instance;

    public static FacebookManager getInstance() {
        if (instance == null) {
            instance = new FacebookManager();
        }
        return instance;
    }

    public void sendPurchaseManual(Context context, String currency, String price, String sku) {
        Log.d(TAG, "purchase " + sku + " " + price + " " + currency);
    }
}
