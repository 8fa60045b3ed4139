/*
 * Puts an adaptive AdMob banner into the activity's bannerLayout container and ties the banner to
 * the activity's lifecycle. The FragmentActivity constructor registers the instance as a lifecycle
 * observer, so pause, resume and destroy reach the AdView automatically; the plain Activity
 * constructor does not register it. onCreate builds the AdView only when ads are not removed,
 * there is no subscription and Yandex ads are disabled. It then waits for the first global layout,
 * when the container width is known, to pick an adaptive size and start loading. The remove-ads
 * button is hidden while the banner is built and shown once a banner loads.
 */
package com.jalvivo.minecraft.modsandmaps.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.ads.AdMobManager;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractBanner;
import com.jalvivo.minecraft.modsandmaps.ads.yandex.YandexAdsManager;
import com.jalvivo.minecraft.modsandmaps.manager.NetworkManager;
import com.jalvivo.minecraft.modsandmaps.manager.SessionManager;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdMobBanner extends AbstractBanner implements LifecycleObserver {
    // region Static Fields
    protected static final String TAG = "AdMobBanner";
    /**
     * Id of the container that onCreate and getAdSize look up in the activity.
     */
    protected static final int LAYOUT_BANNER = R.id.bannerLayout;
    protected static final String BANNER_TEST_ID = "ca-app-pub-3940256099942544/6300978111";

    // endregion

    // region Fields

    protected AdView mAdView;
    /**
     * Built once in onCreate and reused for the load; set to null in onDestroy.
     */
    protected AdRequest mAdRequest;
    protected Activity mActivity;
    protected Context mContext;
    /**
     * Optional extra container; onDestroy hides and empties it when it is set.
     */
    protected ViewGroup mViewGroup;


    // endregion

    // region Constructors

    public AdMobBanner(FragmentActivity activity) {
        super();
        Log.d(TAG, "AdMobBanner");
        mActivity = activity;
        mContext = activity.getApplicationContext();
        // Only this constructor registers the lifecycle observer; with the other one, onPause,
        // onResume and onDestroy must be called by the owner.
        activity.getLifecycle().addObserver(this);
    }

    /**
     * Registers no lifecycle observer, so lifecycle forwarding is left to the caller.
     */
    public AdMobBanner(Activity activity) {
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
        Log.d(TAG, "AdMobBanner");
    }

    @Override
    public void onCreate() {
        if (!Config.REMOVE_ADS
                && !SubscriptionManager.isSubscriptionActivated()
                && !YandexAdsManager.getInstance().isYandexAdsEnabled()) {
            Log.d(TAG, "onCreate");

            // The remove-ads button is hidden until a banner actually loads, and onAdLoaded shows
            // it again.
            View buyRemoveAdsButton = mActivity.findViewById(R.id.buttonBuyRemoveAds);

            // The activity layout must contain bannerLayout; if it is missing, the calls below
            // throw a NullPointerException.
            LinearLayout bannerLayout = mActivity.findViewById(R.id.bannerLayout);

            if (buyRemoveAdsButton != null) {
                buyRemoveAdsButton.setVisibility(View.GONE);
            }

            mAdView = new AdView(mActivity);
            // Keeps keyboard and D-pad focus from landing on views inside the ad.
            mAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            // Stick AdMob banner in layout
            bannerLayout.removeAllViews();
            bannerLayout.addView(mAdView);

            mAdRequest = AdMobManager.getRequest();

            mAdView.setAdUnitId("ca-app-pub-0000000000000000/2222222222");

            // The container width is only known after layout, so sizing and loading wait for this
            // callback.
            bannerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Validate not null and not loading
                    if (mAdView != null
                            && !mAdView.isLoading()
                            && NetworkManager.isOnline(mContext)) {
                        AdSize size = getAdSize();
                        // A new AdView has no size yet, so the first pass always sets one and
                        // loads.
                        if (!size.equals(mAdView.getAdSize())) {
                            mAdView.setAdSize(size);

                            // The banner counter is increased when a load starts, not when an
                            // impression is recorded.
                            SessionManager.getInstance().incWatchedBanner();

                            // Start loading the ad in the background
                            mAdView.loadAd(mAdRequest);
                        }
                    }

                    // Clean up to prevent leak
                    ViewTreeObserver viewTreeObserver = bannerLayout.getViewTreeObserver();
                    // The listener removes itself after its first pass whatever happened, so a
                    // device that is offline at that moment gets no load for this onCreate.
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
                    // A loaded banner brings back the remove-ads button next to it.
                    View buyRemoveAdsButton = mActivity.findViewById(R.id.buttonBuyRemoveAds);
                    if (buyRemoveAdsButton != null) {
                        buyRemoveAdsButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    Log.i("AdMobBanner_AdListener", "onAdFailedToLoad = " + loadAdError.getMessage()
                            + "[code = " + loadAdError.getCode() + "]");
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
    }

    /**
     * For example, a 1080 px wide container at density 2.75 gives 392.7, which the int cast
     * truncates to 392 dp; the SDK then returns the anchored adaptive size for that width in the
     * current orientation.
     */
    protected AdSize getAdSize() {
        // Use the banner container width (in dp) as the ad width.
        DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
        LinearLayout adViewContainer = mActivity.findViewById(R.id.bannerLayout);
        // The container is made visible before its width is read; a container not yet laid out
        // reports 0 px.
        adViewContainer.setVisibility(View.VISIBLE);
        float adWidthPixels = adViewContainer.getWidth();

        int adWidth = (int) (adWidthPixels / displayMetrics.density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }

    // endregion

    // region Override Methods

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
            // A subscription bought while the activity was paused hides the banner on return.
            if (Config.REMOVE_ADS
                    || SubscriptionManager.isSubscriptionActivated()) {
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
            mAdView.setAdListener(null);
            // The listener is detached before destroy so no callback reaches this activity
            // afterwards.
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
        if (mAdView != null) {
            mAdView.setVisibility(View.GONE);
        }
        View buyRemoveAdsButton = mActivity.findViewById(R.id.buttonBuyRemoveAds);
        if (buyRemoveAdsButton != null) {
            buyRemoveAdsButton.setVisibility(View.GONE);
        }
    }

    // endregion
}
