/*
 * Provides one process-wide rewarded video implementation and the calls used to check, preload and
 * load standard or rewarded ads. The implementation is chosen lazily from remote configuration.
 * The mediation flag is checked first and the Yandex flag second, with AdMobVideoRewarded as the
 * fallback.
 */
package com.jalvivo.minecraft.modsandmaps.ads.interfaces;

import androidx.fragment.app.FragmentActivity;

import com.jalvivo.minecraft.modsandmaps.ads.admob.AdMobVideoRewarded;
import com.jalvivo.minecraft.modsandmaps.ads.applovin.ApplovinVideoRewarded;
import com.jalvivo.minecraft.modsandmaps.ads.yandex.YandexAdsManager;
import com.jalvivo.minecraft.modsandmaps.ads.yandex.YandexAdsVideoRewarded;
import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceBooleanCallback;
import com.jalvivo.minecraft.modsandmaps.interfaces.RewardedAdCallback;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseRemoteConfigManager;

abstract public class AbstractVideoRewarded {

    private static AbstractVideoRewarded instance;

    /**
     * Only the first call reads the flags. The cached instance is never replaced afterward, so
     * every caller gets the same object even if the flags change.
     */
    public static AbstractVideoRewarded getInstance() {
        if (instance == null) {
            if (FirebaseRemoteConfigManager.getInstance().isApplovinMediation()) {
                instance = new ApplovinVideoRewarded();
            } else if (YandexAdsManager.getInstance().isYandexAdsEnabled()) {
                instance = new YandexAdsVideoRewarded();
            } else {
                instance = new AdMobVideoRewarded();
            }
        }
        return instance;
    }

    abstract public boolean isLoadingAllowed();

    abstract public void preloadAd();

    public abstract void loadStandardAd(FragmentActivity mActivity, final RewardedAdCallback rewardedAdCallback);

    public abstract void loadRewardedVideoAd(FragmentActivity mActivity, final String key, final RewardedAdCallback rewardedAdCallback);

    abstract public void setProgressCallback(InterfaceBooleanCallback interfaceCallback);
}
