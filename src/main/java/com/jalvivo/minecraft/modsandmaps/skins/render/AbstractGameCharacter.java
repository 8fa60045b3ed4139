package com.jalvivo.minecraft.modsandmaps.skins.render;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A character made of textured boxes. Running swings the arms and legs; the view angles turn the
 * whole character and are changed by dragging on SkinGLSurfaceView.
 */
public abstract class AbstractGameCharacter {

    protected volatile boolean running;
    protected volatile float angleX;
    protected volatile float angleY;

    public void SetRunning(boolean running) {
        this.running = running;
    }

    /**
     * Turns about y by dy degrees and tilts about x by dx, the tilt kept within ±90.
     */
    public void rotate(float dx, float dy) {
        angleY += dy;
        angleX = Math.max(-90f, Math.min(90f, angleX + dx));
    }

    /**
     * Vertices, texture coordinates and indices of one box, ready for glDrawElements.
     */
    public static class Box {
        public final FloatBuffer positions;
        public final FloatBuffer texCoords;
        public final ShortBuffer indices;
        public final int indexCount = 36;

        /**
         * x0..z0 is the low corner and w, h, d the size in model units, grown by inflate on every
         * side. u, v is the top-left corner of the box's net in a texture of texWidth x texHeight
         * pixels, laid out as [top][bottom] over [right][front][left][back]. The front faces +z
         * and the character's right side is -x.
         */
        public Box(float x0, float y0, float z0, float w, float h, float d, float inflate,
                   int u, int v, int texWidth, int texHeight) {
            // The net is measured with the unexpanded size.
            float[][] rects = {
                    {u + d, v, w, d},             // top
                    {u + d + w, v, w, d},         // bottom
                    {u, v + d, d, h},             // right (-x)
                    {u + d, v + d, w, h},         // front (+z)
                    {u + d + w, v + d, d, h},     // left (+x)
                    {u + d + w + d, v + d, w, h}  // back (-z)
            };
            float a = x0 - inflate, b = y0 - inflate, c = z0 - inflate;
            float x1 = x0 + w + inflate, y1 = y0 + h + inflate, z1 = z0 + d + inflate;
            // Per face: top-left, bottom-left, bottom-right, top-right as seen from outside.
            float[] pos = {
                    a, y1, c, a, y1, z1, x1, y1, z1, x1, y1, c,   // top, back edge up in the net
                    a, b, z1, a, b, c, x1, b, c, x1, b, z1,       // bottom, front edge up
                    a, y1, c, a, b, c, a, b, z1, a, y1, z1,       // right
                    a, y1, z1, a, b, z1, x1, b, z1, x1, y1, z1,   // front
                    x1, y1, z1, x1, b, z1, x1, b, c, x1, y1, c,   // left
                    x1, y1, c, x1, b, c, a, b, c, a, y1, c        // back
            };
            float[] tex = new float[48];
            short[] idx = new short[36];
            for (int f = 0; f < 6; f++) {
                float l = rects[f][0] / texWidth, t = rects[f][1] / texHeight;
                float r = (rects[f][0] + rects[f][2]) / texWidth, btm = (rects[f][1] + rects[f][3]) / texHeight;
                float[] uv = {l, t, l, btm, r, btm, r, t};
                System.arraycopy(uv, 0, tex, f * 8, 8);
                short s = (short) (f * 4);
                short[] quad = {s, (short) (s + 1), (short) (s + 2), s, (short) (s + 2), (short) (s + 3)};
                System.arraycopy(quad, 0, idx, f * 6, 6);
            }
            positions = Utils.toFloatBuffer(pos);
            texCoords = Utils.toFloatBuffer(tex);
            indices = Utils.toShortBuffer(idx);
        }
    }
}
