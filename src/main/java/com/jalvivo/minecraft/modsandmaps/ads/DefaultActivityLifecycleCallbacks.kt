package com.jalvivo.minecraft.modsandmaps.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * A interface that has default implementations of all Application.ActivityLifecycleCallbacks methods.  Allowing a
 * class to implement ActivityLifecycleCallbacks to select ony the methods needed.
 *
 */
interface DefaultActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    /**
     * Every callback is an empty default, so an implementer overrides only what it needs;
     * callbacks left alone are simply ignored when the Application dispatches them.
     */
    override fun onActivityPaused(activity: Activity) {
        // no op
    }

    override fun onActivityStarted(activity: Activity) {
        // no op
    }
    
    override fun onActivityDestroyed(activity: Activity) {
        // no op
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // no op
    }

    override fun onActivityStopped(activity: Activity) {
        // no op
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // no op
    }

    override fun onActivityResumed(activity: Activity) {
        // no op
    }
}
