/*
 * List row that shows a native ad and a button which starts a "no_ads" purchase query. The ad,
 * banner and button containers stay hidden until a reload succeeds, and a failed reload hides
 * them. lastUpdate is static, so all holders share one throttle: a reload happens only when more
 * than updateInterval milliseconds have passed since the last successful load by any holder. The
 * holder observes the given lifecycle so it can clean up the ad on destroy.
 */
package com.jalvivo.minecraft.modsandmaps.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PurchasesUpdatedListener;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.ads.AdMobManager;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractNative;
import com.jalvivo.minecraft.modsandmaps.interfaces.SingleClickListener;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseRemoteConfigManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.BillingManager;

public class ItemAdViewHolder extends RecyclerView.ViewHolder implements LifecycleObserver {

    /**
     * Zero at start, so the first holder created loads an ad straight away.
     */
    static long lastUpdate = 0;
    FrameLayout mRootNative;
    LinearLayout mRootBanner;
    ConstraintLayout buttonRoot;

    /**
     * Number of updateAd calls since the last successful reload; a success resets it to zero.
     */
    int shown = 0;
    long updateInterval = 0;
    int mMaxShowCount = 1;

    private AbstractNative mAbstractNative;

    public ItemAdViewHolder(View itemView, LifecycleOwner owner) {
        super(itemView);
        if (owner != null) {
            owner.getLifecycle().addObserver(this);
        }
        // Multiplied by 1000 so the remote value is read as seconds against millisecond clock
        // times; for example, 30 becomes 30000.
        updateInterval = FirebaseRemoteConfigManager.getInstance().getNativeTime() * 1000;
        mRootNative = itemView.findViewById(R.id.rootNative);
        mRootBanner = itemView.findViewById(R.id.rootBanner);
        buttonRoot = itemView.findViewById(R.id.buttonRoot);

        // Hidden until an ad arrives, so an empty placeholder never takes up space in the list.
        hideBanner();
        boolean enabled = AdMobManager.getInstance().isAdMobEnabled();
        // Whether AdMob is enabled decides which ad unit id the AbstractNative instance is created
        // with.
        if (enabled) mAbstractNative = AbstractNative.getInstance("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        else mAbstractNative = AbstractNative.getInstance("R-M-XXXXXXX-X");

        // The container is attached before any reload, so a loaded ad has somewhere to render.
        mAbstractNative.addNativeAdvanceView(mRootNative);

        // If another holder loaded within the interval, this row stays hidden until a later
        // updateAd reloads.
        if (System.currentTimeMillis() - lastUpdate > updateInterval) {
            mAbstractNative.reloadAd(() -> {
                lastUpdate = System.currentTimeMillis();
                showBanner();
            }, this::hideBanner);
        }
        ImageView ivBackground = itemView.findViewById(R.id.btnBg);

        if (ivBackground != null) {
            ivBackground.setOnClickListener(new SingleClickListener() {
                @Override
                public void performClick(View v) {
                    Context context = v.getContext();
                    Activity activity = context instanceof Activity ? (Activity) context : null;
                    // The tap only works when the view's context is both an Activity and a
                    // PurchasesUpdatedListener; otherwise it is ignored.
                    PurchasesUpdatedListener purchasesUpdatedListener = context instanceof PurchasesUpdatedListener ? (PurchasesUpdatedListener) context : null;
                    if (activity != null && purchasesUpdatedListener != null) {
                        BillingManager.getInstance().queryPurchase(activity, purchasesUpdatedListener, "no_ads");
                    }
                }
            });
        }
    }

    /**
     * Always hides first, so the row becomes visible again only after a fresh successful load. A
     * reload needs both the shared interval to have passed and the ad not to be waiting already.
     */
    public void updateAd() {
        hideBanner();
        shown++;
        if (System.currentTimeMillis() - lastUpdate > updateInterval && !mAbstractNative.isWait()) {
            mAbstractNative.reloadAd(() -> {
                lastUpdate = System.currentTimeMillis();
                showBanner();
                shown = 0;
            }, this::hideBanner);
        } else if (shown > mMaxShowCount) {
            hideBanner();
        }
    }

    private void hideBanner() {
        if (mRootBanner != null) {
            mRootBanner.setVisibility(View.GONE);
        }
        if (mRootNative != null) {
            mRootNative.setVisibility(View.GONE);
        }
        if (buttonRoot != null) {
            buttonRoot.setVisibility(View.GONE);
        }
    }

    private void showBanner() {
        if (mRootBanner != null) {
            mRootBanner.setVisibility(View.VISIBLE);
        }
        if (mRootNative != null) {
            mRootNative.setVisibility(View.VISIBLE);
        }
        if (buttonRoot != null) {
            buttonRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called only if a non-null owner was passed to the constructor, since that is where the
     * observer is registered.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        mAbstractNative.clean();
    }

}
