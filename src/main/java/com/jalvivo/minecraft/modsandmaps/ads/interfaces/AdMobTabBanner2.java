/*
 * Shows an adaptive anchored AdMob banner inside the activity's bannerLayout container and keeps
 * it in step with the activity lifecycle. onCreate does nothing when ads are removed, a
 * subscription is active or Yandex ads are enabled. Otherwise it puts a fresh AdView in the
 * container and waits for the first layout pass, when the container width is known, to size and
 * load it. Pause, resume and destroy are forwarded to the AdView, and resume also hides the banner
 * if ads were removed in the meantime.
 */
package com.jalvivo.minecraft.modsandmaps.ads.interfaces;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.ads.AdMobManager;
import com.jalvivo.minecraft.modsandmaps.ads.yandex.YandexAdsManager;
import com.jalvivo.minecraft.modsandmaps.manager.NetworkManager;
import com.jalvivo.minecraft.modsandmaps.manager.SessionManager;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdMobTabBanner2 extends AbstractTabBanner implements LifecycleObserver {

    /**
     * Static, so the rotation in getUnitId is shared by every instance rather than starting fresh
     * per banner.
     */
    static int mCounter = 0;
    protected static final int LAYOUT_BANNER = R.id.bannerLayout;
    protected static final String BANNER_TEST_ID = "ca-app-pub-3940256099942544/6300978111";
    protected static final String TAG = AdMobTabBanner2.class.getSimpleName();
    private AdSize adSize;
    protected AdRequest mAdRequest;
    protected AdView mAdView;
    protected Activity mActivity;
    protected Context mContext;
    protected ViewGroup mViewGroup;

    /**
     * Registering as a lifecycle observer makes onPause, onResume and onDestroy run automatically
     * with this activity.
     */
    public AdMobTabBanner2(FragmentActivity mActivity) {
        super();
        Log.d(TAG, "AdMobBanner");
        this.mActivity = mActivity;
        this.mContext = mActivity.getApplicationContext();
        mActivity.getLifecycle().addObserver(this);
    }

    /**
     * No observer is registered here, so the lifecycle methods run only if something calls them
     * directly.
     */
    public AdMobTabBanner2(Activity mActivity) {
        super();
        Log.d(TAG, "AdMobBanner");
        this.mActivity = mActivity;
        this.mContext = mActivity.getApplicationContext();
    }

    @Override
    public void onCreate() {
        // Rechecks the Yandex flag, which may have changed since the factory chose this class.
        if (Config.REMOVE_ADS
                || SubscriptionManager.isSubscriptionActivated()
                || YandexAdsManager.getInstance().isYandexAdsEnabled()
        ) {
            return;
        }
        Log.d(TAG, "onCreate");
        View mButtonRemoveAds = mActivity.findViewById(R.id.buttonBuyRemoveAds);
        // The layout must contain bannerLayout, because it is used below without a null check.
        LinearLayout mLayout = mActivity.findViewById(R.id.bannerLayout);
        // The button stays hidden until onAdLoaded makes it visible, so it appears only next to a
        // loaded banner.
        if (mButtonRemoveAds != null) {
            mButtonRemoveAds.setVisibility(View.GONE);
        }
        mAdView = new AdView(mActivity);
        // Keeps focus from moving into the ad's child views.
        mAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Clears any banner left by an earlier onCreate before adding the new one.
        mLayout.removeAllViews();
        mLayout.addView(mAdView);
        mAdRequest = AdMobManager.getRequest();
        String mUnitId = getUnitId();
        mAdView.setAdUnitId(mUnitId);
        ViewTreeObserver viewTreeObserver = mLayout.getViewTreeObserver();
        // The container width is zero before layout, so sizing waits for the first layout pass.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Size and load the banner once the container width is known
                if (mAdView != null && !mAdView.isLoading() && NetworkManager.isOnline(mContext)) {
                    AdSize mAdSize = getAdSize();
                    // The first pass always loads, because a new AdView has no size yet; an
                    // unchanged size skips a duplicate load.
                    if (!mAdSize.equals(mAdView.getAdSize())) {
                        mAdView.setAdSize(mAdSize);
                        // Counted for each load request, before the result is known.
                        SessionManager.getInstance().incWatchedBanner();
                        mAdView.loadAd(mAdRequest);
                    }
                }
                // The listener removes itself after one pass whether or not it loaded, so a banner
                // skipped while offline is not retried by this listener.
                ViewTreeObserver viewTreeObserver = mLayout.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                }
            }
        });
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("AdMobBanner_AdListener", "onAdLoaded");
                View mButtonRemoveAds = mActivity.findViewById(R.id.buttonBuyRemoveAds);
                if (mButtonRemoveAds != null) {
                    mButtonRemoveAds.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // Failures are only logged; nothing here retries the load.
                Log.i("AdMobBanner_AdListener", "onAdFailedToLoad = " + adError.getMessage() + "[code = " + adError.getCode() + "]");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.i("AdMobBanner_AdListener", "onAdClicked");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.i("AdMobBanner_AdListener", "onAdClosed");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.i("AdMobBanner_AdListener", "onAdImpression");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.i("AdMobBanner_AdListener", "onAdOpened");
            }
        });
    }


    /**
     * mCounter cycles 1, 2, 3, 1, and so on: from 3 it is reset to 0 before the increment. The
     * returned id does not depend on the counter.
     */
    public String getUnitId() {
        if (mCounter > 2) {
            mCounter = 0;
        }
        mCounter++;
        return "";
    }

    private AdSize getAdSize() {
        DisplayMetrics mDisplayMetrics = mActivity.getResources().getDisplayMetrics();
        LinearLayout mLayout = mActivity.findViewById(R.id.bannerLayout);
        float mDensity = mDisplayMetrics.density;
        float mWidthPixels = mLayout.getWidth();
        // Converts the container width from pixels to dp, truncating. For example, 1080 px at
        // density 2.625 gives 411.43, so 411 dp is passed to the adaptive size.
        int mAdWidth = (int) (mWidthPixels / mDensity);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, mAdWidth);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Log.d(TAG, "onPause");
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Log.d(TAG, "onResume");
        if (mAdView != null) {
            mAdView.resume();
            // Rechecks the remove-ads conditions so that a purchase made while paused hides the
            // banner on return.
            if (Config.REMOVE_ADS || SubscriptionManager.isSubscriptionActivated()) {
                hideBanner();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        if (mAdView != null) {
            mAdView.setVisibility(View.GONE);
            mAdView.removeAllViews();
            // Detaching the listener before destroy keeps later callbacks from reaching this
            // activity's views.
            mAdView.setAdListener(null);
            mAdView.destroy();
            mAdRequest = null;
        }
        if (mViewGroup != null) {
            mViewGroup.setVisibility(View.GONE);
            mViewGroup.removeAllViews();
        }
    }

    @Override
    public void hideBanner() {
        // Only hides views; the AdView is not destroyed here, and onDestroy still does the
        // cleanup.
        if (mAdView != null) {
            mAdView.setVisibility(View.GONE);
        }
        View mButtonRemoveAds = mActivity.findViewById(R.id.buttonBuyRemoveAds);
        if (mButtonRemoveAds != null) {
            mButtonRemoveAds.setVisibility(View.GONE);
        }
    }

}
