/*
 * Shows a centred toast from any thread by posting it to the main looper, and skips it when the
 * context is null or is a finishing activity. Messages given as resource ids show briefly, and
 * string messages show for the long duration.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import me.drakeet.support.toast.ToastCompat;

public final class ToastUtil {

    /**
     * Only the static methods are meant to be used; the class cannot be instantiated.
     */
    private ToastUtil() {
    }


    public static void show(final Context context, final int content) {
        // The catch covers only the posting; an exception inside the posted task is not caught
        // here.
        try {
            new Handler(Looper.getMainLooper()).post(() -> {
                // Checked when the posted task runs, not when it is posted, so an activity that
                // starts finishing in between gets no toast.
                if (null != context &&
                        (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
                    Toast toast = ToastCompat.makeText(context, content, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void show(final Context context, final String content) {
        try {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (null != context &&
                        (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
                    Toast toast = ToastCompat.makeText(context, content, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
