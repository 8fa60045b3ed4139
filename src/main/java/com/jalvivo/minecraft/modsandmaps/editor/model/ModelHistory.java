/*
 * Keeps up to 30 texture snapshots as Pixmaps for undo and redo. step records a snapshot after the
 * cursor and frees every one beyond it, and changeCurrent overwrites the snapshot at the cursor.
 * undo, redo and current move or read the cursor and hand back a new Texture built from a copy, so
 * the stored Pixmaps stay with the history. cursor and lastStep are -1 until the first step.
 */
package com.jalvivo.minecraft.modsandmaps.editor.model;

import android.util.Log;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventUpdateScreen;

import de.greenrobot.event.EventBus;

public class ModelHistory {

    private static final int HISTORY = 30;

    private Pixmap[] steps =  new Pixmap[HISTORY];

    private int cursor = - 1;

    /**
     * Highest index redo can reach; step and changeCurrent set it to the cursor, so redo only
     * moves after an undo.
     */
    private int lastStep = - 1;

    /**
     * Draws the source into a new Pixmap of the same size and format, giving a separate copy.
     */
    private Pixmap copyPixmap(Pixmap pixmap) {
        Pixmap pm = new Pixmap(pixmap.getWidth(), pixmap.getHeight(), pixmap.getFormat());
        pm.drawPixmap(pixmap, 0, 0);
        return pm;
    }

    private Pixmap getPixmapFromTexture(Texture texture) {
        TextureData td = texture.getTextureData();
        if (!td.isPrepared()) {
            td.prepare();
        }
        return td.consumePixmap();
    }

    /**
     * Does nothing before the first step. Later snapshots become unreachable by redo but stay
     * stored until the next step or dispose.
     */
    public void changeCurrent(Texture texture) {

        if (cursor >= 0) {

            dispose(steps[cursor]);
            Pixmap pm = getPixmapFromTexture(texture);
            steps[cursor] = copyPixmap(pm);
            lastStep = cursor;

            Log.i("ModelHistory", "changeCurrent: cursor=" + cursor);
        }
    }

    public void step(Texture texture) {
        cursor ++;
        // When the array is full, the oldest snapshot is freed and the rest shift down. At cursor
        // 29, a new step brings the cursor to 30, which is pulled back to 29. Slots 1 to 29 move
        // to 0 to 28, and the new snapshot goes in slot 29.
        if (cursor >= HISTORY) {
            cursor = HISTORY - 1;
            dispose(steps[0]);
            System.arraycopy(steps, 1, steps, 0,HISTORY - 1);
            Pixmap pm = getPixmapFromTexture(texture);
            steps[cursor] = copyPixmap(pm);
        } else {
            dispose(steps[cursor]);
            Pixmap pm = getPixmapFromTexture(texture);
            steps[cursor] = copyPixmap(pm);
        }

        // Recording a new step discards the redo branch.
        for (int i = cursor + 1; i < HISTORY; i ++) {
            dispose(steps[i]);
            steps[i] = null;
        }

        lastStep = cursor;

        Log.i("ModelHistory", "step: cursor=" + cursor + ", lastStep=" + lastStep);

        EventBus.getDefault().post(new EventUpdateScreen());
    }

    public Texture undo() {
        // Stops at index 0, so the first snapshot left in the array is the furthest undo goes.
        // null is returned when the cursor cannot move.
        if (cursor > 0) {
            cursor --;
            Log.i("ModelHistory", "undo: cursor=" + cursor);
            if (steps[cursor] != null) {
                return new Texture(copyPixmap(steps[cursor]));
            }
        }
        return null;
    }

    public Texture current() {
        if (cursor < 0) {
            return null;
        }

        if (steps[cursor] != null) {
            return new Texture(copyPixmap(steps[cursor]));
        }
        return null;
    }

    public Texture redo() {
        if(cursor < lastStep) {
            cursor ++;
            Log.i("ModelHistory", "redo: cursor=" + cursor);
            if (steps[cursor] != null) {
                return new Texture(copyPixmap(steps[cursor]));
            }
        }
        return null;
    }

    public void dispose(Pixmap pixmap) {
        if (pixmap != null) {
            pixmap.dispose();
        }
    }

    public void dispose() {
        for (int i = 0; i < HISTORY; i ++) {
            dispose(steps[i]);
            steps[i] = null;
        }
    }
}
