/*
 * Loads an AdMob native ad into a container view. addNativeAdvanceView stores the container and an
 * AdLoader.Builder whose callback inflates native_unified_app, fills it and swaps it in. reloadAd
 * attaches a listener to that builder and sends one request, and isWait reports whether one is
 * still pending. clean destroys the shown ad and empties the container.
 */
package com.jalvivo.minecraft.modsandmaps.ads.admob;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.ads.AdMobManager;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractNative;
import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceCallback;
import com.jalvivo.minecraft.modsandmaps.manager.NetworkManager;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;

/**
 * AdMob native ad in the native_unified_app layout. addNativeAdvanceView prepares the loader for a
 * container; each reloadAd sends one request and a loaded ad replaces the container's content.
 */
public class AdMobNative extends AbstractNative {
    private final String mAdUnitId;
    private ViewGroup mViewGroup;
    private AdLoader.Builder mBuilder;
    private NativeAdView mNativeAdView;
    /**
     * Set when a request is sent and cleared by either listener callback; isWait returns it.
     */
    private boolean isRequested = false;

    public AdMobNative(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    @Override
    public void addNativeAdvanceView(ViewGroup viewGroup) {
        addNativeAdvanceView(viewGroup, null);
    }

    @Override
    public void addNativeAdvanceView(ViewGroup viewGroup, AdMobNativePromo.INativeAdEvent event) {
        // When ads are off nothing is stored, so later reloadAd calls return at once.
        if (viewGroup == null || Config.REMOVE_ADS || SubscriptionManager.isSubscriptionActivated()
                || !AdMobManager.getInstance().isAdMobEnabled()) return;
        mViewGroup = viewGroup;
        mBuilder = new AdLoader.Builder(viewGroup.getContext().getApplicationContext(), mAdUnitId)
                .forNativeAd(nativeAd -> {
                    // Removes the previous ad and every child of the container before the new ad
                    // is added.
                    clean();
                    // Inflated without attaching so it can be filled first and then added
                    // explicitly.
                    mNativeAdView = (NativeAdView) LayoutInflater.from(mViewGroup.getContext())
                            .inflate(R.layout.native_unified_app, mViewGroup, false);
                    populateNativeAdView(nativeAd, mNativeAdView);
                    mViewGroup.addView(mNativeAdView);
                    if (event != null) event.adLoaded();
                });
    }

    @Override
    public void reloadAd(InterfaceCallback adLoaded, InterfaceCallback adFailed) {
        // Works only after a successful addNativeAdvanceView.
        if (mViewGroup == null || mBuilder == null) return;

        if (!NetworkManager.isOnline(mViewGroup.getContext())) {
            // Offline, the failure callback runs at once, no request is sent and isRequested is
            // left unchanged.
            if (adFailed != null) adFailed.onCallback();
            return;
        }

        isRequested = true;
        // Each call sets this call's listener on the kept builder and builds a new AdLoader for
        // one request.
        mBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                isRequested = false;
                if (adLoaded != null) adLoaded.onCallback();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                isRequested = false;
                if (adFailed != null) adFailed.onCallback();
            }
        }).build().loadAd(AdMobManager.getRequest());
    }

    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // The asset views are registered before their values are set, so setNativeAd at the end
        // can bind them to the ad.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setMediaView(adView.findViewById(R.id.appinstall_media));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // A missing call to action hides the button but keeps its space, while a missing icon
        // below uses GONE and frees its space.
        adView.getCallToActionView().setVisibility(nativeAd.getCallToAction() == null ? View.INVISIBLE : View.VISIBLE);

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
        }

        adView.setNativeAd(nativeAd);
    }

    @Override
    public void clean() {
        if (mNativeAdView != null) {
            // Acts only when an ad is shown; removeAllViews clears the whole container, not only
            // the ad view.
            mNativeAdView.destroy();
            mViewGroup.removeAllViews();
            mNativeAdView = null;
        }
    }

    @Override
    public boolean isWait() {
        return isRequested;
    }
}
