package com.jalvivo.minecraft.modsandmaps.skins.opengl2.model;

import android.os.SystemClock;

import com.jalvivo.minecraft.modsandmaps.skins.render.AbstractGameCharacter;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.GL_FLOAT;
import static android.opengl.GLES20.GL_TRIANGLES;
import static android.opengl.GLES20.GL_UNSIGNED_SHORT;
import static android.opengl.GLES20.glDrawElements;
import static android.opengl.GLES20.glEnableVertexAttribArray;
import static android.opengl.GLES20.glUniformMatrix4fv;
import static android.opengl.GLES20.glVertexAttribPointer;
import static android.opengl.Matrix.multiplyMM;
import static android.opengl.Matrix.rotateM;
import static android.opengl.Matrix.translateM;

/**
 * A 32 units high humanoid centred on the origin, one unit per skin pixel: legs at y -16..-4,
 * body and arms at -4..8, head at 8..16, facing +z. Each part has a base box and a slightly larger
 * overlay box drawn from the overlay regions of the skin. The texture is 64x64, or 64x32 for an
 * old skin, where the left limbs reuse the right ones and only the head has an overlay.
 */
public class GameCharacter extends AbstractGameCharacter {

    private static final float SWING_DEGREES = 35f;
    private static final float SWING_PERIOD_MS = 1000f;

    // {x0, y0, z0, w, h, d, u, v, overlayU, overlayV, pivotY} per part; overlayU < 0 means none.
    private static final float[][] PARTS = {
            {-4, 8, -4, 8, 8, 8, 0, 0, 32, 0, 0},          // head
            {-4, -4, -2, 8, 12, 4, 16, 16, 16, 32, 0},     // body
            {-8, -4, -2, 4, 12, 4, 40, 16, 40, 32, 6},     // right arm
            {4, -4, -2, 4, 12, 4, 32, 48, 48, 48, 6},      // left arm
            {-4, -16, -2, 4, 12, 4, 0, 16, 0, 32, -4},     // right leg
            {0, -16, -2, 4, 12, 4, 16, 48, 0, 48, -4}      // left leg
    };
    // Swing direction per part: the arms move against the legs on the same side.
    private static final float[] SWING = {0, 0, 1, -1, -1, 1};

    private final Box[] base = new Box[PARTS.length];
    private final Box[] overlay = new Box[PARTS.length];
    private final float[] partMatrix = new float[16];
    private final float[] tempMatrix = new float[16];

    public GameCharacter(boolean oldSkin) {
        int texHeight = oldSkin ? 32 : 64;
        for (int i = 0; i < PARTS.length; i++) {
            float[] p = PARTS[i];
            int u = (int) p[6], v = (int) p[7];
            if (oldSkin && i == 3) { u = 40; v = 16; }
            if (oldSkin && i == 5) { u = 0; v = 16; }
            base[i] = new Box(p[0], p[1], p[2], p[3], p[4], p[5], 0f, u, v, 64, texHeight);
            if (!oldSkin || i == 0) {
                overlay[i] = new Box(p[0], p[1], p[2], p[3], p[4], p[5], i == 0 ? 0.5f : 0.25f,
                        (int) p[8], (int) p[9], 64, texHeight);
            }
        }
    }

    /**
     * Draws every part with the bound texture. model is the renderer's model matrix, and mvp
     * receives each part's projection x view x model before it is passed to uMatrix.
     */
    public void onDraw(GL10 gl, int aPosition, int aTexture, float[] model, float[] mvp,
                       float[] projection, float[] view, int uMatrix) {
        float swing = running
                ? SWING_DEGREES * (float) Math.sin(2 * Math.PI * (SystemClock.uptimeMillis() % (long) SWING_PERIOD_MS) / SWING_PERIOD_MS)
                : 0f;
        for (int layer = 0; layer < 2; layer++) {
            Box[] boxes = layer == 0 ? base : overlay;
            for (int i = 0; i < boxes.length; i++) {
                if (boxes[i] == null) continue;
                System.arraycopy(model, 0, partMatrix, 0, 16);
                rotateM(partMatrix, 0, angleY, 0f, 1f, 0f);
                rotateM(partMatrix, 0, angleX, 1f, 0f, 0f);
                if (SWING[i] != 0) {
                    float pivotX = PARTS[i][0] + PARTS[i][3] / 2, pivotY = PARTS[i][10];
                    translateM(partMatrix, 0, pivotX, pivotY, 0f);
                    rotateM(partMatrix, 0, swing * SWING[i], 1f, 0f, 0f);
                    translateM(partMatrix, 0, -pivotX, -pivotY, 0f);
                }
                multiplyMM(tempMatrix, 0, view, 0, partMatrix, 0);
                multiplyMM(mvp, 0, projection, 0, tempMatrix, 0);
                glUniformMatrix4fv(uMatrix, 1, false, mvp, 0);
                drawBox(boxes[i], aPosition, aTexture);
            }
        }
    }

    private void drawBox(Box box, int aPosition, int aTexture) {
        ((Buffer) box.positions).position(0);
        glVertexAttribPointer(aPosition, 3, GL_FLOAT, false, 0, box.positions);
        glEnableVertexAttribArray(aPosition);
        ((Buffer) box.texCoords).position(0);
        glVertexAttribPointer(aTexture, 2, GL_FLOAT, false, 0, box.texCoords);
        glEnableVertexAttribArray(aTexture);
        ((Buffer) box.indices).position(0);
        glDrawElements(GL_TRIANGLES, box.indexCount, GL_UNSIGNED_SHORT, box.indices);
    }
}
