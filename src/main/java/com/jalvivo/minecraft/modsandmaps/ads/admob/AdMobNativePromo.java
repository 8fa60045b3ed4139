/*
 * Loads one AdMob native ad into a container the caller supplies, and picks an image layout or a
 * video layout depending on whether the ad has video content. addNativeAdvanceView must run first.
 * It stores the container and prepares a shared AdLoader.Builder whose native-ad handler inflates
 * a layout, fills it, notifies the INativeAdEvent and swaps the result into the container.
 * reloadAd then attaches a listener to that builder and sends the request, keeping an in-flight
 * flag that isWait reports. clean destroys the current ad view and empties the container.
 */
package com.jalvivo.minecraft.modsandmaps.ads.admob;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.ads.AdMobManager;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractNative;
import com.jalvivo.minecraft.modsandmaps.ads.yandex.YandexAdsManager;
import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceCallback;
import com.jalvivo.minecraft.modsandmaps.manager.NetworkManager;
import com.jalvivo.minecraft.modsandmaps.manager.SessionManager;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

public class AdMobNativePromo extends AbstractNative {
    public static final String TAG = "AdMobNativeAdvanceUnified";
    public static final String TEST_NATIVE_ADVANCE_ID = "ca-app-pub-3940256099942544/1044960115";
    private String mAdUnitId;
    /**
     * True between a reloadAd request and its load or failure callback; isWait exposes it.
     */
    boolean isRequested = false;

    /**
     * The ad view currently shown. Each newly loaded ad replaces it after the previous one is
     * destroyed, and clean sets it back to null.
     */
    private NativeAdView mNativeAdView;
    private ViewGroup mViewGroup;
    /**
     * Created by addNativeAdvanceView and reused by every reloadAd. While it is null, reloadAd
     * returns without loading.
     */
    AdLoader.Builder mBuilder;

    public AdMobNativePromo(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /**
     * adLoaded fires for each ad delivered, while adStart and adEnd come only from the video
     * layout's playback callbacks.
     */
    public interface INativeAdEvent {
        public void adLoaded();
        public void adStart();
        public void adEnd();
    }
    public void addNativeAdvanceView(final ViewGroup viewGroup) {

    }


    public void addNativeAdvanceView(final ViewGroup viewGroup, final INativeAdEvent event) {
        // Returns before storing the container or creating the builder when ads are removed, a
        // subscription is active or Yandex ads are enabled, so a later reloadAd does nothing.
        if (Config.REMOVE_ADS || SubscriptionManager.isSubscriptionActivated() || YandexAdsManager.getInstance().isYandexAdsEnabled()) return;
        mViewGroup = viewGroup;
        // The MediaView will display a video asset if one is present in the ad, and the first image asset otherwise.

        mBuilder = new AdLoader.Builder(mViewGroup.getContext().getApplicationContext(), mAdUnitId);

        // Runs for each ad this builder delivers. The previous view is destroyed first so only one
        // ad view is kept, and the inflation casts the container's context to Activity, so the
        // container must belong to an Activity.
        mBuilder.forNativeAd(NativeAd -> {
            if (mNativeAdView != null) mNativeAdView.destroy();
            if (NativeAd.getMediaContent().hasVideoContent() == false) {
                mNativeAdView = (NativeAdView)((Activity)mViewGroup.getContext()).getLayoutInflater().inflate(R.layout.native_unified_promo, null);
                // Blocking descendant focus stops the ad's inner views from receiving focus.
                mNativeAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                populateNativeAdView(NativeAd, mNativeAdView);
            } else {
                mNativeAdView = (NativeAdView)((Activity)mViewGroup.getContext()).getLayoutInflater().inflate(R.layout.native_unified_promo_video, null);
                mNativeAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                populateNativeAdVideoView(NativeAd, mNativeAdView, event);
            }

            // adLoaded is called before the new view is attached, so at that moment the container
            // still holds its previous content.
            event.adLoaded();

            // Emptying the container first leaves it holding only the new ad view, with no stacked
            // ads.
            mViewGroup.removeAllViews();
            mViewGroup.addView(mNativeAdView);

        });

        // Video ads start muted; these options apply to every request built from this builder.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        mBuilder.withNativeAdOptions(adOptions);
    }


    public void reloadAd(InterfaceCallback adLoaded, InterfaceCallback adFailed) {
        // Calls neither callback until addNativeAdvanceView has prepared both the container and
        // the builder.
        if (mViewGroup == null || mBuilder == null) return;


        // When offline it reports failure at once, without setting isRequested or counting a
        // banner view.
        if (NetworkManager.isOnline(mViewGroup.getContext()) == false) {
            if (adFailed != null) adFailed.onCallback();

            return;
        }

        // Counted before the request is sent, so the session tally also includes requests that
        // later fail.
        SessionManager.getInstance().incWatchedBanner();

        isRequested = true;

        // A fresh AdLoader carrying this call's callbacks is built on every call; both paths clear
        // isRequested before notifying the caller. The ad content itself arrives through the
        // forNativeAd handler.
        AdLoader adLoader =  mBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                isRequested = false;
                if (adLoaded != null) {
                    adLoaded.onCallback();
                }
            }


            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                isRequested = false;
                if (adFailed != null) {
                    adFailed.onCallback();
                }
            }
        }).build();
        if (adLoader != null)
        adLoader.loadAd(AdMobManager.getRequest());
    }


    /**
     * Binds a video-capable ad to the video layout. It registers each asset view with the
     * NativeAdView, fills the headline, call to action, icon and rating while hiding any that are
     * absent, then hooks playback callbacks that swap the static image for the MediaView and
     * forward start and end to the event.
     */
    private void populateNativeAdVideoView(NativeAd nativeAd, final NativeAdView adView, final INativeAdEvent callback)
    {
        if (nativeAd == null || adView == null) return;

        TextView attributionViewSmall = adView.findViewById(R.id.ad_notification_view);
        final MediaView mediaView = adView.findViewById(R.id.appinstall_media);
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.primary));
        adView.setCallToActionView(adView.findViewById(R.id.cta));
        adView.setIconView(adView.findViewById(R.id.icon));

        adView.setStarRatingView(adView.findViewById(R.id.rating_bar));

        ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // A missing call to action is made INVISIBLE and keeps its layout space, whereas a missing
        // icon below is made GONE and collapses.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView)adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar)adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // The ad is registered with its view only after every asset view has been assigned.
        adView.setNativeAd(nativeAd);

        ImageView mainImageView = adView.findViewById(R.id.appinstall_image);

        List<NativeAd.Image> images = nativeAd.getImages();
        if (images != null) {
            images.size();
        }

        // Get the video controller for the ad. One will always be provided, even if the ad doesn't
        // have a video asset.
        VideoController vc = nativeAd.getMediaContent().getVideoController();

        // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
        // VideoController will call methods on this object when events occur in the video
        // lifecycle.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            // Both the start and the play events hide the static image and call adStart, so a
            // listener can receive adStart more than once for one video.
            @Override
            public void onVideoStart() {
                super.onVideoStart();
                mainImageView.setVisibility(View.GONE);
                mediaView.setVisibility(View.VISIBLE);

                callback.adStart();
            }

            @Override
            public void onVideoPlay() {
                super.onVideoPlay();
                mainImageView.setVisibility(View.GONE);
                mediaView.setVisibility(View.VISIBLE);

                callback.adStart();
            }

            // adEnd is forwarded without restoring the static image, so the media view stays
            // visible after playback ends.
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();

                callback.adEnd();
            }
        });

        ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // The media view is forced visible regardless of playback state. The pass below shows the
        // other assets again only where the ad actually supplied them.
        adView.setMediaView(mediaView);
        adView.getMediaView().setVisibility(View.VISIBLE);

        adView.getHeadlineView().setVisibility(View.VISIBLE);
        if (nativeAd.getCallToAction() != null) adView.getCallToActionView().setVisibility(View.VISIBLE);
        if (nativeAd.getIcon() != null) adView.getIconView().setVisibility(View.VISIBLE);
        if (nativeAd.getStarRating() != null) adView.getStarRatingView().setVisibility(View.VISIBLE);
        attributionViewSmall.setVisibility(View.VISIBLE);

    }


    /**
     * Does the same binding as the video variant but for the image layout, whose MediaView shows
     * the first image; its playback callback only logs the end of a video.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView)
    {
        if (nativeAd == null || adView == null) return;

        TextView attributionViewSmall = adView.findViewById(R.id.ad_notification_view);

        adView.setMediaView((MediaView) adView.findViewById(R.id.appinstall_media));
        adView.setHeadlineView(adView.findViewById(R.id.primary));
        adView.setCallToActionView(adView.findViewById(R.id.cta));
        adView.setIconView(adView.findViewById(R.id.icon));

        adView.setStarRatingView(adView.findViewById(R.id.rating_bar));

        ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());


        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView)adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar)adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad. One will always be provided, even if the ad doesn't
        // have a video asset.
        VideoController vc = nativeAd.getMediaContent().getVideoController();

        // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
        // VideoController will call methods on this object when events occur in the video
        // lifecycle.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                Log.d(TAG, "onVideoEnd: Video status: Video playback has ended.");
                super.onVideoEnd();
            }
        });


        ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        adView.getHeadlineView().setVisibility(View.VISIBLE);
        if (nativeAd.getCallToAction() != null) adView.getCallToActionView().setVisibility(View.VISIBLE);
        if (nativeAd.getIcon() != null) adView.getIconView().setVisibility(View.VISIBLE);
        if (nativeAd.getStarRating() != null) adView.getStarRatingView().setVisibility(View.VISIBLE);
        attributionViewSmall.setVisibility(View.VISIBLE);

    }

    /**
     * With no ad view present it does nothing. Otherwise it destroys the view and empties the
     * container, so the next loaded ad starts from a null view. mViewGroup is always set whenever
     * mNativeAdView is.
     */
    public void clean() {
        Log.d(TAG, "onDestroy");

        if (mNativeAdView != null) {
            mNativeAdView.destroy();
            mViewGroup.removeAllViews();
            mNativeAdView = null;
        }
    }

    /**
     * True from the moment reloadAd sends a request until either listener callback runs.
     */
    public boolean isWait() {
        return isRequested;
    }
}
