/*
 * Caches values from Firebase Remote Config in one lazily created instance, so screens can read
 * settings synchronously. fetchConfig sets up the client with a 60-second minimum fetch interval
 * and in-app XML defaults, then fetches and activates. It copies the holiday name, survey link,
 * survey class name and AppLovin flag into fields and then invokes the caller's callback. The
 * getters only read fields, so anything read before the fetch finishes sees the initializers
 * below. Other fields keep their initial values, except mShowSubscriptionBanner, which callers
 * change through setShowSubscriptionBanner.
 */
package com.jalvivo.minecraft.modsandmaps.manager;

import com.jalvivo.minecraft.modsandmaps.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class FirebaseRemoteConfigManager {
    private static final String TAG = "FirebaseRemoteConfigManager";


    private static final String AD_DEFAULT_REWARD_KEY = "Ad_default_reward";
    private static final String SHOW_SUBSCRIPTION_BANNER_KEY = "Show_subscription_banner";
    private static final String SHOW_REWARDED_INTERSTITIAL = "Show_rewarded_interstitial";
    private static final String LIST_NATIVE_INTERVAL_ROWS = "List_native_interval_rows";
    private static final String LIST_NATIVE_INTERVAL_TIME = "List_native_interval_time";
    private static final String SHOW_ACTIVITY_ITEM_SUBSCRIPTION_BANNER_KEY = "Show_activity_item_subscription_banner";
    private static final String ACTIVITY_ITEM_SUBSCRIPTION_BANNER_COOLDOWN = "Activity_item_subscription_banner_cooldown";
    private static final String INITIAL_BALANCE_KEY = "Initial_coins_balance";
    private static final String ADS_COOLDOWN_KEY = "Ads_cooldown";
    private static final String YANDEX_ADS_ENABLED_KEY = "Yandex_ads_enabled";
    private static final String HOLIDAY_NAME = "Holiday_name";
    private static final String HOLIDAY_NAME_TEST = "Holiday_name_test";
    private static final String SHOW_ACTIVITY_ITEM_START_OFFER_BANNER_KEY = "Show_activity_item_start_offer_banner";
    private static final String PUBLISH_ADDON_MENU_ITEM_KEY = "Publish_addon_menu_item_enabled";
    private static final String SHOW_HELP_MENU = "Show_Help_menu";
    private static final String SURVEY_LINK_KEY = "survey_link";
    private static final String SURVEY_CLASS_KEY = "survey_class_name";
    private static final String APPLOVIN_ENABLED_KEY = "Applovin_enabled";


    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static FirebaseRemoteConfigManager instance;


    private FirebaseRemoteConfig mFirebaseRemoteConfig;


    /**
     * These initializers are what the getters return until something assigns the field.
     */
    private int mAdsCooldown = 0;
    private int mActivityItemSubscriptionDialogCooldown = 0;
    private int mInitialBalance = 0;
    private int mAdDefaultReward = 25;

    private boolean mShowSubscriptionBanner = false;
    private boolean mShowActivityItemSubscriptionBanner = false;
    private boolean mShowRewardedInterstitial = false;
    private boolean showHelpMenu = false;
    private boolean mShowStartOfferBanner = false;
    private boolean mShowActivityItemStartOfferBanner = false;
    private boolean mIsYandexAdsEnabled = false;
    private String mHoliday = "";
    private int mNativeInterval = 2;
    private int mNativeTime = 0;
    private boolean mPublishAddonMenuItemEnabled = false;

    private String mSurveyLink = "";
    private String mSurveyClass = "";
    /**
     * Starts true, so isApplovinMediation reports enabled until a fetch copies the remote boolean.
     */
    private boolean mApplovinEnabled = true;

    public static FirebaseRemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfigManager();
        }
        return instance;
    }


    private FirebaseRemoteConfigManager() {
    }

    public void fetchConfig(final OnFetchConfigComplete complete) {
        // The client is obtained here rather than in the constructor, so mFirebaseRemoteConfig
        // stays null until the first fetchConfig call.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60).build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Registers the XML resource as defaults, so getString and getBoolean fall back to those
        // values for keys with no fetched value, instead of the library's empty string or false.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // The completion listener runs whether the fetch succeeded or failed, so in both cases the
        // fields are refreshed from whatever is active, fetched values or defaults.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> {
                    mIsYandexAdsEnabled = false;

                    mHoliday = mFirebaseRemoteConfig.getString(HOLIDAY_NAME);
                    mSurveyLink = mFirebaseRemoteConfig.getString(SURVEY_LINK_KEY);
                    mSurveyClass = mFirebaseRemoteConfig.getString(SURVEY_CLASS_KEY);
                    mApplovinEnabled = mFirebaseRemoteConfig.getBoolean(APPLOVIN_ENABLED_KEY);

                    // complete() is called here only when the task ended without an exception. The
                    // failure listener below covers the failed case, so one failure does not run
                    // the callback twice.
                    if (complete != null && task.getException() == null) {
                        complete.complete();
                    }
                })
                .addOnFailureListener(e -> {
                    // On a failed fetch this listener runs in addition to the completion listener,
                    // which leaves the call to complete() to this listener.
                    if (complete != null) {
                        complete.complete();
                    }
                });
    }

    public int getAdsCooldown() {
        return mAdsCooldown;
    }

    public int getInitialBalance() {
        return mInitialBalance;
    }

    public int getAdDefaultReward() {
        return mAdDefaultReward;
    }

    public boolean isYandexAdsEnabled() {
        return mIsYandexAdsEnabled;
    }

    public String getHoliday() {
        return mHoliday;
    }

    public boolean isPublishAddonMenuItemEnabled() {
        return mPublishAddonMenuItemEnabled;
    }

    public boolean isRemoveAdsByRemoteConfig() {
        return false;
    }

    public boolean isHelpMenuEnabled() {
        return showHelpMenu;
    }

    /**
     * The value set here is what isShowSubscriptionBanner returns afterwards, since fetchConfig
     * never assigns this field.
     */
    public void setShowSubscriptionBanner(boolean mShowSubscriptionBanner) {
        this.mShowSubscriptionBanner = mShowSubscriptionBanner;
    }

    public boolean isShowRewardedInterstitial() {
        return mShowRewardedInterstitial;
    }

    public int getNativeInterval() {
        return mNativeInterval;
    }

    public int getNativeTime() {
        return mNativeTime;
    }

    public boolean isShowSubscriptionActivityItemBanner() {
        return mShowActivityItemSubscriptionBanner;
    }

    public boolean isShowActivityItemStartOfferBanner() {
        return mShowActivityItemStartOfferBanner;
    }

    public int getActivityItemSubscriptionDialogCooldown() {
        return mActivityItemSubscriptionDialogCooldown;
    }

    public boolean isShowSubscriptionBanner() {
        return mShowSubscriptionBanner;
    }

    public String getSurveyLink() {
        return mSurveyLink;
    }

    public String getSurveyClass() {
        return mSurveyClass;
    }

    public boolean isApplovinMediation() {
        return mApplovinEnabled;
    }

    /**
     * Callback signalling that a fetchConfig call has finished, whether or not it succeeded.
     */
    public interface OnFetchConfigComplete {
        void complete();
    }
}
