/*
 * Draws the 3D model each frame over a background color, forwards touch input to
 * ModelInputController and animates the model while playing. The constructor builds the camera,
 * batch, model and controller, registers the model, camera and controller on the event bus, and
 * posts a CUSTOM EventNewSkin when ActivitySkinEditor has an image path. pause unregisters those
 * three, resume registers them again, and dispose unregisters them and releases the batch and
 * model.
 */
package com.jalvivo.minecraft.modsandmaps.editor.libgdx;

import android.app.Activity;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventNewSkin;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventPlay;
import com.jalvivo.minecraft.modsandmaps.editor.model.Model;
import com.jalvivo.minecraft.modsandmaps.editor.model.ModelInputController;
import com.jalvivo.minecraft.modsandmaps.editor.settings.Settings;
import com.jalvivo.minecraft.modsandmaps.editor.ui.activity.ActivitySkinEditor;
import com.jalvivo.minecraft.modsandmaps.editor.utils.AppColor;
import com.jalvivo.minecraft.modsandmaps.editor.zlib.utils.Utils;

import de.greenrobot.event.EventBus;

public class ScreenModel extends ScreenBase {

    private Camera camera;
    private ModelBatch modelBatch;
    private Model model;


    /**
     * Read from Settings once, when the screen is created; later changes arrive only through
     * setBackgroundColor.
     */
    Color color = Settings.getInstance().getBackgroundColor().toLibGDXColor();
    private ModelInputController modelController;

    /**
     * While true, render advances the model animation and any touch posts EventPlay(false).
     */
    boolean play = false;


    public ScreenModel(Activity activity) {

        Log.d("EventBusTest", "ScreenModel");

        camera = new Camera();
        modelBatch = new ModelBatch();

        model = new Model(activity);
        // The controller gets the same model and camera that are drawn and registered below.
        modelController = new ModelInputController(model, camera);
        Log.d("EventBusTest", "ScreenModel: Register(model)");

        // Registration comes before the EventNewSkin post below, so any of these three that
        // subscribe to it can receive that post.
        Utils.eventBusRegister(model);
        Utils.eventBusRegister(camera);
        Utils.eventBusRegister(modelController);

        // Skipped when the path is null or empty, which leaves the model as it was constructed.
        if(ActivitySkinEditor.imageUriPath != null && !ActivitySkinEditor.imageUriPath.isEmpty())
        {
            EventBus.getDefault().post(new EventNewSkin(EventNewSkin.Skin.CUSTOM, ActivitySkinEditor.imageUriPath));
        }

    }

    public void setBackgroundColor(AppColor color) {
        this.color = color.toLibGDXColor();
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // Clears both color and depth so values from the previous frame do not bleed into this
        // one.
        Gdx.gl.glClearColor(color.r, color.g, color.b, color.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);


        modelBatch.begin(camera.getCamera());
        // The animation is advanced by the frame delta before drawing, inside begin/end, so the
        // frame shows the updated pose.
        if (play) {
            model.play(Gdx.graphics.getDeltaTime());
        }
        model.onDraw(modelBatch);
        modelBatch.end();
    }

    /**
     * render only reads the flag, so model.start is where the model is told that playback started
     * or stopped.
     */
    public void setPlay(boolean value) {
        this.play = value;
        model.start(this.play);
    }

    @Override
    public boolean touchDown(final int screenX, final int screenY, final int pointer, final int button) {
        // A touch during playback asks for play to stop, but the touch is still passed on to the
        // controller.
        if (play) {
            EventBus.getDefault().post(new EventPlay(false));
        }
        modelController.onTouchDown(screenX, screenY);
        return false;
    }

    @Override
    public boolean touchDragged(final int screenX, final int screenY, final int pointer) {
        // Dragging also stops playback first, then rotates or moves through the controller.
        if (play) {
            EventBus.getDefault().post(new EventPlay(false));
        }
        modelController.onTouchMove(screenX, screenY);
        return false;
    }

    @Override
    public boolean touchUp(final int screenX, final int screenY, final int pointer, final int button) {
        // Same stop rule on release, so a touch that began before play started still ends by
        // stopping it.
        if (play) {
            EventBus.getDefault().post(new EventPlay(false));
        }
        modelController.onTouchUp(screenX, screenY);
        return false;
    }

    @Override
    public void pause() {
        // Only unregisters; the objects stay alive so resume can register them again.
        Utils.eventBusUnregister(model);
        Utils.eventBusUnregister(camera);
        Utils.eventBusUnregister(modelController);
    }

    @Override
    public void dispose() {
        // Unregisters as pause does, then releases the model after the batch.
        modelBatch.dispose();
        Utils.eventBusUnregister(model);
        Utils.eventBusUnregister(camera);
        Utils.eventBusUnregister(modelController);
        model.dispose();
    }

    @Override
    public void resume() {
        super.resume();
        // Mirrors pause so the three objects receive events again after returning to the
        // foreground.
        Utils.eventBusRegister(model);
        Utils.eventBusRegister(camera);
        Utils.eventBusRegister(modelController);
    }
}
