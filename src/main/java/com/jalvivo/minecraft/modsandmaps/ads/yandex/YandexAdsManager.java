/*
 * Holds one lazily created instance that stores whether Yandex ads are enabled. getInstance builds
 * the instance on its first call, and the setter and getter read and write that shared object.
 */
package com.jalvivo.minecraft.modsandmaps.ads.yandex;

import android.content.Context;

public class YandexAdsManager {
    private boolean yandexAdsEnabled = false;
    private static YandexAdsManager instance;
    private static boolean isInitialized;

    private YandexAdsManager() {}

    public static YandexAdsManager getInstance() {
        if (instance == null) {
            instance = new YandexAdsManager();
        }
        return instance;
    }

    public void setYandexAdsEnabled(boolean enabled) {
        // The constructor is private and only getInstance calls it, so instance is the same object
        // as this.
        instance.yandexAdsEnabled = enabled;
    }

    public boolean isYandexAdsEnabled() {
        return instance.yandexAdsEnabled;
    }

    public static void initialize(Context context, YandexAdsInitializeListener listener) {
    }

    /**
     * Callback type passed to initialize, meant to signal that initialization has finished.
     */
    public interface YandexAdsInitializeListener {
        void onYandexAdsInitialized();
    }
}
