/*
 * Turns screen touches into actions on a Model according to the current mode. In ROTATION a drag
 * rotates the model and in FREE_MOVE it moves it. In the drawing modes, each touch point becomes a
 * camera pick ray sent to Model.onTouch with the gesture phase, though FILL ignores moves.
 * onTouchDown must start each gesture, since it sets the previous position and the color that
 * later moves and the touch up reuse. The mode starts as ROTATION and changes through
 * EventSetInputMode.
 */
package com.jalvivo.minecraft.modsandmaps.editor.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.collision.Ray;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventResetCamera;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventSetInputMode;
import com.jalvivo.minecraft.modsandmaps.editor.libgdx.Camera;
import com.jalvivo.minecraft.modsandmaps.editor.metrics.Metrics;
import com.jalvivo.minecraft.modsandmaps.editor.settings.Settings;

import de.greenrobot.event.Subscribe;

public class ModelInputController {

    private Camera camera;

    private Model model;

    private float prevX;

    private float prevY;

    private Mode mode;

    private Color color;

    private Metrics metrics;

    public enum RotationAxis {
        NULL, X, Y, Z
    }

    public enum InputAction {
        TOUCH_DOWN, TOUCH_MOVE, TOUCH_UP
    }

    public enum Mode {
        ROTATION, PENCIL, FILL, PIPET, ERASER, FREE_MOVE
    }

    public ModelInputController(Model model, Camera camera) {
        this.model = model;
        this.camera = camera;
        this.metrics = Metrics.getInstance();
        onEvent(new EventSetInputMode(Mode.ROTATION));
    }

    public void onTouchDown(float x, float y) {
        this.prevX = x;
        this.prevY = y;

        RotationAxis axis = RotationAxis.NULL;

        // The color is fixed at touch down for the whole gesture, so a color saved mid-stroke
        // takes effect on the next touch.
        color = (mode == Mode.ERASER ?
                Color.WHITE :
                Settings.getInstance().getColor().toLibGDXColor());

        // Rotation and free move need no ray. FILL is passed the touch down too, so Model starts the
        // gesture it then fills on touch up.
        if (mode == Mode.ROTATION || mode == Mode.FREE_MOVE) {
            // do nothing

        } else {
            Ray ray = camera.getCamera().getPickRay(x, y);

            model.onTouch(ray, mode, color, InputAction.TOUCH_DOWN);
        }
    }

    public void onTouchMove(float x, float y) {

        float dx = x - prevX;
        float dy = y - prevY;

        if (mode == Mode.ROTATION) {

            float rxdg = metrics.dPixToRotation(dy);
            float rydg = metrics.dPixToRotation(dx);

            // Only the converted angle with the larger magnitude is applied, so each move event
            // turns the model about X or Y, never both. On a tie the Y rotation is used.
            if (Math.abs(rxdg) > Math.abs(rydg)) {
                model.rotate(1, 0, 0, rxdg);
            } else {
                model.rotate(0, 1, 0, rydg);
            }

        } else if (mode == Mode.FREE_MOVE) {

            float sx = metrics.dPixToMove(dx);
            float sy = metrics.dPixToMove(dy);

            model.move(sx, -sy);

        } else if (mode == Mode.FILL) {
            // do nothing
        } else {
            Ray ray = camera.getCamera().getPickRay(x, y);

            model.onTouch(ray, mode, color, InputAction.TOUCH_MOVE);
        }

        // Updated in every mode so the next delta is measured from this event.
        prevX = x;
        prevY = y;
    }

    public void onTouchUp(float x, float y) {
        if (mode == Mode.ROTATION || mode == Mode.FREE_MOVE) {
            // do nothing
        } else {
            Ray ray = camera.getCamera().getPickRay(x, y);
            model.onTouch(ray, mode, color, InputAction.TOUCH_UP);
        }
    }

    @Subscribe
    public void onEvent(EventResetCamera event) {
        model.reset();
    }

    @Subscribe
    public void onEvent(EventSetInputMode event) {
        mode = event.mode;
    }
}
