/*
 * Loads and shows an AppLovin MAX rewarded ad, reporting the reward, failures and a loading
 * indicator through caller callbacks. preloadAd creates the ad with its listeners and starts a
 * load. loadStandardAd then shows the ad at once if it is ready; otherwise it turns the progress
 * callback on, loads, and sets showRequested so the next load result shows the ad or reports
 * failure. Failed loads retry with exponential backoff, and each reward or display failure starts
 * a reload so an ad stays queued. All listeners share the activity and reward callback from the
 * latest loadStandardAd.
 */
package com.jalvivo.minecraft.modsandmaps.ads.applovin;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.jalvivo.minecraft.modsandmaps.App;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractVideoRewarded;
import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceBooleanCallback;
import com.jalvivo.minecraft.modsandmaps.interfaces.RewardedAdCallback;
import com.jalvivo.minecraft.modsandmaps.manager.AppsFlyerManager;

import java.util.concurrent.TimeUnit;

public class ApplovinVideoRewarded extends AbstractVideoRewarded {
    /**
     * Set by loadStandardAd. While it is null, a loaded ad is never shown and revenue is not
     * reported.
     */
    Activity mActivity;
    RewardedAdCallback mRewardedCallback;
    /**
     * Receives true when a show has to wait for a load, and false when a load ends, successfully
     * or not.
     */
    private InterfaceBooleanCallback mCallbackProgress = null;
    private MaxRewardedAd rewardedAd;
    /**
     * Consecutive failed loads, used for the backoff delay and reset on each successful load.
     */
    private int retryAttempt;
    /**
     * True while a show has been requested but the ad was not ready. The next load
     * clears the flag, showing the ad if it loaded.
     */
    boolean showRequested = false;

    @Override
    public void setProgressCallback(InterfaceBooleanCallback callbackProgress) {
        this.mCallbackProgress = callbackProgress;
    }


    @Override
    public boolean isLoadingAllowed() {
        return false;
    }

    @Override
    public void preloadAd() {
        // Clears any pending show request, so a load started by an earlier show request will not
        // show the ad when it finishes.
        showRequested = false;
        // An ad that is already ready is kept together with its current listeners.
        if (rewardedAd!=null && rewardedAd.isReady())return;

        rewardedAd = MaxRewardedAd.getInstance("YOUR_APPLOVIN_REWARDED_AD_UNIT_ID", App.getContext());
        rewardedAd.setListener(new MaxRewardedAdListener() {

            @Override
            public void onAdLoaded(final MaxAd maxAd)
            {
                retryAttempt = 0;
                // The indicator is switched off on every successful load, even when no show is
                // pending.
                if (mCallbackProgress != null)
                    mCallbackProgress.onCallback(false);
                // Shows only when a request is pending and the activity is still alive; otherwise
                // the ad stays ready for the next loadStandardAd.
                if (mActivity != null && !mActivity.isFinishing() && showRequested) {
                    rewardedAd.showAd(mActivity);
                }
                showRequested = false;
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // A requested show ends here: the progress UI stops and the caller hears of it.
                if (showRequested) {
                    showRequested = false;
                    if (mCallbackProgress != null) mCallbackProgress.onCallback(false);
                    if (mRewardedCallback != null) mRewardedCallback.onFailure();
                }
                retryAttempt++;
                // Delay in seconds is 2 to the power of the attempt count, capped at 6: 2 s after
                // the first failure, 8 s after the third, and 64 s from the sixth on.
                long delayMillis = TimeUnit.SECONDS.toMillis((long)Math.pow(2, Math.min(6, retryAttempt)));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rewardedAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {}

            @Override
            public void onAdClicked(final MaxAd maxAd) {}

            @Override
            public void onAdHidden(final MaxAd maxAd) {}

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error)
            {
                // The caller gets onFailure first, then a fresh load starts so that a later
                // request can succeed.
                if (mRewardedCallback != null) mRewardedCallback.onFailure();
                rewardedAd.loadAd();
            }


            @Override
            public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward)
            {
                reward();
            }
        });
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                if (mActivity == null || mActivity.isFinishing()) return;

                AppsFlyerManager.sendAdRevenue(mActivity, ad);

                double revenue = ad.getRevenue();

                final String message = "OnVideoRewardedAdRevenuePaidEvent: Ad Unit ID: " + ad.getAdUnitId() + ", Network: " + ad.getNetworkName() + ", Revenue: " + revenue + " ";
                Log.d("AppLovinMAX", message);
            }
        });
        rewardedAd.loadAd();
    }

    @Override
    public void loadStandardAd(FragmentActivity activity, RewardedAdCallback rewardedCallback) {
        this.mActivity = activity;
        this.mRewardedCallback = rewardedCallback;
        // A ready ad is shown immediately and the progress callback is not touched.
        if (rewardedAd!=null && rewardedAd.isReady())
            rewardedAd.showAd(activity);
        else {
            // The progress UI starts before loading, and the load's result turns it off.
            if (mCallbackProgress != null)
                mCallbackProgress.onCallback(true);
            rewardedAd.loadAd();
            // This flag makes the next onAdLoaded show the ad, or the next onAdLoadFailed report
            // failure, for this request.
            showRequested = true;
        }
    }

    @Override
    public void loadRewardedVideoAd(FragmentActivity activity, String adUnitId, RewardedAdCallback rewardedCallback) {
        loadStandardAd(activity, rewardedCallback);
    }


    /**
     * Notifies the caller of the reward, then reloads so the next request has an ad available.
     */
    private void reward() {
        if (mRewardedCallback != null)
            mRewardedCallback.onCallback();
        rewardedAd.loadAd();
    }
}
