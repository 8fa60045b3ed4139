/*
 * Sets up a banner ad for one activity. Each constructor keeps the activity and its application
 * context. Only the FragmentActivity constructor registers the object for lifecycle events, so
 * that resume and destroy reach the annotated methods on their own. onCreate does nothing when ads
 * are switched off, a subscription is active or AdMob is enabled. Otherwise it hides the button
 * for buying ad removal. onDestroy hides and empties mViewGroup once one has been set.
 */
package com.jalvivo.minecraft.modsandmaps.ads.yandex;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.ads.AdMobManager;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractBanner;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;

public class YandexAdsBanner extends AbstractBanner implements LifecycleObserver {
    protected static final String TAG = "YandexAdsBanner";
    private boolean isLoading;
    protected ViewGroup mViewGroup;
    protected Context mContext;
    protected Activity mActivity;
    protected static final int LAYOUT_BANNER = R.id.bannerLayout;
    protected static final String YANDEX_BANNER_TEST_ID = "demo-banner-yandex"; // ID demo-баннера

    public YandexAdsBanner(FragmentActivity activity) {
        Log.d(TAG, "YandexAdsBanner");
        mActivity = activity;
        mContext = activity.getApplicationContext();
        // Registration makes the ON_RESUME and ON_DESTROY annotations below fire automatically for
        // this activity.
        activity.getLifecycle().addObserver(this);
    }

    /**
     * No observer is added here, so onResume and onDestroy run only if something calls them
     * directly.
     */
    public YandexAdsBanner(Activity activity) {
        Log.d(TAG, "YandexAdsBanner");
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public void onCreate() {
        // Any one of the three conditions ends the method early, and the remove-ads button then
        // stays as it was.
        if (Config.REMOVE_ADS || SubscriptionManager.isSubscriptionActivated() || AdMobManager.getInstance().isAdMobEnabled()) return;

        // The lookup goes through the activity, so its content view must already be set. A layout
        // without this button yields null, which the check below skips.
        View aView = mActivity.findViewById(R.id.buttonBuyRemoveAds);
        if (aView != null) {
            aView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideBanner() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Log.d(TAG, "onResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Log.d(TAG, "onDestroy");

        // Guards against destroy arriving before any container was assigned.
        if (mViewGroup == null) return;
        mViewGroup.setVisibility(View.GONE);
        // Hiding comes first and then every child view is detached, so the container is left empty
        // and invisible.
        mViewGroup.removeAllViews();
    }
}
