/*
 * Banner variant that builds its own AdView in onCreate, sized by the parent's getAdSize. It
 * attaches the AdView to the activity's bannerLayout container and starts loading when the device
 * is online. The remove-ads button is hidden at creation and shown again only once a banner loads.
 * mActivity, mContext, mAdView, mAdRequest and mViewGroup come from the AdMobBanner superclass,
 * and getUnitId supplies the unit id while advancing a counter that all instances share.
 */
package com.jalvivo.minecraft.modsandmaps.ads.admob;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.ads.AdMobManager;
import com.jalvivo.minecraft.modsandmaps.ads.yandex.YandexAdsManager;
import com.jalvivo.minecraft.modsandmaps.manager.NetworkManager;
import com.jalvivo.minecraft.modsandmaps.manager.SessionManager;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdMobTabBanner extends AdMobBanner {
    /**
     * Static, so every tab banner shares one counter; successive getUnitId calls take it through
     * 1, 2, 3, 1 and so on.
     */
    static int mCounter;
    public AdMobTabBanner(FragmentActivity activity) {
        super(activity);
    }
    public AdMobTabBanner(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        // Skips all setup when ads are removed, a subscription is active or Yandex ads are
        // enabled, and leaves mAdView untouched.
        if (Config.REMOVE_ADS || SubscriptionManager.isSubscriptionActivated() || YandexAdsManager.getInstance().isYandexAdsEnabled()) return;
        Log.d(TAG, "onCreate");

        // The button stays hidden until onAdLoaded makes it visible, so it does not sit next to a
        // slot that failed to load.
        View button = mActivity.findViewById(R.id.buttonBuyRemoveAds);
        if (button != null) {
            button.setVisibility(View.GONE);
        }

        mAdView = new AdView(mContext);
        mAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        AdSize adSize = getAdSize();
        mAdView.setAdSize(adSize);
        String adUnitId = getUnitId();
        mAdView.setAdUnitId(adUnitId);

        // Only onAdLoaded changes the UI; every other callback just logs.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("AdMobBanner_AdListener", "onAdLoaded");

                View button = mActivity.findViewById(R.id.buttonBuyRemoveAds);
                if (button != null) {
                    button.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.i("AdMobBanner_AdListener", "onAdFailedToLoad = " + loadAdError.getMessage() + "[code = " + loadAdError.getCode() + "]");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.i("AdMobBanner_AdListener", "onAdClicked");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.i("AdMobBanner_AdListener", "onAdClosed");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.i("AdMobBanner_AdListener", "onAdImpression");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.i("AdMobBanner_AdListener", "onAdOpened");
            }
        });
        mAdRequest = AdMobManager.getRequest();

        // If the activity has no bannerLayout, the AdView is still created and its load still
        // starts, but it is never attached to the screen.
        mViewGroup = (ViewGroup) mActivity.findViewById(R.id.bannerLayout);
        if (mViewGroup != null) {
            mViewGroup.removeAllViews();
            mViewGroup.addView(mAdView);
            mViewGroup.setVisibility(View.VISIBLE);
        }
        // Запускаем загрузку рекламы
        if (mAdView != null && !mAdView.isLoading() && NetworkManager.isOnline(mContext)) {
            // Reached only when the device is online and no load is already running, so the banner
            // count goes up only when a load is actually issued.
            SessionManager.getInstance().incWatchedBanner();
            mAdView.loadAd(mAdRequest);
            mAdView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Trace: a counter of 0 becomes 1. A counter of 3 is reset to 0 and then becomes 1. It
     * therefore stays within 1 to 3.
     */
    public String getUnitId(){
        if (mCounter > 2){
            mCounter = 0;
        }
        mCounter++;
        String mAdUnitId = "";

        return mAdUnitId;
    }
}
