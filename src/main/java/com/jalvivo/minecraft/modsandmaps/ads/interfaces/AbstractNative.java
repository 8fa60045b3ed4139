/*
 * Builds a native ad implementation for an ad unit and defines the calls used to insert, reload
 * and release the ad view. The provider is chosen again on every call, in the same priority order
 * as the other ad factories: the mediation flag, then the Yandex flag. The three factories differ
 * only in which AdMob fallback they create and in which arguments they pass on.
 */
package com.jalvivo.minecraft.modsandmaps.ads.interfaces;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jalvivo.minecraft.modsandmaps.ads.admob.AdMobNative;
import com.jalvivo.minecraft.modsandmaps.ads.admob.AdMobNativeAdvanceUnified;
import com.jalvivo.minecraft.modsandmaps.ads.admob.AdMobNativePromo;
import com.jalvivo.minecraft.modsandmaps.ads.applovin.ApplovinNative;
import com.jalvivo.minecraft.modsandmaps.ads.yandex.YandexAdsManager;
import com.jalvivo.minecraft.modsandmaps.ads.yandex.YandexAdsNative;
import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceCallback;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseRemoteConfigManager;

abstract public class AbstractNative {
    /**
     * Reassigned by every factory call; it holds only the latest object, and no factory reads it
     * back.
     */
    private static AbstractNative instance;

    /**
     * With an activity, the fallback is AdMobNativeAdvanceUnified. ApplovinNative is built without
     * the ad unit id or the activity.
     */
    public static AbstractNative getInstance(String adUnitId, FragmentActivity mActivity) {
        if (FirebaseRemoteConfigManager.getInstance().isApplovinMediation()) {
            instance = new ApplovinNative();
        } else if (YandexAdsManager.getInstance().isYandexAdsEnabled()) {
            instance = new YandexAdsNative(adUnitId, mActivity);
        } else {
            instance = new AdMobNativeAdvanceUnified(adUnitId, mActivity);
        }
        return instance;
    }

    /**
     * Without an activity, the fallback is the plain AdMobNative, and YandexAdsNative gets only
     * the unit id.
     */
    public static AbstractNative getInstance(String adUnitId) {
        if (FirebaseRemoteConfigManager.getInstance().isApplovinMediation()) {
            instance = new ApplovinNative();
        } else if (YandexAdsManager.getInstance().isYandexAdsEnabled()) {
            instance = new YandexAdsNative(adUnitId);
        } else {
            instance = new AdMobNative(adUnitId);
        }
        return instance;
    }

    /**
     * Matches the single-argument factory except for the AdMobNativePromo fallback.
     */
    public static AbstractNative getInstancePromo(String adUnitId) {
        if (FirebaseRemoteConfigManager.getInstance().isApplovinMediation()) {
            instance = new ApplovinNative();
        } else if (YandexAdsManager.getInstance().isYandexAdsEnabled()) {
            instance = new YandexAdsNative(adUnitId);
        } else {
            instance = new AdMobNativePromo(adUnitId);
        }
        return instance;
    }

    abstract public boolean isWait();

    abstract public void addNativeAdvanceView(ViewGroup parent, AdMobNativePromo.INativeAdEvent event);

    abstract public void addNativeAdvanceView(ViewGroup parent);

    abstract public void reloadAd(InterfaceCallback callback1, InterfaceCallback callback2);

    abstract public void clean();
}
