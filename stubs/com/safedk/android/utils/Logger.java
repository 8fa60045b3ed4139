// Stand-in for com.safedk.android.utils.Logger (SafeDK, not served here): writes to logcat.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
