/*
 * Sets up a tab banner ad for one activity. Each constructor keeps the activity and its
 * application context. Only the FragmentActivity constructor registers the object for lifecycle
 * events. onCreate returns at once when ads are removed, a subscription is active or AdMob is
 * enabled. Otherwise it hides the button for buying ad removal and looks up the banner layout,
 * keeping it in container.
 */
package com.jalvivo.minecraft.modsandmaps.ads.yandex;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.ads.AdMobManager;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractTabBanner;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;

public class YandexAdsTabBanner extends AbstractTabBanner implements LifecycleObserver {
    /**
     * Has the same value as the tag in YandexAdsBanner, so log lines from both classes are
     * filtered together.
     */
    protected static final String TAG = "YandexAdsBanner";
    protected Context mContext;
    protected Activity mActivity;
    protected static final int LAYOUT_BANNER = R.id.bannerLayout;
    protected static final String YANDEX_ADS_BANNER_TEST_ID = "R-M-DEMO-320x50"; // ID демо-баннера
    protected ViewGroup mViewGroup;
    /**
     * Static, so every instance shares one counter, which starts at 0.
     */
    static int mCounter = 0;

    private boolean isLoading;
    private LinearLayout container;

    public YandexAdsTabBanner(FragmentActivity activity) {
        Log.d(TAG, "YandexAdsBanner");
        mActivity = activity;
        mContext = activity.getApplicationContext();
        // Ties onResume and onDestroy to this activity's ON_RESUME and ON_DESTROY events.
        activity.getLifecycle().addObserver(this);
    }

    /**
     * Adds no lifecycle observer, so the annotated methods run only when called directly.
     */
    public YandexAdsTabBanner(Activity activity) {
        Log.d(TAG, "YandexAdsBanner");
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public void onCreate() {
        // If any of the three conditions holds, container stays null and the button stays visible.
        if (Config.REMOVE_ADS || SubscriptionManager.isSubscriptionActivated() || AdMobManager.getInstance().isAdMobEnabled()) return;

        View aView = mActivity.findViewById(R.id.buttonBuyRemoveAds);
        // findViewById is generic, so the result is cast to LinearLayout. It yields null when the
        // layout lacks bannerLayout and throws ClassCastException when that view is not a
        // LinearLayout.
        container = mActivity.findViewById(R.id.bannerLayout);
        if (aView != null) {
            aView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideBanner() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }
}
