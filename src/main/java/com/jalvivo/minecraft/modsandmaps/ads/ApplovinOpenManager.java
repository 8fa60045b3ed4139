/*
 * Shows an AppLovin MAX app-open ad each time the app process comes to the foreground. The
 * constructor registers itself for process lifecycle events and for per-activity callbacks,
 * creates the ad and starts the first load. The activity callbacks keep currentActivity pointing
 * at the latest started or resumed screen, which showAdIfReady reads to skip certain screens.
 * After an ad is hidden or fails to display, a new load starts so another ad is ready for the next
 * foreground.
 */
package com.jalvivo.minecraft.modsandmaps.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityLoading;
import com.jalvivo.minecraft.modsandmaps.editor.ui.activity.ActivitySkinEditor;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;

public class ApplovinOpenManager implements LifecycleObserver, MaxAdListener,
        Application.ActivityLifecycleCallbacks {
    /**
     * One ad object for the whole app; it is reloaded rather than recreated after each show.
     */
    private final MaxAppOpenAd appOpenAd;
    private final Context context;
    /**
     * Latest started or resumed activity; it is set to null when any activity is destroyed, and a
     * null value passes every screen check in showAdIfReady.
     */
    Activity currentActivity;

    public ApplovinOpenManager(Application myApplication) {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        context = myApplication.getApplicationContext();
        // Activity callbacks must be registered here, before any activity starts, so
        // currentActivity is known when the first foreground event arrives.
        myApplication.registerActivityLifecycleCallbacks(this);

        appOpenAd = new MaxAppOpenAd( "YOUR_APPLOVIN_AD_UNIT_ID", context );
        appOpenAd.setListener(this);
        // Loading starts at construction so an ad can already be ready on the first return to the
        // foreground.
        appOpenAd.loadAd();
    }

    private void showAdIfReady() {
        // The ad-free build flag or an active subscription suppresses the ad completely, and no
        // load is requested.
        if (Config.REMOVE_ADS || SubscriptionManager.isSubscriptionActivated()) return;

        // No app-open ad is shown over the skin editor or the loading screen.
        if (currentActivity != null && (currentActivity instanceof ActivitySkinEditor)){
            return;
        }
        if (currentActivity != null && currentActivity.getClass() == ActivitySkinEditor.class){
            return;
        }
        if ((currentActivity != null && currentActivity.getClass() == ActivityLoading.class)){
            return;
        }

        // If the SDK is not yet initialized the method returns without loading, so nothing is
        // shown on that foreground.
        if (appOpenAd == null || !AppLovinSdk.getInstance(context).isInitialized()) return;

        if (appOpenAd.isReady()) {
            appOpenAd.showAd();
        } else {
            // When no ad is ready, only a load is requested; it is shown on a later foreground,
            // not when the load completes.
            appOpenAd.loadAd();
        }
    }

    /**
     * The process lifecycle reaches ON_START when the app as a whole returns to the foreground,
     * not on each switch between its activities.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfReady();
    }

    /**
     * ActivityLifecycleCallbacks methods.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d("TAG",activity.getClass().getName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference even if the destroyed activity is not the current one.
        currentActivity = null;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Starts loading the next ad as soon as the shown one is closed.
        appOpenAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // A failed display also triggers a fresh load so the next foreground can try again.
        appOpenAd.loadAd();
    }
}
