package com.jalvivo.minecraft.modsandmaps.manager;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;

/**
 * Attribution events for ad revenue and purchases; no attribution SDK is linked, so they are logged.
 */
public class AppsFlyerManager {
    private static final String TAG = "AppsFlyerManager";

    public static void sendAdRevenue(Context context, MaxAd ad) {
        Log.d(TAG, "adRevenue " + ad.getNetworkName() + " " + ad.getAdUnitId() + " " + ad.getRevenue());
    }

    public static void logPurchase(String currency, String price, String sku) {
        Log.d(TAG, "purchase " + sku + " " + price + " " + currency);
    }
}
