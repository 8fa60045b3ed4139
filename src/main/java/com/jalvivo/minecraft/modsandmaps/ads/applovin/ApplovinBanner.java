/*
 * Shows an AppLovin MAX banner inside the activity's bannerLayout container, unless Config removes
 * ads or a subscription is active. onCreate builds the MaxAdView and attaches a listener that
 * sizes and reveals the container when an ad arrives. It then adds the view to the container,
 * which starts out hidden, registers a revenue listener that forwards paid revenue to
 * AppsFlyerManager and logs it, and starts loading. The activity given to the constructor is
 * shared by every callback. When that activity is a LifecycleOwner, its ON_DESTROY event runs
 * onDestroy, which destroys the ad view.
 */
package com.jalvivo.minecraft.modsandmaps.ads.applovin;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractBanner;
import com.jalvivo.minecraft.modsandmaps.manager.AppsFlyerManager;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;
import com.jalvivo.minecraft.modsandmaps.util.ScreenSize;

public class ApplovinBanner extends AbstractBanner implements LifecycleObserver {
    /**
     * Host activity. It supplies the bannerLayout container, and every callback checks isFinishing
     * on it before touching its views.
     */
    private Activity mActivity;
    /**
     * Null until onCreate passes the ads check, and set back to null by onDestroy, so a second
     * onDestroy call or one made before creation does nothing.
     */
    private MaxAdView adView;

    public ApplovinBanner(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onCreate() {
        // Both conditions are read only here. A banner that is already created keeps running until
        // onDestroy, whatever these values become later.
        if (!Config.REMOVE_ADS && !SubscriptionManager.isSubscriptionActivated()) {
            adView = new MaxAdView("YOUR_APPLOVIN_BANNER_AD_UNIT_ID", mActivity);
            // Set listener
            adView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    // Listener callbacks can arrive after the activity has started finishing; view
                    // changes are skipped in that case.
                    if (mActivity != null && !mActivity.isFinishing()) {
                        LinearLayout bannerLayout = (LinearLayout) mActivity.findViewById(R.id.bannerLayout);
                        ViewGroup.LayoutParams params = bannerLayout.getLayoutParams();
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        // The container takes the full parent width and the loaded ad's own
                        // reported height, passed through ScreenSize.dpToPx, rather than a fixed
                        // height.
                        params.height = ScreenSize.dpToPx(mActivity, maxAd.getSize().getHeight());
                        bannerLayout.setLayoutParams(params);
                        bannerLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {

                }

                @Override
                public void onAdCollapsed(MaxAd maxAd) {

                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    if (mActivity != null && !mActivity.isFinishing()) {
                        LinearLayout bannerLayout = (LinearLayout) mActivity.findViewById(R.id.bannerLayout);
                        // The container stays hidden from creation until an ad loads or is
                        // displayed, so no empty strip shows while loading or after a failed load.
                        bannerLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

                }

                @Override
                public void onAdExpanded(MaxAd maxAd) {

                }


                @Override
                public void onAdHidden(MaxAd maxAd) {

                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {

                }
            });
            // Set width and height
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            adView.setLayoutParams(layoutParams);

            LinearLayout bannerLayout = (LinearLayout) mActivity.findViewById(R.id.bannerLayout);
            // Precondition: the activity's content view must already hold a LinearLayout with id
            // bannerLayout, otherwise findViewById returns null and this call throws.
            bannerLayout.addView(adView);
            // Hidden until onAdLoaded or onAdDisplayed makes it visible.
            bannerLayout.setVisibility(View.GONE);

            adView.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(final MaxAd ad) {
                    // Revenue events are dropped once the activity is gone, because the activity
                    // is the context handed to AppsFlyerManager.
                    if (mActivity == null || mActivity.isFinishing()) return;

                    AppsFlyerManager.sendAdRevenue(mActivity, ad);

                    double revenue = ad.getRevenue();

                    final String message = "OnBannerAdRevenuePaidEvent: Ad Unit ID: " + ad.getAdUnitId() + ", Network: " + ad.getNetworkName() + ", Revenue: " + revenue + " ";
                    Log.d("AppLovinMAX", message);
                }
            });
            // Loading starts only after both listeners are set and the view is attached, so every
            // result of this load reaches the listeners above.
            adView.loadAd();

            // Destroys the ad view together with the activity that hosts it.
            if (mActivity instanceof LifecycleOwner) ((LifecycleOwner) mActivity).getLifecycle().addObserver(this);
        }
    }


    @Override
    public void hideBanner() {

    }

    /**
     * Returns the container width in dp, found by dividing its pixel width by the screen density:
     * 1080 px at density 3.0 gives 360. It makes the container visible first. Before layout has
     * run, getWidth is 0, so the result is 0.
     */
    protected int getAdWidth() {
        Resources resources = mActivity.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        LinearLayout bannerLayout = (LinearLayout) mActivity.findViewById(R.id.bannerLayout);
        bannerLayout.setVisibility(View.VISIBLE);
        return (int) (bannerLayout.getWidth() / displayMetrics.density);
    }

    /**
     * The lifecycle calls this only if onCreate registered the observer, which requires a
     * LifecycleOwner activity; in any other case the caller must invoke it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
