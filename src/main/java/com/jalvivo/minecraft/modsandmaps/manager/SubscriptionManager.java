/*
 * Keeps subscription and age-limit flags in static fields and decides whether subscription banners
 * may be shown. A banner needs its remote config switch on, an inactive subscription and no age
 * limit. handleUserAge sets that limit for users under 12 and also persists it.
 */
package com.jalvivo.minecraft.modsandmaps.manager;

public class SubscriptionManager {

    private static boolean mSubscriptionActivated;
    private static boolean mSubscriptionLimit;
    private static final int subscriptionAgeLimitation = 12;

    public static void setSubscriptionAgeLimited(boolean subscriptionLimit) {
        mSubscriptionLimit = subscriptionLimit;
    }

    public static boolean isSubscriptionAgeLimited() {
        return mSubscriptionLimit;
    }

    public static boolean isSubscriptionActivated() {
        // Returns false no matter what setSubscriptionActivated stored, so the activation test in
        // both banner checks never blocks a banner.
        return false;
    }

    public static void setSubscriptionActivated(boolean subscriptionActivated) {
        mSubscriptionActivated = subscriptionActivated;
        // Also persisted under "subscription_activated", because the static field is reset
        // whenever the process restarts.
        SharedPreferenceManager.getInstance().putBoolean("subscription_activated", subscriptionActivated);
    }

    public static boolean isShowBanner() {
        if (!FirebaseRemoteConfigManager.getInstance().isShowSubscriptionBanner()) {
            return false;
        }
        if (SubscriptionManager.isSubscriptionActivated()) {
            return false;
        }
        if (isSubscriptionAgeLimited()) {
            return false;
        }

        return true;
    }

    public static boolean isShowActivityItemBanner() {
        // Either of the two remote config flags is enough to enable the item banner.
        if (!(FirebaseRemoteConfigManager.getInstance().isShowSubscriptionActivityItemBanner() || FirebaseRemoteConfigManager.getInstance().isShowActivityItemStartOfferBanner())) {
            return false;
        }
        if (SubscriptionManager.isSubscriptionActivated()) {
            return false;
        }
        if (isSubscriptionAgeLimited()) {
            return false;
        }

        return true;
    }

    public static void handleUserAge(int userAge) {
        // Ages 0 to 11 set the limit; 12 and over leave the flag as it is, so this method never
        // clears a limit once set.
        if (userAge < subscriptionAgeLimitation) {
            SharedPreferenceManager.getInstance().putBoolean("subscription_age_limited", true);
            setSubscriptionAgeLimited(true);
        }
    }
}
