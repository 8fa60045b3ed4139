/*
 * Offers the user free coins for watching a rewarded video ad. onShowRewardVideoDialog asks for
 * confirmation on the UI thread, but only when the activity is alive and the device is online.
 * Accepting loads an ad through the shared AbstractVideoRewarded instance, and its success
 * callback runs onReward to credit coins and log analytics; a failed load does nothing.
 */
package com.jalvivo.minecraft.modsandmaps.dialogs;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractVideoRewarded;
import com.jalvivo.minecraft.modsandmaps.interfaces.RewardedAdCallback;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseRemoteConfigManager;
import com.jalvivo.minecraft.modsandmaps.manager.NetworkManager;
import com.jalvivo.minecraft.modsandmaps.manager.SessionManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.PurchaseManager;
import com.jalvivo.minecraft.modsandmaps.ui.ToolbarUtil;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseAnalyticsHelper;

public class RewardVideoDialog {
    AbstractVideoRewarded mAbstractVideoRewarded;

    public RewardVideoDialog(){
        mAbstractVideoRewarded = AbstractVideoRewarded.getInstance();
    }

    public void onShowRewardVideoDialog(AppCompatActivity activity) {
        if (activity == null) {
            return;
        }
        // Posting to the UI thread lets callers use this from any thread; the finishing check sits
        // inside the posted block because the activity may close before the block runs.
        activity.runOnUiThread(() -> {
            if (!activity.isFinishing()) {
                // When offline, no dialog is shown at all and the user gets no feedback.
                if (NetworkManager.isOnline(activity.getApplicationContext())) {
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.free_coins)
                            .setMessage(R.string.watch_and_gain)
                            .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                onShow(activity);
                            })
                            .setNegativeButton(android.R.string.no, null)
                            .create()
                            .show();
                }
            }
        });
    }

    private void onShow(AppCompatActivity activity) {
        mAbstractVideoRewarded.loadStandardAd(activity, new RewardedAdCallback() {
            @Override
            public void onCallback() {
                onReward("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", activity);
            }
            @Override
            public void onFailure() {
            }
        });
    }

    private static void onReward(String adId, AppCompatActivity activity) {
        SessionManager.getInstance().incAdsWatchedFull();
        // The coin amount comes from remote config, so each watched ad is worth whatever that
        // config currently returns; the same value is credited and reported to both analytics
        // events.
        int originalPrice = FirebaseRemoteConfigManager.getInstance().getAdDefaultReward();
        FirebaseAnalyticsHelper.sendEarnVirtualCurrencyEvent(activity,"coins", originalPrice, "Ads");
        PurchaseManager.addCoins(originalPrice);
        ToolbarUtil.setCoinsSubtitle(activity);
        // Logs the rewarded event with the fixed ad id string passed from onShow and a success
        // flag of true.
        FirebaseAnalyticsHelper.sendRewardedEvent(activity, adId, true, originalPrice);
    }
}
