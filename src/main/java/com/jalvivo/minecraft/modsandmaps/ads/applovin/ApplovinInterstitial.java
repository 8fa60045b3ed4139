/*
 * Keeps one AppLovin MAX interstitial loaded and shows it on request, unless ads are removed or a
 * subscription is active. onLoadAd must run before onShowAd. It creates the ad and wires a
 * listener that reloads after each hide or display failure and retries failed loads with
 * exponential backoff. It also forwards paid revenue to AppsFlyerManager and starts the first
 * load. onShowAd shows the ad only when it is ready; otherwise it returns without telling the
 * caller.
 */
package com.jalvivo.minecraft.modsandmaps.ads.applovin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.jalvivo.minecraft.modsandmaps.App;
import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractInterstitial;
import com.jalvivo.minecraft.modsandmaps.manager.AppsFlyerManager;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;

import java.util.concurrent.TimeUnit;

public class ApplovinInterstitial extends AbstractInterstitial {

    private MaxInterstitialAd interstitialAd;
    /**
     * Count of consecutive failed loads. It drives the backoff delay and drops back to 0 on the
     * next successful load.
     */
    int retryAttempt = 0;

    @Override
    public void onLoadAd(Context activityContext) {
        if (!Config.REMOVE_ADS && !SubscriptionManager.isSubscriptionActivated()) {
            // The ad is built with the application context; activityContext is used only for
            // revenue reporting.
            interstitialAd = new MaxInterstitialAd("YOUR_APPLOVIN_INTERSTITIAL_AD_UNIT_ID", App.getContext());
            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    retryAttempt = 0;
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {

                }

                @Override
                public void onAdClicked(MaxAd maxAd) {

                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    // Interstitial ad is hidden. Pre-load the next ad
                    interstitialAd.loadAd();
                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {
                    retryAttempt++;
                    // The delay is 2 raised to the attempt count capped at 6, in seconds. Attempt
                    // 1 waits 2 s, attempt 3 waits 8 s, and attempt 6 and every later one wait 64
                    // s.
                    long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
                    // Retries continue without a limit on their number; only the delay is capped.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.loadAd();
                        }
                    }, delayMillis);
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    // Interstitial ad failed to display. Load the next ad
                    interstitialAd.loadAd();
                }
            });
            interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    // Uses the context captured by onLoadAd, so every revenue report for this ad
                    // carries that same context.
                    AppsFlyerManager.sendAdRevenue(activityContext, ad);

                    double revenue = ad.getRevenue();

                    final String message = "OnInterstitialAdRevenuePaidEvent: Ad Unit ID: " + ad.getAdUnitId() + ", Network: " + ad.getNetworkName() + ", Revenue: " + revenue + " ";
                    Log.d("AppLovinMAX", message);
                }
            });
            // Load the first ad
            interstitialAd.loadAd();
        }
    }

    @Override
    public void onShowAd(Activity activity) {
        if (!Config.REMOVE_ADS && !SubscriptionManager.isSubscriptionActivated()) {
            // When the ad is still loading or waiting for a retry, nothing is shown and the caller
            // gets no signal.
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd(activity);
            }
        }
    }


}
