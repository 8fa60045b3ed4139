package com.jalvivo.minecraft.modsandmaps.ads.admob;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * AdMob native ad for a screen: it loads as soon as its container is given, and is destroyed with
 * the activity.
 */
public class AdMobNativeAdvanceUnified extends AdMobNative implements LifecycleObserver {

    public AdMobNativeAdvanceUnified(String adUnitId, FragmentActivity activity) {
        super(adUnitId);
        activity.getLifecycle().addObserver(this);
    }

    @Override
    public void addNativeAdvanceView(ViewGroup viewGroup) {
        super.addNativeAdvanceView(viewGroup);
        reloadAd(null, null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        clean();
    }
}
