package com.jalvivo.minecraft.modsandmaps.manager;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceCallback;

/**
 * The GDPR choice between personalised and non-personalised ads, kept by the ad SDK's privacy
 * settings.
 */
public class ConsentDialogManager {
    public ConsentDialogManager(Activity activity) {
    }

    /**
     * Shows the current choice with a button that switches it. An answered choice is shown again
     * only when showAnswered is set; otherwise the callback runs at once. The callback, which may be
     * null, runs when the dialog closes.
     */
    public void getRequestConsentInfo(Activity activity, boolean showAnswered, InterfaceCallback callback) {
        if (!showAnswered && AppLovinPrivacySettings.isUserConsentSet(activity)) {
            if (callback != null) callback.onCallback();
            return;
        }
        boolean consent = AppLovinPrivacySettings.hasUserConsent(activity);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.gdpr_dialog_title)
                .setMessage(consent ? R.string.gdpr_dialog_already_personalized : R.string.gdpr_dialog_already_not_personalized)
                .setPositiveButton(R.string.gdpr_dialog_btn_change, (dialog, which) -> AppLovinPrivacySettings.setHasUserConsent(!consent, activity))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> {
                    if (callback != null) callback.onCallback();
                })
                .show();
    }
}
