/*
 * Runs the Runnable it was given each time the observed lifecycle reaches STARTED; registered with
 * the process lifecycle, that is each return to the foreground.
 */
package com.jalvivo.minecraft.modsandmaps.ads;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class DefaultProcessLifecycleObserver implements DefaultLifecycleObserver {
    private Runnable onProcessCameForeground;

    public DefaultProcessLifecycleObserver(Runnable onProcessCameForeground) {
        this.onProcessCameForeground = onProcessCameForeground;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // The Runnable must be non-null, or this call throws a NullPointerException.
        onProcessCameForeground.run();
    }
}
