/*
 * Holds at most one loaded AdMob interstitial: onLoadAd starts a request unless ads are off, one
 * is pending or one is ready, and onShowAd shows the ready ad, drops it and asks for the next.
 */
package com.jalvivo.minecraft.modsandmaps.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractInterstitial;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;

/**
 * AdMob interstitial: onLoadAd keeps one ad ready, onShowAd shows it once and loads the next.
 */
public class AdMobInterstitial extends AbstractInterstitial {

    private InterstitialAd mInterstitialAd;
    /**
     * True from the request until either load callback, so a second call cannot start a parallel
     * request.
     */
    private boolean isLoading = false;

    @Override
    public void onLoadAd(Context context) {
        if (Config.REMOVE_ADS || SubscriptionManager.isSubscriptionActivated() || !AdMobManager.getInstance().isAdMobEnabled()
                || isLoading || mInterstitialAd != null) return;

        isLoading = true;
        InterstitialAd.load(context.getApplicationContext(), "ca-app-pub-0000000000000000/3333333333", AdMobManager.getRequest(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        isLoading = false;
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        isLoading = false;
                        // A failed load leaves no ad; the next onLoadAd or onShowAd tries again.
                        mInterstitialAd = null;
                    }
                });
    }

    @Override
    public void onShowAd(Activity activity) {
        if (Config.REMOVE_ADS || SubscriptionManager.isSubscriptionActivated()) return;

        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
            // Cleared after showing so the same ad is never shown twice.
            mInterstitialAd = null;
        }
        // Runs even when no ad was ready, so each show attempt also retries a failed load.
        onLoadAd(activity);
    }
}
