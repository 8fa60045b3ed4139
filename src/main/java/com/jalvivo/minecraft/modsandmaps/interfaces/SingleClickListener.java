package com.jalvivo.minecraft.modsandmaps.interfaces;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a click coming within a second of the previous one.
 */
public abstract class SingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 1000;
    private long mLastClickTime;

    public abstract void performClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClickTime != 0 && now - mLastClickTime < MIN_CLICK_INTERVAL) return;
        mLastClickTime = now;
        performClick(v);
    }
}
