/*
 * Controls loading of rewarded video ads. loadStandardAd passes reward_id to loadRewardedVideoAd.
 * That method returns silently when AdMob is enabled and reports failure when isLoadingAllowed
 * blocks a new load. When a load is allowed, it clears the reward flag, records the start time,
 * resets the finish time and tells the optional progress callback that loading has begun.
 */
package com.jalvivo.minecraft.modsandmaps.ads.yandex;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.jalvivo.minecraft.modsandmaps.ads.AdMobManager;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractVideoRewarded;
import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceBooleanCallback;
import com.jalvivo.minecraft.modsandmaps.interfaces.RewardedAdCallback;

/**
 * Класс YandexAdsVideoRewarded — видеореклама Yandex за вознаграждение.
 */
public class YandexAdsVideoRewarded extends AbstractVideoRewarded {
    private final static String TAG = "YandexAdsVideoRewarded";
    /**
     * Set once in the no-argument constructor and used by loadStandardAd as the ad unit id.
     */
    public final String reward_id; // id рекламы

    public static final String YANDEX_ADS_VIDEO_REWARD_TEST_ID = "demo-rewarded-yandex"; // ID демо-вознаграждения
    private InterfaceBooleanCallback mCallbackProgress;
    private boolean mRewarded = false;

    // Когда начал загружаться ролик с рекламой
    long lastLoadingStart = 0;
    /**
     * A value of 0 means no load has finished since the last start; each new load resets it to 0.
     */
    long lastLoadingFinish = 0;

    @Override
    public void setProgressCallback(InterfaceBooleanCallback callback) {
        mCallbackProgress = callback;
    }

    public YandexAdsVideoRewarded() {
        reward_id = "YOUR_REWARDED_AD_UNIT_ID";
        Log.d(TAG, "YandexAdsVideoRewarded");
    }

    @Override
    public void preloadAd() {
    }

    @Override
    public void loadStandardAd(FragmentActivity activity, RewardedAdCallback mRewardCallback) {
        loadRewardedVideoAd(activity, reward_id, mRewardCallback);
    }

    @Override
    public boolean isLoadingAllowed() {
        // No load has ever started, so loading is allowed.
        if (lastLoadingStart == 0) {
            return true;
        }

        // A load that finished more than 1000 ms ago allows a new one. Example: finish at 10000,
        // now 10500 gives 500, so this check fails. The 6000 ms rule on the start time then
        // decides, for instance start at 5000 and now 11001 gives 6001, which is allowed.
        if (lastLoadingFinish != 0 && (System.currentTimeMillis() - lastLoadingFinish) > 1000) {
            return true;
        }

        // Заблокировать повторную загрузку на 6 секунд
        return (System.currentTimeMillis() - lastLoadingStart) > 6000;
    }

    @Override
    public void loadRewardedVideoAd(FragmentActivity activity, String adUnitId, RewardedAdCallback callback) {
        // This path returns without calling the callback, unlike the throttled path below.
        if (AdMobManager.getInstance().isAdMobEnabled()) {
            return;
        }

        // Блокируем повторную загрузку
        if (!isLoadingAllowed()) {
            // callback is dereferenced here, so it must not be null when loading is blocked.
            callback.onFailure();
            return;
        }

        // Очищаем данные о выдаче вознаграждения
        mRewarded = false;
        // Stamping the start time and clearing the finish time makes isLoadingAllowed block
        // further loads for the next 6000 ms.
        lastLoadingStart = System.currentTimeMillis();
        lastLoadingFinish = 0;
        // The progress callback is optional, and true signals that loading has started.
        if (mCallbackProgress != null) {
            mCallbackProgress.onCallback(true);
        }

        Log.d(TAG, "loadRewardedVideoAd");
    }
}
