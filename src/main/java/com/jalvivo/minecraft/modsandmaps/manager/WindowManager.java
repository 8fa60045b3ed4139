/*
 * Makes an activity fullscreen with no title bar, and does nothing when the activity is null.
 */
package com.jalvivo.minecraft.modsandmaps.manager;

import android.view.Window;

import androidx.fragment.app.FragmentActivity;

public class WindowManager {

    public static void setWindowFullscreen(FragmentActivity activity) {
        if (activity != null) {
            // Android requires requestWindowFeature before content is added, so this must run
            // before setContentView.
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
