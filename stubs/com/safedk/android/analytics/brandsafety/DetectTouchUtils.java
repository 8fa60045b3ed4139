// Stand-in for com.safedk.android.analytics.brandsafety.DetectTouchUtils (SafeDK, not served here):
// touches are not recorded.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

public class DetectTouchUtils {
    public static void activityOnTouch(String sdkPackage, MotionEvent event) {
    }
}
