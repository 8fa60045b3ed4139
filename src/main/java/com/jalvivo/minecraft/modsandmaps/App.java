/*
 * Sets up process-wide state once per app process. It keeps itself in a static field that
 * getContext and getInstance hand out, and initialises Firebase. It then copies two stored
 * switches out of SharedPreferenceManager, bumps the session counter and starts the session,
 * user-property and app-open ad helpers.
 */
package com.jalvivo.minecraft.modsandmaps;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.jalvivo.minecraft.modsandmaps.ads.ApplovinOpenManager;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseUserPropertiesManager;
import com.jalvivo.minecraft.modsandmaps.manager.SessionManager;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;

/**
 * Application: initialises Firebase from the google-services strings, restores the stored
 * switches, counts the session and starts the session timers and the app-open ad manager.
 */
public class App extends Application {
    /**
     * Null until onCreate runs, so both getters return null before then.
     */
    private static App instance;

    public static Context getContext() {
        return instance;
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the helpers below run, so getContext is no longer null from this point on.
        instance = this;
        FirebaseApp.initializeApp(this);

        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance();
        // Restored before any screen reads Config.REMOVE_ADS; a missing key keeps ads on.
        Config.REMOVE_ADS = prefs.getBoolean("remove_ads", false);
        SubscriptionManager.setSubscriptionAgeLimited(prefs.getBoolean("subscription_age_limited", false));
        // A missing key reads as 0, so the first launch stores 1 and each later launch adds one.
        prefs.putInt("session_count", prefs.getInt("session_count", 0) + 1);

        SessionManager.getInstance().setSessionStart();
        SessionManager.getInstance().startRookieSession(this);
        SessionManager.getInstance().startSendMinutesInApp(this);
        FirebaseUserPropertiesManager.getInstance().appLaunched(this);
        new ApplovinOpenManager(this);
    }
}
