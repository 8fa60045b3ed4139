/*
 * Handles interstitial loading, which goes ahead only when ads are not removed, no subscription is
 * active and AdMob is disabled. The first load that passes these checks sets isLoading. Later
 * calls see the flag and return early.
 */
package com.jalvivo.minecraft.modsandmaps.ads.yandex;

import android.app.Activity;
import android.content.Context;

import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.ads.AdMobManager;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractInterstitial;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;

public class YandexAdsInterstitial extends AbstractInterstitial {
    private static final String TAG = "YandexAdsInterstitial";
    private static final String YANDEX_ADS_INTERSTITIAL_TEST_ID = "demo-interstitial-yandex";

    private boolean isLoading = false;
    private static YandexAdsInterstitial instance;

    @Override
    public void onShowAd(final Activity activity) {
    }

    @Override
    public void onLoadAd(final Context context) {
        if (Config.REMOVE_ADS || SubscriptionManager.isSubscriptionActivated() || AdMobManager.getInstance().isAdMobEnabled()) {
            return;
        }

        // While isLoading stays true, each repeated load request returns here without doing
        // anything.
        if (isLoading) {
            return;
        }

        isLoading = true;
    }
}
