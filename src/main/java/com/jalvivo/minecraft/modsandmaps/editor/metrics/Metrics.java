/*
 * Keeps one shared snapshot of pixels-per-dp and screen size, and turns screen-pixel drags into
 * dp, rotation degrees and move distances. createInstanceFromLibGDX must run once libGDX graphics
 * exist and before getInstance, which returns null until then. Width and height are read once and
 * not refreshed.
 */
package com.jalvivo.minecraft.modsandmaps.editor.metrics;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.jalvivo.minecraft.modsandmaps.editor.zlib.utils.Utils;

public class Metrics {

    private static final float MIN_SHIFT_TO_ROTATION_DP = 10;
    private static final float DEGREE_PER_DP = 1;
    private static final float MOVE_PER_DP = 0.1f;

    private static Metrics instance;

    private int scrWidth;
    private int scrHeight;
    private int pixPerDp;
    private float minShiftToRotation;

    public static Metrics getInstance() {
        return instance;
    }

    public static void createInstanceFromLibGDX(Context context){
        instance = new Metrics(context.getApplicationContext());
    }

    /**
     * Rounds to the nearest pixel: with pixPerDp 3, 2.5 dp gives Math.round(7.5) = 8.
     */
    public int dpToPix(float dp) {
        return Math.round(dp * pixPerDp);
    }

    public float pixToDp(float pixels){
        return pixels / pixPerDp;
    }

    public float dPixToRotation(float pixels){
        return pixToDp(pixels) * DEGREE_PER_DP;
    }

    /**
     * With pixPerDp 3, a 30-pixel drag is 10 dp and so a move of 1, while dPixToRotation gives 10
     * degrees for the same drag.
     */
    public float dPixToMove(float pixels){
        return pixToDp(pixels) * MOVE_PER_DP;
    }

    public int getScrWidth() {
        return scrWidth;
    }

    public int getScrHeight() {
        return scrHeight;
    }

    public float getMinShiftToRotation() {
        return minShiftToRotation;
    }

    private Metrics(Context context){
        pixPerDp = Utils.dpToPx(context.getResources(), 1);
        scrWidth = Gdx.graphics.getWidth();
        scrHeight = Gdx.graphics.getHeight();
        minShiftToRotation = pixPerDp * MIN_SHIFT_TO_ROTATION_DP;
    }

}
