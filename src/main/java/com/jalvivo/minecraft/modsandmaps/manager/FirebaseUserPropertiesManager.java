/*
 * Tracks a few per-install usage counters and flags, persists them through
 * SharedPreferenceManager, and reports them to Firebase Analytics as user properties. The single
 * instance restores stored values when it is first created. Each event method updates the
 * in-memory value, sends a property and writes the new value back, so counts carry over between
 * launches. Counters are sent as coarse range labels such as "4_7" rather than exact numbers,
 * while minutes in app are sent as a plain number.
 */
package com.jalvivo.minecraft.modsandmaps.manager;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

public class FirebaseUserPropertiesManager {
    private static FirebaseUserPropertiesManager instance;
    private static final String PREFERENCES_PAYING_USER = "paying_user";
    private static final String PREFERENCES_SEARCH_USER = "search_user";
    private static final String PREFERENCES_USER_ACTIVITY = "user_activity";
    private static final String PREFERENCES_USER_DEDICATION = "user_dedication";
    private static final String PREFERENCES_LAST_VISIT = "last_visit";
    private static final String PREFERENCES_USER_CONTENT_DOWNLOAD = "user_content_download";


    /**
     * In-memory copies of the persisted values; each is written back to preferences whenever it
     * changes.
     */
    boolean mPayingUser = false;
    boolean mSearchUser = false;
    int mUserActivity = 0;
    int mUserDedication = 0;
    int mUserContentDownload = 0;
    /**
     * Day key of the last counted launch, empty until the first appLaunched call ever.
     */
    String mLastVisit;

    public static FirebaseUserPropertiesManager getInstance() {
        if (instance == null) {
            instance = new FirebaseUserPropertiesManager();
        }
        return instance;
    }

    private FirebaseUserPropertiesManager() {
        mPayingUser = SharedPreferenceManager.getInstance().getBoolean(PREFERENCES_PAYING_USER,false);
        mSearchUser = SharedPreferenceManager.getInstance().getBoolean(PREFERENCES_SEARCH_USER,false);
        mUserActivity = SharedPreferenceManager.getInstance().getInt(PREFERENCES_USER_ACTIVITY, 0);
        mUserDedication = SharedPreferenceManager.getInstance().getInt(PREFERENCES_USER_DEDICATION, 0);
        mUserContentDownload = SharedPreferenceManager.getInstance().getInt(PREFERENCES_USER_CONTENT_DOWNLOAD, 0);
        mLastVisit = SharedPreferenceManager.getInstance().getString(PREFERENCES_LAST_VISIT, "");
    }

    public void userPayed(Context context) {
        // Guarded by the persisted flag, so the property is sent and stored only the first time,
        // even across restarts.
        if (!mPayingUser) {
            mPayingUser = true;

            setUserProperty(context, "Paying_user", String.valueOf(mPayingUser));
            SharedPreferenceManager.getInstance().putBoolean(PREFERENCES_PAYING_USER, mPayingUser);
        }
    }

    public void setUserSearch(Context context) {
        if (!mSearchUser) {
            mSearchUser = true;
            setUserProperty(context, "Search_user", String.valueOf(mSearchUser));
            SharedPreferenceManager.getInstance().putBoolean(PREFERENCES_SEARCH_USER,mSearchUser);
        }
    }

    public void appLaunched(Context context) {

        // Pre-increment means the first launch reports 1, which maps to the "1" bucket.
        int activity = ++mUserActivity;
        setPropertyInRange100(context, "User_activity", activity);
        SharedPreferenceManager.getInstance().putInt(PREFERENCES_USER_ACTIVITY,mUserActivity);

        Calendar calendar = Calendar.getInstance();
        // Builds a day key as day/month/year. Calendar.MONTH is zero-based, which does not matter
        // because the key is only compared with keys built the same way.
        String visit = (String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.MONTH) + "/" + String.valueOf(calendar.get(Calendar.YEAR)));
        // Dedication goes up once per calendar day with a launch. A second launch on the same day
        // builds an equal key and is skipped, and the empty initial key makes the first launch
        // count.
        if (!mLastVisit.equals(visit)) {
            mLastVisit = visit;
            SharedPreferenceManager.getInstance().putString(PREFERENCES_LAST_VISIT, mLastVisit);

            ++mUserDedication;
            SharedPreferenceManager.getInstance().putInt(PREFERENCES_USER_DEDICATION,mUserDedication);
            setPropertyInRange30With1(context, "User_dedication", mUserDedication);
        }
    }

    public void contentDownloaded(Context context) {
        int downloads = ++mUserContentDownload;
        setPropertyInRange30(context, "User_content_download", downloads);
        SharedPreferenceManager.getInstance().putInt(PREFERENCES_USER_CONTENT_DOWNLOAD,mUserContentDownload);
    }

    /**
     * Buckets: below 4 gives "1_3" (including 0 or less), 4 to 7 gives "4_7", 8 to 14 "8_14", 15
     * to 30 "15_30", and 31 or more "30+". For example, 9 downloads report "8_14".
     */
    private void setPropertyInRange30(Context context, String propertyName, int propertyValue) {
        if (propertyValue < 4) setUserProperty(context, propertyName, "1_3");
        else if (propertyValue < 8) setUserProperty(context, propertyName, "4_7");
        else if (propertyValue < 15) setUserProperty(context, propertyName, "8_14");
        else if (propertyValue < 31) setUserProperty(context, propertyName, "15_30");
        else setUserProperty(context, propertyName, "30+");
    }

    /**
     * Same buckets as setPropertyInRange30, except that exactly 1 gets its own "1" label, so "1_3"
     * then covers only 2 and 3.
     */
    private void setPropertyInRange30With1(Context context, String propertyName, int propertyValue) {
        if (propertyValue == 1) setUserProperty(context, propertyName, "1");
        else if (propertyValue < 4) setUserProperty(context, propertyName, "1_3");
        else if (propertyValue < 8) setUserProperty(context, propertyName, "4_7");
        else if (propertyValue < 15) setUserProperty(context, propertyName, "8_14");
        else if (propertyValue < 31) setUserProperty(context, propertyName, "15_30");
        else setUserProperty(context, propertyName, "30+");
    }

    /**
     * Exactly 1 gives "1", 2 to 10 "1_10", 11 to 20 "11_20", 21 to 50 "21_50", 51 to 100 "51_100",
     * and 101 or more "100+". For example, the 21st launch falls past 11 and 21 and reports
     * "21_50".
     */
    private void setPropertyInRange100(Context context, String propertyName, int propertyValue) {
        if (propertyValue == 1) setUserProperty(context, propertyName, "1");
        else if (propertyValue < 11) setUserProperty(context, propertyName, "1_10");
        else if (propertyValue < 21) setUserProperty(context, propertyName, "11_20");
        else if (propertyValue < 51) setUserProperty(context, propertyName, "21_50");
        else if (propertyValue < 101) setUserProperty(context, propertyName, "51_100");
        else setUserProperty(context, propertyName, "100+");
    }

    private void setUserProperty(Context context, String propertyName, String propertyValue) {
        FirebaseAnalytics.getInstance(context).setUserProperty(propertyName, propertyValue);
    }

    public void setMinutesInApp(Context context, int minutes) {
        // Sent as the exact number, not bucketed; SessionManager's minutes task controls how often
        // this is called.
        setUserProperty(context, "Minutes_in_app", String.valueOf(minutes));
    }
}
