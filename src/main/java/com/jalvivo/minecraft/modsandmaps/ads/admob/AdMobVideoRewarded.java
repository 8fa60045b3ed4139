/*
 * Loads a rewarded video ad, shows it as soon as it arrives and reports the outcome through a
 * RewardedAdCallback. isLoadingAllowed throttles loads using the start and finish timestamps. An
 * optional progress callback receives true when a load starts and false when it ends. mRewarded
 * records whether the user earned the reward during the current showing, and that decides whether
 * dismissal counts as a failure.
 */
package com.jalvivo.minecraft.modsandmaps.ads.admob;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractVideoRewarded;
import com.jalvivo.minecraft.modsandmaps.ads.yandex.YandexAdsManager;
import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceBooleanCallback;
import com.jalvivo.minecraft.modsandmaps.interfaces.RewardedAdCallback;
import com.jalvivo.minecraft.modsandmaps.util.DialogUtil;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdMobVideoRewarded extends AbstractVideoRewarded {
    private static final String TAG = AdMobVideoRewarded.class.getSimpleName();
    private static final String VIDEO_REWARD_TEST_ID  = "ca-app-pub-3940256099942544/5224354917";

    /**
     * Reset at each load start, set by the reward listener and read when the ad is dismissed.
     */
    private boolean mRewarded = false;
    private InterfaceBooleanCallback mCallbackProgress = null;

    public AdMobVideoRewarded() {
        Log.d(TAG, "AdMobVideoRewarded");
    }

    @Override
    public void setProgressCallback(InterfaceBooleanCallback callback) {
        mCallbackProgress = callback;
    }

    @Override
    public void loadStandardAd(FragmentActivity activity, RewardedAdCallback rewardCallback) {
        // Loads with the reward_id field as the unit id.
        loadRewardedVideoAd(activity, reward_id, rewardCallback);
    }




    @Override
    public void preloadAd() {

    }
    /**
     * A start time of zero means no load has ever started. The finish time is reset to zero when a
     * load starts and set when that load succeeds or fails.
     */
    long lastLoadingStart = 0;
    long lastLoadingFinish = 0;
    /**
     * Example: a load started 3 s ago and still pending is refused. A load that finished 1.5 s ago
     * allows a new one. A load started 7 s ago with no finish also allows a new one, so a stalled
     * request blocks further loads for at most 6 s.
     */
    public boolean isLoadingAllowed(){
        if (lastLoadingStart == 0){
            return true;
        }
        if (lastLoadingFinish != 0){
            if ((System.currentTimeMillis() - lastLoadingFinish)  > 1000){
                return true;
            }
        }

        if ((System.currentTimeMillis() - lastLoadingStart) > 6000){
            return true;
        }

        return false;
    }

    String reward_id ="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public void loadRewardedVideoAd(FragmentActivity activity, String rewardUnitId, RewardedAdCallback rewardCallback) {
        // When Yandex ads are enabled it returns without calling any callback, so the caller
        // receives neither success nor failure.
        if (YandexAdsManager.getInstance().isYandexAdsEnabled()) return;



        // A throttled call fails at once, with no progress update and no change to the timestamps.
        if (isLoadingAllowed() == false){
            rewardCallback.onFailure();
            return;
        }

        // Clearing the finish time marks a load as in flight, so the one-second window stops
        // applying until this load completes.
        mRewarded = false;
        lastLoadingStart = System.currentTimeMillis();
        lastLoadingFinish = 0;


        if (mCallbackProgress != null) mCallbackProgress.onCallback(true);

        Log.d(TAG, "loadRewardedVideoAd");
        RewardedAd.load(activity, rewardUnitId,
            new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                // The finish time is recorded before the ad is shown, so the throttle counts from
                // load completion, not from dismissal.
                lastLoadingFinish = System.currentTimeMillis();

                if (mCallbackProgress != null) mCallbackProgress.onCallback(false);

                if (rewardedAd != null) {
                    FullScreenContentCallback fullScreenContentCallback =
                            new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when ad fails to show.
                                    Log.d("TAG", "Error");
                                    // A show failure reports onFailure without the error dialog
                                    // used for load failures.
                                    rewardCallback.onFailure();
                                }

                                // The dialog and onFailure come only when no reward was earned, so
                                // a rewarded user gets onCallback alone.
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when ad is dismissed.
                                    if (mRewarded == false) {
                                        DialogUtil.onShowDialog(activity, R.string.error, R.string.not_rewarded_video, false);
                                        rewardCallback.onFailure();
                                    }
                                }
                            };
                    rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
                    // The ad is shown straight from the load callback, so no loaded ad is kept for
                    // later. The reward listener must set mRewarded before dismissal for the
                    // failure path to be skipped.
                    rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            mRewarded = true;
                            if (rewardCallback != null) rewardCallback.onCallback();
                        }
                    });
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                lastLoadingFinish = System.currentTimeMillis();

                if (mCallbackProgress != null) mCallbackProgress.onCallback(false);
                // A load failure stops the progress indicator, shows an error dialog and then
                // reports onFailure.
                DialogUtil.onShowDialog(activity, R.string.error, R.string.error_load_ads, false);
                rewardCallback.onFailure();
                super.onAdFailedToLoad(loadAdError);
            }
        });
    }
}
