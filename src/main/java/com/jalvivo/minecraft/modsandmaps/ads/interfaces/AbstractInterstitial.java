/*
 * Supplies one shared interstitial implementation for the whole process, chosen lazily from remote
 * configuration, with separate load and show steps.
 */
package com.jalvivo.minecraft.modsandmaps.ads.interfaces;

import android.app.Activity;
import android.content.Context;

import com.jalvivo.minecraft.modsandmaps.ads.AdMobInterstitial;
import com.jalvivo.minecraft.modsandmaps.ads.applovin.ApplovinInterstitial;
import com.jalvivo.minecraft.modsandmaps.ads.yandex.YandexAdsInterstitial;
import com.jalvivo.minecraft.modsandmaps.ads.yandex.YandexAdsManager;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseRemoteConfigManager;

abstract public class AbstractInterstitial {

    private static AbstractInterstitial instance;

    /**
     * Only the first call reads the flags. Because the field is private and is assigned only while
     * null, a later change to the mediation or Yandex flag never replaces the cached instance.
     */
    public static AbstractInterstitial getInstance() {
        if (instance == null) {
            if (FirebaseRemoteConfigManager.getInstance().isApplovinMediation()) {
                instance = new ApplovinInterstitial();
            } else if (YandexAdsManager.getInstance().isYandexAdsEnabled()) {
                instance = new YandexAdsInterstitial();
            } else {
                instance = new AdMobInterstitial();
            }
        }
        return instance;
    }

    abstract public void onShowAd(Activity mActivity);

    abstract public void onLoadAd(final Context mContext);
}
