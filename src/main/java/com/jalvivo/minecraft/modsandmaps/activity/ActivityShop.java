/*
 * Hosts FragmentShop in a frame layout and records a view event on creation. It also keeps AdMob
 * rewarded-interstitial state: an ad loaded by preloadAdMobRewardedInterstitial is stored in a
 * field, and isRewardedInterstitialAllowed checks that field together with subscription, network
 * and remote-config flags. Both reward paths, from AdMob and from Yandex, add the remote-config
 * default coin reward, set interstitialRewardEarned and refresh the toolbar coin subtitle. A
 * completed survey, read in onActivityResult, shows a success dialog and marks the survey done.
 */
package com.jalvivo.minecraft.modsandmaps.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.ads.AdMobManager;
import com.jalvivo.minecraft.modsandmaps.ads.yandex.YandexAdsManager;
import com.jalvivo.minecraft.modsandmaps.dialogs.DialogSurveySuccess;
import com.jalvivo.minecraft.modsandmaps.fragment.FragmentShop;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseRemoteConfigManager;
import com.jalvivo.minecraft.modsandmaps.manager.NetworkManager;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;
import com.jalvivo.minecraft.modsandmaps.manager.SurveyManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.PurchaseManager;
import com.jalvivo.minecraft.modsandmaps.ui.ToolbarUtil;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseAnalyticsHelper;
import com.jalvivo.minecraft.modsandmaps.util.FragmentUtil;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

public class ActivityShop extends ActivityLocale implements OnUserEarnedRewardListener {
    private static final String TAG = "ActivityShop";
    private static final int LAYOUT = R.layout.activity_frame;
    /**
     * Null until a load succeeds and reset to null on load failure; the allow check treats null as
     * "no ad".
     */
    private RewardedInterstitialAd mAdMobRewardedInterstitial;
    /**
     * Once true, isRewardedInterstitialAllowed returns false for the rest of this activity's life;
     * a reward or any full-screen show, failure or dismissal sets it.
     */
    private boolean interstitialRewardEarned = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkManager.getInstance(this);
        setContentView(LAYOUT);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        // FragmentShop is placed with null and false as the remaining transaction arguments.
        FragmentUtil.onTransactionFragment(this, FragmentShop.getInstance(), null, false);
        FirebaseAnalyticsHelper.sendEvent(this, "activity_shop_view");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private boolean isRewardedInterstitialAllowed() {
        // Every condition must hold: ads not removed by Config, no active subscription, device
        // online, AdMob enabled, an ad loaded, no reward yet, and the remote-config switch on.
        return !Config.REMOVE_ADS && !SubscriptionManager.isSubscriptionActivated() && NetworkManager.isOnline(this) && AdMobManager.getInstance().isAdMobEnabled() && mAdMobRewardedInterstitial != null && !interstitialRewardEarned && FirebaseRemoteConfigManager.getInstance().isShowRewardedInterstitial();
    }

    private void preloadAdMobRewardedInterstitial() {
        // When Yandex ads are enabled no AdMob ad is requested, so the field stays null and the
        // allow check fails.
        if (YandexAdsManager.getInstance().isYandexAdsEnabled()) {
            return;
        }
        RewardedInterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                mAdMobRewardedInterstitial = rewardedInterstitialAd;
                if (mAdMobRewardedInterstitial != null) {
                    // Show, failure and dismissal all set the same flag, so one attempt to show
                    // the ad blocks further ones.
                    mAdMobRewardedInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // Called when ad fails to show.
                            interstitialRewardEarned = true;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            interstitialRewardEarned = true;
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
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

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardedInterstitialAd) {
        // The coin amount comes from remote config on each reward, so it can differ between
        // rewards.
        int coins = FirebaseRemoteConfigManager.getInstance().getAdDefaultReward();
        interstitialRewardEarned = true;
        PurchaseManager.addCoins(coins);
        ToolbarUtil.setCoinsSubtitle(this);
    }

    /**
     * Same effect as onUserEarnedReward, but also sends an earn-virtual-currency event tagged
     * "coins" and "Ads" with the amount.
     */
    public void onUserEarnedRewardYandexAds() {
        int coins = FirebaseRemoteConfigManager.getInstance().getAdDefaultReward();
        FirebaseAnalyticsHelper.sendEarnVirtualCurrencyEvent(this, "coins", coins, "Ads");
        interstitialRewardEarned = true;
        PurchaseManager.addCoins(coins);
        ToolbarUtil.setCoinsSubtitle(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the survey request code is handled; the dialog and surveyComplete run only when
        // data is present and COMPLETE_KEY is true, and a missing extra counts as false.
        if (requestCode == ActivityWebViewSurvey.SURVEY) {
            if (data != null) {
                boolean complete = data.getBooleanExtra(ActivityWebViewSurvey.COMPLETE_KEY, false);
                if (complete) {
                    DialogSurveySuccess.onShow(this);
                    SurveyManager.getInstance().surveyComplete();
                }
            }
        }
    }
}
