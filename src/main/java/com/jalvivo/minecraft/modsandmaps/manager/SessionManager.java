/*
 * Keeps per-session statistics in one shared instance: screen views, ad and download counts, the
 * current and previous screen, and session timing. setCurrentScreen reports each screen as it is
 * left, with the seconds spent there. One background timer sends status every 15 seconds for the
 * first five minutes of the session. Another counts minutes in the app, stops counting after a run
 * of minutes without screen changes, and persists the running total. setSessionStart should run
 * before the timers start, since elapsed time and the five-minute cutoff both use
 * sessionStartMsec.
 */
package com.jalvivo.minecraft.modsandmaps.manager;

import android.content.Context;

import com.jalvivo.minecraft.modsandmaps.util.FirebaseAnalyticsHelper;

import java.util.Timer;
import java.util.TimerTask;

public class SessionManager {
    private static SessionManager instance;

    public static SessionManager getInstance() {
        if (instance == null) instance = new SessionManager();
        return instance;
    }
    /**
     * Minute ticks since the last screen change; incScreenViewed resets it and MinutesInAppTask
     * increments it, both under this object's monitor.
     */
    public int mins_offline = 0;

    public long screenViewed = 0;
    public long adsWatchedFull = 0;
    public long adsWatchedBanner = 0;
    public long itemsDownloaded = 0;
    public String lastScreenId = "";
    public String curScreenId = "";
    public String curScreenClass = "";
    public String lastScreenClass = "AppLaunch";
    public long sessionStartMsec = 0;
    public long screenStartMsec = 0;

    Timer mRookieTimer;
    TimerTask mRookieTimerTask;

    Timer mMinutesTimer;
    TimerTask mMinutesTask;

    public void startRookieSession(Context context) {
        mRookieTimer = new Timer();
        mRookieTimerTask = new RookieTimerTask(context);
        // First timed status after 15 seconds, then every 15 seconds; one status is also sent
        // immediately below.
        mRookieTimer.schedule(mRookieTimerTask, 15000L, 15000L);
        FirebaseAnalyticsHelper.sendRookieStatus(context, (System.currentTimeMillis() - sessionStartMsec) / 1000, screenViewed, adsWatchedFull, adsWatchedBanner, curScreenClass);
    }

    public void startSendMinutesInApp(Context context){
        int minutes = SharedPreferenceManager.getInstance().getInt("minutes_in_app", 0);
        mMinutesTimer = new Timer();
        mMinutesTask = new MinutesInAppTask(context, minutes);
        // The first minute is added after 60 seconds, continuing from the total persisted by
        // earlier sessions.
        mMinutesTimer.schedule(mMinutesTask, 60000, 60000);
    }

    public void setSessionStart() {
        sessionStartMsec = System.currentTimeMillis();
    }

    private synchronized void incScreenViewed() {
        mins_offline = 0;
        ++screenViewed;
    }

    public void setCurrentScreen(Context context, String curScreenClass) {
        setCurrentScreen(context, curScreenClass, "");
    }



    public void setCurrentScreen(Context context, String curScreenClass, String curScreenId) {
        // Counted before the null check, so a call with a null class or id still counts as a view
        // and resets the offline counter.
        incScreenViewed();

        if (curScreenClass == null || curScreenId == null) return;

        // On the first call both current values are still empty, so there is no previous screen to
        // report.
        if (!this.curScreenClass.isEmpty() || !this.curScreenId.isEmpty()) {
            // Whole seconds by integer division, so 2999 ms on a screen reports 2.
            long timeSpentInScreen = (System.currentTimeMillis() - screenStartMsec) / 1000;
            long sessionTime = (System.currentTimeMillis() - sessionStartMsec) / 1000;

            FirebaseAnalyticsHelper.sendCustomScreenView(context, this.curScreenClass, this.curScreenId, lastScreenClass, lastScreenId, timeSpentInScreen, screenViewed, sessionTime);
        }

        // Shifts the outgoing screen into the last* fields before storing the new one, so the next
        // report names both.
        lastScreenId = this.curScreenId;
        this.curScreenId = curScreenId;

        lastScreenClass = this.curScreenClass;
        this.curScreenClass = curScreenClass;

        screenStartMsec = System.currentTimeMillis();
    }

    public void incAdsWatchedFull() {
        ++adsWatchedFull;
    }

    public void incWatchedBanner() {
        ++adsWatchedBanner;
    }

    public void incItemsDownloaded() {
        ++itemsDownloaded;
    }

    public long getScreenViewed() {
        return screenViewed;
    }

    public long getAdsWatchedFull() {
        return adsWatchedFull;
    }

    public long getAdsWatchedBanner() {
        return adsWatchedBanner;
    }

    public long getItemsDownloaded() {
        return itemsDownloaded;
    }

    public String getCurScreenId() {
        return curScreenId;
    }

    public long getSessionTime(){
        return (System.currentTimeMillis() - sessionStartMsec) / 1000;
    }

    class RookieTimerTask extends TimerTask {
        Context mCtx;
        RookieTimerTask(Context context) {
            mCtx = context;
        }

        @Override
        public void run() {
            long elapsed = (System.currentTimeMillis() - sessionStartMsec);
            FirebaseAnalyticsHelper.sendRookieStatus(mCtx, elapsed / 1000, screenViewed, adsWatchedFull, adsWatchedBanner, curScreenClass);
            // 300000 ms is five minutes. The tick that reaches it still sends, then the timer
            // stops, giving about 20 timed reports. If sessionStartMsec was never set, elapsed is
            // huge and the first tick cancels.
            if (elapsed >= 300000) mRookieTimer.cancel();
        }
    }

    class MinutesInAppTask extends TimerTask {
        Context mCtx;
        int mMinutes;
        MinutesInAppTask(Context context, int minutes) {
            mCtx = context;
            mMinutes = minutes;
        }

        @Override
        public void run() {
            synchronized (SessionManager.this) {
                // Pre-increment: four ticks without a screen change still count. The fifth and
                // later ticks return early without counting or saving, until a screen change
                // resets the counter.
                if (++mins_offline >= 5) return;
            }
            if (mCtx == null) mMinutesTimer.cancel();
            mMinutes++;
            // Reporting thins out: every minute below 10, every tenth minute from 10 to 99, and
            // every fiftieth from 100. For example, 7, 40 and 150 are reported, while 37 and 175
            // are not.
            if (mMinutes < 10) {
                FirebaseUserPropertiesManager.getInstance().setMinutesInApp(mCtx, mMinutes);
                FirebaseAnalyticsHelper.sendEvent(mCtx, "minutes_in_app_event", "mins", mMinutes);
            }
            else if (mMinutes < 100) {
                if (mMinutes % 10 == 0) {
                    FirebaseUserPropertiesManager.getInstance().setMinutesInApp(mCtx, mMinutes);
                    FirebaseAnalyticsHelper.sendEvent(mCtx, "minutes_in_app_event", "mins", mMinutes);
                }
            }
            else {
                if (mMinutes % 50 == 0) {
                    FirebaseUserPropertiesManager.getInstance().setMinutesInApp(mCtx, mMinutes);
                    FirebaseAnalyticsHelper.sendEvent(mCtx, "minutes_in_app_event", "mins", mMinutes);
                }
            }
            // Saved on every counted tick, reported or not, so the next startSendMinutesInApp
            // resumes from here.
            SharedPreferenceManager.getInstance().putInt("minutes_in_app", mMinutes);
        }
    }
}
