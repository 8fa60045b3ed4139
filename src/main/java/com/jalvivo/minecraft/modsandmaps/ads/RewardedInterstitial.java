/*
 * Loads an AdMob rewarded interstitial for one activity and credits coins when the user earns its
 * reward. isRewardedInterstitialAllowed combines activity state, the ad-removal flag, the
 * subscription, the network, the AdMob switch, a loaded ad, a remote-config switch and
 * interstitialRewardEarned. That flag is set when an ad shows, fails to show or is dismissed, and
 * when a reward is paid out. It stays set until resetRewardEarned, so at most one ad is allowed
 * between resets. Both reward paths read the coin amount from Firebase Remote Config, add it
 * through PurchaseManager and refresh the toolbar subtitle.
 */
package com.jalvivo.minecraft.modsandmaps.ads;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.ads.yandex.YandexAdsManager;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseRemoteConfigManager;
import com.jalvivo.minecraft.modsandmaps.manager.NetworkManager;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.PurchaseManager;
import com.jalvivo.minecraft.modsandmaps.ui.ToolbarUtil;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseAnalyticsHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

public class RewardedInterstitial implements OnUserEarnedRewardListener {

    /**
     * Host activity; every load and reward path returns early when it is null or finishing.
     */
    AppCompatActivity mActivity;
    /**
     * Non-null only between a successful load and the moment the ad shows or fails to show.
     */
    private RewardedInterstitialAd mAdMobRewardedInterstitial;
    /**
     * Blocks further ads once one has been used; cleared only by resetRewardEarned.
     */
    private boolean interstitialRewardEarned = false;

    public RewardedInterstitial(AppCompatActivity activity) {
        mActivity = activity;
        preloadAdMobRewardedInterstitial();
        preloadYandexAdsRewardedInterstitial();
    }

    public boolean isRewardedInterstitialAllowed()
    {
        return mActivity != null
                && !mActivity.isFinishing()
                && !Config.REMOVE_ADS
                && !SubscriptionManager.isSubscriptionActivated()
                && NetworkManager.isOnline(mActivity)
                && AdMobManager.getInstance().isAdMobEnabled()
                && (mAdMobRewardedInterstitial != null)
                && !interstitialRewardEarned
                && FirebaseRemoteConfigManager.getInstance().isShowRewardedInterstitial();
    }

    public void preloadAdMobRewardedInterstitial() {
        // When Yandex ads are enabled, no AdMob ad is loaded, so isRewardedInterstitialAllowed
        // stays false.
        if (mActivity == null
                || mActivity.isFinishing()
                || YandexAdsManager.getInstance().isYandexAdsEnabled()) return;

        String adUnitIdRewardedInterstitial = "ca-app-pub-0000000000000000/1111111111";

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading runs asynchronously; the field is assigned only inside the callback.
        RewardedInterstitialAd.load(mActivity, adUnitIdRewardedInterstitial, adRequest,
                new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedAd) {
                        mAdMobRewardedInterstitial = rewardedAd;

                        if (mAdMobRewardedInterstitial != null) {
                            mAdMobRewardedInterstitial.setFullScreenContentCallback(
                                    new FullScreenContentCallback() {
                                        @Override
                                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                            interstitialRewardEarned = true;
                                            // Dropping the reference makes
                                            // isRewardedInterstitialAllowed false until a new load
                                            // succeeds.
                                            mAdMobRewardedInterstitial = null;
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            interstitialRewardEarned = true;
                                            mAdMobRewardedInterstitial = null;
                                        }

                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            // The reference was already cleared when the ad
                                            // showed, so dismissal only sets the flag.
                                            interstitialRewardEarned = true;
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mAdMobRewardedInterstitial = null;
                    }
                });
    }

    public void preloadYandexAdsRewardedInterstitial() {
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        if (mActivity == null || mActivity.isFinishing()) return;
        // Handle the reward.
        interstitialRewardEarned = true;

        // Starts loading the next ad right away, so one can be ready once resetRewardEarned
        // re-enables showing.
        preloadAdMobRewardedInterstitial();

        // Reward size comes from remote config rather than from the RewardItem.
        int coins = FirebaseRemoteConfigManager.getInstance().getAdDefaultReward();

        PurchaseManager.addCoins(
                coins);

        // Refreshes the toolbar so the new coin balance is visible at once.
        ToolbarUtil.setCoinsSubtitle(mActivity);
    }

    public void showDialog() {
    }

    /**
     * Must be called before another ad can pass isRewardedInterstitialAllowed.
     */
    public void resetRewardEarned(){
        interstitialRewardEarned = false;
    }

    public void onUserEarnedRewardYandexAds() {
        if (mActivity == null || mActivity.isFinishing()) return;
        preloadYandexAdsRewardedInterstitial();

        int coins = FirebaseRemoteConfigManager.getInstance().getAdDefaultReward();

        // Unlike the AdMob path, this path also logs an earn-virtual-currency analytics event for
        // the coins.
        FirebaseAnalyticsHelper.sendEarnVirtualCurrencyEvent(mActivity,
                "coins", coins, "Ads");

        interstitialRewardEarned = true;
        PurchaseManager.addCoins(coins);
        ToolbarUtil.setCoinsSubtitle(mActivity);
    }
}
