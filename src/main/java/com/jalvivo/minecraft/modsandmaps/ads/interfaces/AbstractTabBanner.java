/*
 * Chooses the tabbed banner implementation with the same flag priority as the other ad factories,
 * falling back to AdMobTabBanner2 in this package.
 */
package com.jalvivo.minecraft.modsandmaps.ads.interfaces;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.jalvivo.minecraft.modsandmaps.ads.applovin.ApplovinTabBanner;
import com.jalvivo.minecraft.modsandmaps.ads.yandex.YandexAdsManager;
import com.jalvivo.minecraft.modsandmaps.ads.yandex.YandexAdsTabBanner;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseRemoteConfigManager;

abstract public class AbstractTabBanner {

    /**
     * Replaced on every call, so it refers only to the latest banner built.
     */
    private static AbstractTabBanner instance;

    /**
     * An Activity-typed argument reaches AdMobTabBanner2's Activity constructor. That constructor
     * registers no lifecycle observer, so pause, resume and destroy handling is not wired up
     * automatically.
     */
    public static AbstractTabBanner getInstance(Activity mActivity) {
        if (FirebaseRemoteConfigManager.getInstance().isApplovinMediation()) {
            instance = new ApplovinTabBanner(mActivity);
        } else if (YandexAdsManager.getInstance().isYandexAdsEnabled()) {
            instance = new YandexAdsTabBanner(mActivity);
        } else {
            instance = new AdMobTabBanner2(mActivity);
        }
        return instance;
    }

    /**
     * Chosen for FragmentActivity-typed arguments; the fallback built here then observes the
     * activity's lifecycle.
     */
    public static AbstractTabBanner getInstance(FragmentActivity mActivity) {
        if (FirebaseRemoteConfigManager.getInstance().isApplovinMediation()) {
            instance = new ApplovinTabBanner(mActivity);
        } else if (YandexAdsManager.getInstance().isYandexAdsEnabled()) {
            instance = new YandexAdsTabBanner(mActivity);
        } else {
            instance = new AdMobTabBanner2(mActivity);
        }
        return instance;
    }

    abstract public void onCreate();

    abstract public void hideBanner();
}
