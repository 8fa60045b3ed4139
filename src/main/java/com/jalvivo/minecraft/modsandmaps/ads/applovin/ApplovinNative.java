/*
 * Loads AppLovin MAX native ads and renders them into a container view supplied by the caller,
 * unless ads are removed or a subscription is active. Either addNativeAdvanceView overload stores
 * the container and creates a loader with a revenue listener. reloadAd must follow, because it
 * sets the load listener and starts the load. On success the previous ad is destroyed, and the new
 * one is rendered into a view built from the applovin_native layout. On failure the caller's error
 * callback runs and a retry is posted, with exponential backoff, on the main looper. clean
 * releases the ad, empties the container and cancels pending retries.
 */
package com.jalvivo.minecraft.modsandmaps.ads.applovin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.ads.admob.AdMobNativePromo;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractNative;
import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceCallback;
import com.jalvivo.minecraft.modsandmaps.manager.AppsFlyerManager;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;

import java.util.concurrent.TimeUnit;

public class ApplovinNative extends AbstractNative {
    /**
     * Created by addNativeAdvanceView. reloadAd calls it without a null check, so that call must
     * come first.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The ad currently rendered. It is kept so the loader can destroy it before the next ad or in
     * clean.
     */
    private MaxAd nativeAd;
    private ViewGroup adContainer;
    /**
     * Bound to the main looper, so clean can cancel every pending retry with one call and retries
     * run on the UI thread.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());
    /**
     * Consecutive failed loads. It sets the backoff delay and is reset on each successful load.
     */
    int retryAttempt = 0;

    @Override
    public void addNativeAdvanceView(ViewGroup viewGroup) {
        if (!Config.REMOVE_ADS && !SubscriptionManager.isSubscriptionActivated()) {
            adContainer = viewGroup;
            // Create a native ad loader
            nativeAdLoader = new MaxNativeAdLoader("YOUR_APPLOVIN_NATIVE_AD_UNIT_ID", viewGroup.getContext());
            nativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(final MaxAd ad) {

                    // Reports using the context of the container captured when the view was added.
                    AppsFlyerManager.sendAdRevenue(viewGroup.getContext(), ad);
                    double revenue = ad.getRevenue();

                    final String message = "OnNativeAdRevenuePaidEvent: Ad Unit ID: " + ad.getAdUnitId() + ", Network: " + ad.getNetworkName() + ", Revenue: " + revenue + " ";
                    Log.d("AppLovinMAX", message);
                }
            });
        }
    }


    @Override
    public void addNativeAdvanceView(ViewGroup viewGroup, AdMobNativePromo.INativeAdEvent nativeAdEvent) {
        if (!Config.REMOVE_ADS && !SubscriptionManager.isSubscriptionActivated()) {
            adContainer = viewGroup;
            // Create a native ad loader
            nativeAdLoader = new MaxNativeAdLoader("YOUR_APPLOVIN_NATIVE_AD_UNIT_ID", viewGroup.getContext());
            nativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(final MaxAd ad) {

                    AppsFlyerManager.sendAdRevenue(viewGroup.getContext(), ad);

                    double revenue = ad.getRevenue();

                    final String message = "OnNativeAdRevenuePaidEvent: Ad Unit ID: " + ad.getAdUnitId() + ", Network: " + ad.getNetworkName() + ", Revenue: " + revenue + " ";
                    Log.d("AppLovinMAX", message);
                }
            });
        }
    }

    @Override
    public void reloadAd(InterfaceCallback onLoad, InterfaceCallback onError) {
        if (!Config.REMOVE_ADS && !SubscriptionManager.isSubscriptionActivated()) {
            // Each call replaces the listener, so only the latest onLoad and onError callbacks
            // hear results, including the results of automatic retries.
            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(MaxNativeAdView adView, MaxAd appLovinAd) {
                    retryAttempt = 0;
                    // Clean up any pre-existing native ad.
                    if (nativeAd != null) {
                        // Destroying the old ad before storing the new one means at most one ad is
                        // held at a time.
                        nativeAdLoader.destroy(nativeAd);
                    }
                    // Any exception while building, rendering or adding the view is caught below;
                    // onLoad is then not called, and the container may stay empty.
                    try {
                        // Save ad for cleanup.
                        nativeAd = appLovinAd;
                        // Add ad view to view.
                        adContainer.removeAllViews();
                        MaxNativeAdView maxNativeAdView = createNativeAdView(adContainer.getContext(), R.layout.applovin_native);
                        nativeAdLoader.render(maxNativeAdView, nativeAd);
                        adContainer.addView(maxNativeAdView);
                        onLoad.onCallback();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNativeAdLoadFailed(String s, MaxError maxError) {
                    // onError runs on every failure, including failed retries, because each retry
                    // goes through this same listener.
                    onError.onCallback();
                    retryAttempt++;
                    // Backoff doubles each attempt up to a cap: attempt 1 waits 2 s, attempt 2
                    // waits 4 s, and attempt 6 and later wait 64 s.
                    long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
                    retryHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nativeAdLoader.loadAd();
                        }
                    }, delayMillis);
                }

                @Override
                public void onNativeAdClicked(MaxAd ad) {
                    // Optional click callback
                }
            });
            nativeAdLoader.loadAd();
        }
    }

    @Override
    public void clean() {
        // Releases the current ad and empties the container. Both steps are guarded, so this also
        // works when nothing has loaded yet. Pending retries are dropped; reloadAd starts loading again.
        retryHandler.removeCallbacksAndMessages(null);
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
            nativeAd = null;
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    /**
     * Binds the layout's view ids to the ad's title, body, star rating, advertiser, icon, media
     * and call-to-action slots. Returns null if building the binder or the view throws.
     */
    private MaxNativeAdView createNativeAdView(final Context viewGroup, int layout) {
        try {
            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(layout)
                    .setTitleTextViewId(R.id.appinstall_headline)
                    .setBodyTextViewId(R.id.appinstall_body)
                    .setStarRatingContentViewGroupId(R.id.stars_applovin)
                    .setAdvertiserTextViewId(R.id.contentad_advertiser)
                    .setIconImageViewId(R.id.appinstall_app_icon)
                    .setMediaContentViewGroupId(R.id.applovin_media)
                    .setCallToActionButtonId(R.id.appinstall_call_to_action)
                    .build();
            return new MaxNativeAdView(binder, viewGroup);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean isWait() {
        return false;
    }
}
