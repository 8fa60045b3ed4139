package com.jalvivo.minecraft.modsandmaps.ads;

import com.google.android.gms.ads.AdRequest;
import com.jalvivo.minecraft.modsandmaps.ads.yandex.YandexAdsManager;

/**
 * AdMob is the ad network whenever Yandex ads are off; every AdMob request is built here.
 */
public class AdMobManager {

    private static AdMobManager instance;

    public static AdMobManager getInstance() {
        if (instance == null) {
            instance = new AdMobManager();
        }
        return instance;
    }

    public boolean isAdMobEnabled() {
        return !YandexAdsManager.getInstance().isYandexAdsEnabled();
    }

    public static AdRequest getRequest() {
        return new AdRequest.Builder().build();
    }
}
