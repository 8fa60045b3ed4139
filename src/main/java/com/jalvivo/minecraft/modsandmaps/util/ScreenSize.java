package com.jalvivo.minecraft.modsandmaps.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenSize {

    /** Width in dp that the base column counts are laid out for (a phone in portrait). */
    private static final float BASE_WIDTH_DP = 360f;

    /**
     * Scales the base column count with the screen width, never below it: 2 columns give 2 on a
     * phone in portrait and 4 at 720 dp.
     */
    public static int getColumnSize(int columns, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float widthDp = metrics.widthPixels / metrics.density;
        return Math.max(columns, (int) (columns * widthDp / BASE_WIDTH_DP));
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getHeightPX(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWidthPX(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
