package com.jalvivo.minecraft.modsandmaps.manager;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.jalvivo.minecraft.modsandmaps.R;

/**
 * The CCPA "do not sell my data" choice, kept by the ad SDK's privacy settings.
 */
public class CCPAManager {
    private static CCPAManager instance;

    public static CCPAManager getInstance() {
        if (instance == null) {
            instance = new CCPAManager();
        }
        return instance;
    }

    /**
     * Shows the current choice; the positive button turns selling off, or back on when it is off.
     */
    public void showDialog(Activity activity) {
        boolean doNotSell = AppLovinPrivacySettings.isDoNotSell(activity);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.ccpa_dialog_title)
                .setMessage(doNotSell ? R.string.ccpa_dialog_description_disabling : R.string.ccpa_dialog_description)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> AppLovinPrivacySettings.setDoNotSell(!doNotSell, activity))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
