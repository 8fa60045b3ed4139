/*
 * Shows an AppLovin MAX banner in the activity's bannerLayout container, unless ads are removed or
 * a subscription is active. Before loading, it sets a local extra on the ad view that caps the
 * inline adaptive banner height at 100. onCreate creates the view and wires a listener that sizes
 * and reveals the container when an ad arrives. It then adds a revenue listener that reports to
 * AppsFlyerManager, attaches the view to the container, hides the container and loads. When the
 * activity is a LifecycleOwner, its ON_DESTROY event destroys the ad view through onDestroy.
 */
package com.jalvivo.minecraft.modsandmaps.ads.applovin;

import android.app.Activity;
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
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractTabBanner;
import com.jalvivo.minecraft.modsandmaps.manager.AppsFlyerManager;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;
import com.jalvivo.minecraft.modsandmaps.util.ScreenSize;

public class ApplovinTabBanner extends AbstractTabBanner implements LifecycleObserver {
    /**
     * Host activity. It provides bannerLayout and is checked for isFinishing before any callback
     * touches views or reports revenue.
     */
    private Activity mActivity;
    /**
     * Null before onCreate passes the ads check and after onDestroy, which makes repeated destroy
     * calls harmless.
     */
    private MaxAdView adView;

    public ApplovinTabBanner(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onCreate() {
        // Checked only once; a banner that is already created is unaffected by later changes to
        // these values.
        if (!Config.REMOVE_ADS && !SubscriptionManager.isSubscriptionActivated()) {

            // Create ad view
            adView = new MaxAdView("YOUR_APPLOVIN_BANNER_AD_UNIT_ID", mActivity);
            // Set before loadAd further down so the request carries it. The height the loaded ad
            // reports is what onAdLoaded applies to the container.
            adView.setLocalExtraParameter( "inline_adaptive_banner_max_height", 100);

            // Set listener
            adView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    // Skips view changes when the callback arrives after the activity has started
                    // finishing.
                    if (mActivity != null && !mActivity.isFinishing()) {
                        LinearLayout bannerLayout = (LinearLayout) mActivity.findViewById(R.id.bannerLayout);
                        ViewGroup.LayoutParams params = bannerLayout.getLayoutParams();
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        // The container height follows the loaded ad's reported size, passed
                        // through ScreenSize.dpToPx, and its width fills the parent.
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
                        // The container becomes visible once an ad loads or is displayed.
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

            adView.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(final MaxAd ad) {
                    // No revenue is reported once the activity is gone, because the activity is
                    // the context passed to AppsFlyerManager.
                    if (mActivity == null || mActivity.isFinishing()) return;

                    AppsFlyerManager.sendAdRevenue(mActivity, ad);

                    double revenue = ad.getRevenue();

                    final String message = "OnBannerAdRevenuePaidEvent: Ad Unit ID: " + ad.getAdUnitId() + ", Network: " + ad.getNetworkName() + ", Revenue: " + revenue + " ";
                    Log.d("AppLovinMAX", message);
                }
            });

            // Set width and height
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            adView.setLayoutParams(layoutParams);

            LinearLayout bannerLayout = (LinearLayout) mActivity.findViewById(R.id.bannerLayout);
            // Precondition: the current layout must contain a LinearLayout with id bannerLayout,
            // or findViewById returns null and this call throws.
            bannerLayout.addView(adView);
            // Kept hidden until onAdLoaded or onAdDisplayed, so no empty strip appears while loading
            // or after a failure.
            bannerLayout.setVisibility(View.GONE);

            // Load
            adView.loadAd();

            // Destroys the ad view together with the activity that hosts it.
            if (mActivity instanceof LifecycleOwner) ((LifecycleOwner) mActivity).getLifecycle().addObserver(this);
        }
    }


    @Override
    public void hideBanner() {

    }

    /**
     * Runs from the lifecycle only when onCreate registered this observer; in any other case the
     * caller must invoke it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
