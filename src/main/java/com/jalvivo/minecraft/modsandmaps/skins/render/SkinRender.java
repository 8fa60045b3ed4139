package com.jalvivo.minecraft.modsandmaps.skins.render;

import android.graphics.Bitmap;

/**
 * Pixel work on skin images. Coordinates are in the pixels of a 64-wide skin and scale with wider
 * (HD) skins. The new layout is 64x64; the old one is 64x32 and has no left arm, left leg or body
 * overlay.
 */
public class SkinRender {

    /**
     * Each preview pixel is this many image pixels for a 64-wide skin, so the preview stays sharp
     * when an ImageView scales it.
     */
    static final int PREVIEW_SCALE = 8;
    /**
     * Preview canvas: the front view at x 0..16, the back view at x 20..36, both 32 high.
     */
    static final int PREVIEW_WIDTH = 36;
    static final int PREVIEW_HEIGHT = 32;

    // {srcX, srcY, width, height, dstX, dstY}: base layer, then overlay layer.
    private static final int[][] FRONT = {
            {8, 8, 8, 8, 4, 0}, {20, 20, 8, 12, 4, 8}, {44, 20, 4, 12, 0, 8},
            {36, 52, 4, 12, 12, 8}, {4, 20, 4, 12, 4, 20}, {20, 52, 4, 12, 8, 20}};
    private static final int[][] FRONT_OVERLAY = {
            {40, 8, 8, 8, 4, 0}, {20, 36, 8, 12, 4, 8}, {44, 36, 4, 12, 0, 8},
            {52, 52, 4, 12, 12, 8}, {4, 36, 4, 12, 4, 20}, {4, 52, 4, 12, 8, 20}};
    // Seen from behind the character's right side is on the viewer's right.
    private static final int[][] BACK = {
            {24, 8, 8, 8, 24, 0}, {32, 20, 8, 12, 24, 8}, {52, 20, 4, 12, 32, 8},
            {44, 52, 4, 12, 20, 8}, {12, 20, 4, 12, 28, 20}, {28, 52, 4, 12, 24, 20}};
    private static final int[][] BACK_OVERLAY = {
            {56, 8, 8, 8, 24, 0}, {32, 36, 8, 12, 24, 8}, {52, 36, 4, 12, 32, 8},
            {60, 52, 4, 12, 20, 8}, {12, 36, 4, 12, 28, 20}, {12, 52, 4, 12, 24, 20}};

    /**
     * True for a skin half as high as it is wide, such as 64x32. Null is not old.
     */
    public static boolean isOldSkin(Bitmap skin) {
        return skin != null && skin.getHeight() * 2 == skin.getWidth();
    }

    /**
     * Builds the new square layout from an old skin: the old image fills the top half, and the
     * left arm and left leg are the right ones mirrored, each face flipped and the two sides
     * swapped. Everything else in the bottom half stays transparent.
     */
    public static Bitmap convertSkinRightToLeft(Bitmap oldSkin) {
        int w = oldSkin.getWidth();
        int s = w / 64;
        int[] px = new int[w * w];
        oldSkin.getPixels(px, 0, w, 0, 0, w, oldSkin.getHeight());
        mirrorLimb(px, w, s, 0, 16, 16, 48);
        mirrorLimb(px, w, s, 40, 16, 32, 48);
        return Bitmap.createBitmap(px, w, w, Bitmap.Config.ARGB_8888);
    }

    /**
     * The front view on the preview canvas, overlay layer over the base layer.
     */
    public static Bitmap renderBodyFront(Bitmap skin) {
        return render(skin, FRONT, FRONT_OVERLAY);
    }

    /**
     * The back view on the preview canvas, beside where the front view goes.
     */
    public static Bitmap renderBackFront(Bitmap skin) {
        return render(skin, BACK, BACK_OVERLAY);
    }

    /**
     * A copy of bottom with top drawn over it, pixels blended by top's alpha. Both have one size.
     */
    public static Bitmap overlay(Bitmap bottom, Bitmap top) {
        int w = bottom.getWidth(), h = bottom.getHeight();
        int[] a = new int[w * h];
        int[] b = new int[w * h];
        bottom.getPixels(a, 0, w, 0, 0, w, h);
        top.getPixels(b, 0, w, 0, 0, w, h);
        for (int i = 0; i < a.length; i++) {
            a[i] = blend(a[i], b[i]);
        }
        return Bitmap.createBitmap(a, w, h, Bitmap.Config.ARGB_8888);
    }

    private static Bitmap render(Bitmap skin, int[][] base, int[][] overlay) {
        if (isOldSkin(skin)) skin = convertSkinRightToLeft(skin);
        int sw = skin.getWidth();
        int s = sw / 64;
        int k = Math.max(1, PREVIEW_SCALE / s);
        int[] src = new int[sw * sw];
        skin.getPixels(src, 0, sw, 0, 0, sw, sw);
        int w = PREVIEW_WIDTH * s * k, h = PREVIEW_HEIGHT * s * k;
        int[] out = new int[w * h];
        draw(src, sw, out, w, s, k, base, false);
        draw(src, sw, out, w, s, k, overlay, true);
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private static void draw(int[] src, int sw, int[] out, int w, int s, int k, int[][] parts, boolean blend) {
        for (int[] p : parts) {
            for (int y = 0; y < p[3] * s; y++) {
                for (int x = 0; x < p[2] * s; x++) {
                    int color = src[(p[1] * s + y) * sw + p[0] * s + x];
                    int ox = (p[4] * s + x) * k, oy = (p[5] * s + y) * k;
                    for (int by = 0; by < k; by++) {
                        for (int bx = 0; bx < k; bx++) {
                            int i = (oy + by) * w + ox + bx;
                            out[i] = blend ? blend(out[i], color) : color;
                        }
                    }
                }
            }
        }
    }

    /**
     * Source-over blending of two ARGB colours.
     */
    private static int blend(int dst, int src) {
        int sa = src >>> 24;
        if (sa == 255) return src;
        if (sa == 0) return dst;
        int da = (dst >>> 24) * (255 - sa) / 255;
        int oa = sa + da;
        int r = (((src >> 16) & 0xff) * sa + ((dst >> 16) & 0xff) * da) / oa;
        int g = (((src >> 8) & 0xff) * sa + ((dst >> 8) & 0xff) * da) / oa;
        int b = ((src & 0xff) * sa + (dst & 0xff) * da) / oa;
        return (oa << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Copies the limb net at (u, v) to (du, dv) as its mirror image.
     */
    private static void mirrorLimb(int[] px, int w, int s, int u, int v, int du, int dv) {
        copyFlipped(px, w, s, u + 4, v, du + 4, dv, 4, 4);          // top
        copyFlipped(px, w, s, u + 8, v, du + 8, dv, 4, 4);          // bottom
        copyFlipped(px, w, s, u, v + 4, du + 8, dv + 4, 4, 12);     // outer side to the other side
        copyFlipped(px, w, s, u + 4, v + 4, du + 4, dv + 4, 4, 12); // front
        copyFlipped(px, w, s, u + 8, v + 4, du, dv + 4, 4, 12);     // inner side
        copyFlipped(px, w, s, u + 12, v + 4, du + 12, dv + 4, 4, 12); // back
    }

    private static void copyFlipped(int[] px, int w, int s, int sx, int sy, int dx, int dy, int rw, int rh) {
        for (int y = 0; y < rh * s; y++) {
            for (int x = 0; x < rw * s; x++) {
                px[(dy * s + y) * w + dx * s + x] = px[(sy * s + y) * w + sx * s + rw * s - 1 - x];
            }
        }
    }
}
