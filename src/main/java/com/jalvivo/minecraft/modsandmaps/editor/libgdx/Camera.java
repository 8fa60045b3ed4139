/*
 * Wraps a libGDX PerspectiveCamera that sits on the z axis looking at the origin, and moves it
 * along z in response to zoom and reset events from the event bus. Only the z distance changes; x
 * and y stay 0. Each change is followed by update() so the matrices match the new position.
 */
package com.jalvivo.minecraft.modsandmaps.editor.libgdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventResetCamera;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventZoom;

import de.greenrobot.event.Subscribe;

public class Camera {

    public static final int CAMERA_POSITION_STEP = 5;
    public static final int CAMERA_POSITION_START = 36;
    /**
     * MAX = 36 + 5*13 = 101 and MIN = 36 - 5*4 = 16, so z stays within [16, 101] in steps of 5
     * from the start.
     */
    public static final int CAMERA_POSITION_MAX = CAMERA_POSITION_START + CAMERA_POSITION_STEP * 13;
    public static final int CAMERA_POSITION_MIN = CAMERA_POSITION_START - CAMERA_POSITION_STEP * 4;

    /**
     * Kept separately from camera.position so a candidate position can be range-checked before the
     * camera moves.
     */
    float position = CAMERA_POSITION_START;
    private PerspectiveCamera camera;

    public Camera() {
        // Uses a 67-degree field of view and a viewport sized to the current screen, so
        // Gdx.graphics must be ready when this is constructed.
        camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.position.set(0, 0, position);
        camera.lookAt(0, 0, 0);
        camera.near = 1f;
        camera.far = 300f;
        camera.update();
    }

    @Subscribe
    public void onEvent(EventZoom eventZoom) {
        float newPosition = position + eventZoom.dirrection.getMultiplier() * CAMERA_POSITION_STEP;
        // Out-of-range steps are dropped rather than clamped. For example, at 16 a POSITIVE zoom
        // gives 11 and is ignored.
        if (newPosition < CAMERA_POSITION_MIN || newPosition > CAMERA_POSITION_MAX) return;
        position = newPosition;
        camera.position.set(0, 0, position);
        camera.update();
    }

    public PerspectiveCamera getCamera() {
        return camera;
    }

    @Subscribe
    public void onEvent(EventResetCamera event) {
        position = CAMERA_POSITION_START;
        camera.position.set(0, 0, position);
        camera.near = 1f;
        camera.far = 300f;
        camera.lookAt(0, 0, 0);
        camera.update();
    }
}
