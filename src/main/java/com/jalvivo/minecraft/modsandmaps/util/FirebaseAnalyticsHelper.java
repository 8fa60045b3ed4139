/*
 * Wraps Firebase Analytics event logging in static methods that keep no state. Each method builds
 * a Bundle of parameters, under keys given by the caller or fixed in the code, and passes it with
 * an event name to FirebaseAnalytics.getInstance(context).logEvent. The generic sendEvent
 * overloads differ only in the Bundle put method used for the single value. The other methods each
 * log one fixed event name with a fixed set of keys, so callers only supply values.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsHelper {
    /**
     * Stores one string parameter under the caller's key and logs it with the caller's event name.
     */
    public static void sendEvent(Context context, String eventName, String paramKey, String paramValue) {
        Bundle bundle = new Bundle();
        bundle.putString(paramKey, paramValue);
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }

    /**
     * Passes a null bundle, so the event is logged with no parameters at all.
     */
    public static void sendEvent(Context context, String eventName) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, null);
    }

    /**
     * Java picks the overload from the static type of the last argument: sendEvent(ctx, "e", "k",
     * 5) lands here and stores an int, while 5L goes to the long overload.
     */
    public static void sendEvent(Context context, String eventName, String paramKey, int paramValue) {
        Bundle bundle = new Bundle();
        bundle.putInt(paramKey, paramValue);
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }

    /**
     * Same shape as the other overloads, but the value is stored with putBoolean.
     */
    public static void sendEvent(Context context, String eventName, String paramKey, boolean paramValue) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(paramKey, paramValue);
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }

    /**
     * A long argument, or an int literal with an L suffix, resolves to this overload and is stored
     * with putLong.
     */
    public static void sendEvent(Context context, String eventName, String paramKey, long paramValue) {
        Bundle bundle = new Bundle();
        bundle.putLong(paramKey, paramValue);
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }

    // 1 Количество просмотренных экранов: screens_viewed
    // 2 Количество просмотренных реклам: ads_watched_full + ads_watched_banner
    // 3 Количество скачанных модов: items_downloaded
    // 4 Последний просмотренный экран за сессию: last_screen
    // 5 Длительность сессии: session_length
    // 6 Монеты у user: coins_balance
    // 7 Номер текущей сессии: session_number
    public static void sendSessionStatusEvent(Context context, long screens_viewed, long ads_watched_full, long ads_watched_banner, long items_downloaded, String last_screen, long session_length, long coins_balance, int session_number) {
        // Each key is the literal parameter name. Item 2 of the list above is not sent as one
        // total: ads_watched_full and ads_watched_banner go in as separate longs and must be added
        // up later. session_number is stored as an int, and every other counter as a long.
        Bundle bundle = new Bundle();
        bundle.putLong("screens_viewed", screens_viewed);
        bundle.putLong("ads_watched_full", ads_watched_full);
        bundle.putLong("ads_watched_banner", ads_watched_banner);
        bundle.putLong("items_downloaded", items_downloaded);
        bundle.putString("last_screen", last_screen);
        bundle.putLong("session_length", session_length);
        bundle.putLong("coins_balance", coins_balance);
        bundle.putInt("session_number", session_number);
        FirebaseAnalytics.getInstance(context).logEvent("Session_status", bundle);
    }

    /**
     * The step number becomes part of the event name, not a parameter, so step 3 logs an event
     * named Tutorial_step_3. Its only parameter is the time under Previous_step_time.
     */
    public static void sendTutorialStepEvent(Context context, int step, long time) {
        Bundle bundle = new Bundle();
        bundle.putLong("Previous_step_time", time);
        FirebaseAnalytics.getInstance(context).logEvent("Tutorial_step_" + step, bundle);
    }


    /**
     * Logs under the name spend_virtual_currency with item_name, virtual_currency_name and value
     * keys, the names Firebase Analytics uses for its spend event. The amount is stored as an int.
     */
    public static void sendSpendVirtualCurrencyEvent(Context context, String itemName, String virtualCurrencyName, int value) {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", itemName);
        bundle.putString("virtual_currency_name", virtualCurrencyName);
        bundle.putInt("value", value);
        FirebaseAnalytics.getInstance(context).logEvent("spend_virtual_currency", bundle);
    }

    /**
     * Mirror of the spend event under earn_virtual_currency. It has no item name but adds a source
     * string saying where the currency came from.
     */
    public static void sendEarnVirtualCurrencyEvent(Context context, String virtualCurrencyName, int value, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("virtual_currency_name", virtualCurrencyName);
        bundle.putInt("value", value);
        bundle.putString("source", source);
        FirebaseAnalytics.getInstance(context).logEvent("earn_virtual_currency", bundle);
    }

    /**
     * Logs Firebase's standard share event name with content_type and content_id string
     * parameters.
     */
    public static void sendShareEvent(Context context, String contentType, String contentId) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", contentType);
        bundle.putString("content_id", contentId);
        FirebaseAnalytics.getInstance(context).logEvent("share", bundle);
    }

    /**
     * The keys differ from Session_status: the screen count goes under screen_viewed (singular),
     * and the elapsed time goes under second.
     */
    public static void sendRookieStatus(Context context, long second, long screen_viewed, long ads_watched_full, long ads_watched_banner, String screen_class) {
        Bundle bundle = new Bundle();
        bundle.putLong("second", second);
        bundle.putLong("screen_viewed", screen_viewed);
        bundle.putLong("ads_watched_banner", ads_watched_banner);
        bundle.putLong("ads_watched_full", ads_watched_full);
        bundle.putString("screen_class", screen_class);
        FirebaseAnalytics.getInstance(context).logEvent("RookieStatus", bundle);
    }

    /**
     * All seven values, including the previous screen's class and id, come from the caller.
     * Nothing here tracks screens between calls.
     */
    public static void sendCustomScreenView(Context context, String screen_class, String screen_id, String previous_screen_class, String previous_screen_id, long engagement_time_sec, long screen_number_per_session, long session_time) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_class", screen_class);
        bundle.putString("screen_id", screen_id);
        bundle.putString("previous_screen_class", previous_screen_class);
        bundle.putString("previous_screen_id", previous_screen_id);
        bundle.putLong("engagement_time_sec", engagement_time_sec);
        bundle.putLong("screen_number_per_session", screen_number_per_session);
        bundle.putLong("session_time", session_time);
        FirebaseAnalytics.getInstance(context).logEvent("Custom_screen_view", bundle);
    }

    /**
     * The event name and its single parameter key are the same string, timeToDownloadContent.
     */
    public static void sendTimeDownloadEvent(Context context, long timeToDownloadContent) {
        Bundle bundle = new Bundle();
        bundle.putLong("timeToDownloadContent", timeToDownloadContent);
        FirebaseAnalytics.getInstance(context).logEvent("timeToDownloadContent", bundle);
    }


    /**
     * reward_value depends on isCoins. With true and 50, the bundle holds reward_type coins and
     * reward_value 50. With false, it holds content and 1, and the reward_value argument is
     * ignored.
     */
    public static void sendRewardedEvent(Context context, String ad_unit_id, boolean isCoins, int reward_value) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit_id", ad_unit_id);
        if (isCoins) {
            bundle.putString("reward_type", "coins");
            bundle.putInt("reward_value", reward_value);
        } else {
            bundle.putString("reward_type", "content");
            bundle.putInt("reward_value", 1);
        }

        FirebaseAnalytics.getInstance(context).logEvent("ad_reward_custom", bundle);
    }

    // Выбор пользователя контента
    public static void sendSelectContentEvent(Context context, String contentType, String itemId) {
        // Uses Firebase's standard select_content event name with the content_type and item_id
        // keys.
        Bundle bundle = new Bundle();
        bundle.putString("content_type", contentType);
        bundle.putString("item_id", itemId);
        FirebaseAnalytics.getInstance(context).logEvent("select_content", bundle);
    }


     // Время взаимодействия до нажатия
    public static void sendOfferClick(Context context, long engagement_time_msec) {
        // The engagement time here is in milliseconds, unlike engagement_time_sec in
        // Custom_screen_view.
        Bundle bundle = new Bundle();
        bundle.putLong("engagement_time_msec", engagement_time_msec);
        FirebaseAnalytics.getInstance(context).logEvent("offer_click", bundle);
    }


}
