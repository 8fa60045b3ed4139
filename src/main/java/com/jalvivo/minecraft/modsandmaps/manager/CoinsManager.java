package com.jalvivo.minecraft.modsandmaps.manager;

import android.content.Context;

/**
 * Process-wide coins manager, created by the screens that sell items; the balance itself is kept
 * by PurchaseManager.
 */
public class CoinsManager {
    private static CoinsManager instance;
    private CoinsManager() {
    }

    public static CoinsManager getInstance(Context context) {
        if (instance == null) {
            instance = new CoinsManager();
        }
        return instance;
    }
}
