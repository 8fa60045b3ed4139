/*
 * Manages a native ad slot that keeps a reference to the view group the ad goes into. Both
 * addNativeAdvanceView overloads return early when ads are removed, a subscription is active or
 * AdMob is enabled. Otherwise they store the group, and the one-argument overload also calls
 * loadAd when the group is not null. clean and onDestroy both remove the stored group's children.
 * Only the FragmentActivity constructor ties onDestroy to the activity lifecycle.
 */
package com.jalvivo.minecraft.modsandmaps.ads.yandex;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.ads.AdMobManager;
import com.jalvivo.minecraft.modsandmaps.ads.admob.AdMobNativePromo;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractNative;
import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceCallback;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;

public class YandexAdsNative extends AbstractNative implements LifecycleObserver {
    /**
     * Reported by isWait and starts as false.
     */
    boolean isRequested = false;
    private ViewGroup mViewGroup;
    private String mAdUnitId;

    public YandexAdsNative(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public YandexAdsNative(String adUnitId, FragmentActivity activity) {
        mAdUnitId = adUnitId;
        activity.getLifecycle().addObserver(this);
    }

    @Override
    public void addNativeAdvanceView(ViewGroup group) {
        // On this early return mViewGroup keeps its earlier value, so clean still clears a
        // previously stored group.
        if (Config.REMOVE_ADS || SubscriptionManager.isSubscriptionActivated() || AdMobManager.getInstance().isAdMobEnabled()) {
            return; // Не загружаем рекламу, если подписка активна, реклама отключена или AdMob включен
        }

        // The group is stored even when null. A null call therefore drops the earlier group and
        // turns clean and onDestroy into no-ops.
        mViewGroup = group;
        if (group != null) {
            loadAd();
        }
    }

    @Override
    public void addNativeAdvanceView(ViewGroup group, AdMobNativePromo.INativeAdEvent event) {
        if (Config.REMOVE_ADS || SubscriptionManager.isSubscriptionActivated() || AdMobManager.getInstance().isAdMobEnabled()) {
            return;
        }

        // Unlike the one-argument overload, this one stores the group without calling loadAd.
        mViewGroup = group;
    }

    private void loadAd() {
    }

    @Override
    public void reloadAd(InterfaceCallback callbackSuccess, InterfaceCallback callbackFailed) {
    }

    @Override
    public boolean isWait() {
        return isRequested;
    }

    @Override
    public void clean() {
        // Only the children are removed; the group reference and its visibility stay unchanged.
        if (mViewGroup == null) return;
        mViewGroup.removeAllViews();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Does the same as clean, but the lifecycle calls it only for instances built with the
        // FragmentActivity constructor.
        if (mViewGroup == null) return;
        mViewGroup.removeAllViews();
    }
}
