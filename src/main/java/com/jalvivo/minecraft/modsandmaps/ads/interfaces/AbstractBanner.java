/*
 * Picks which banner implementation an activity gets, based on remote configuration flags, and
 * defines the two calls every implementation must provide. The factory checks the mediation flag
 * first and the Yandex flag second. It falls back to AdMobBanner, so the mediation flag wins when
 * both flags are set.
 */
package com.jalvivo.minecraft.modsandmaps.ads.interfaces;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.jalvivo.minecraft.modsandmaps.ads.admob.AdMobBanner;
import com.jalvivo.minecraft.modsandmaps.ads.applovin.ApplovinBanner;
import com.jalvivo.minecraft.modsandmaps.ads.yandex.YandexAdsBanner;
import com.jalvivo.minecraft.modsandmaps.ads.yandex.YandexAdsManager;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseRemoteConfigManager;

abstract public class AbstractBanner {

    /**
     * Overwritten on every getInstance call, so it only refers to the most recently built banner.
     */
    private static AbstractBanner instance;

    public static AbstractBanner getInstance(Activity mActivity) {
        if (FirebaseRemoteConfigManager.getInstance().isApplovinMediation()) {
            instance = new ApplovinBanner(mActivity);
        } else if (YandexAdsManager.getInstance().isYandexAdsEnabled()) {
            instance = new YandexAdsBanner(mActivity);
        } else {
            instance = new AdMobBanner(mActivity);
        }
        return instance;
    }

    /**
     * Java picks this overload over the Activity one whenever the argument's static type is
     * FragmentActivity.
     */
    public static AbstractBanner getInstance(FragmentActivity mActivity) {
        if (FirebaseRemoteConfigManager.getInstance().isApplovinMediation()) {
            instance = new ApplovinBanner(mActivity);
        } else if (YandexAdsManager.getInstance().isYandexAdsEnabled()) {
            instance = new YandexAdsBanner(mActivity);
        } else {
            instance = new AdMobBanner(mActivity);
        }
        return instance;
    }

    abstract public void onCreate();

    abstract public void hideBanner();
}
