/*
 * Holds the 3D character for a skin editor: six textured boxes for the body and, for each part,
 * one slightly larger box for the clothing layer, all drawn from one skin texture and its pixmap
 * copy. Touches arrive as rays in onTouch, which picks the box that was hit. handleTouchResult
 * then reads or paints the pixmap, rebuilds the texture from it and records undo steps in
 * ModelHistory. Most EventBus handlers move their work onto the render thread with
 * Gdx.app.postRunnable. setTexture switches the box layout between 64-high and 32-high skins, and
 * move, rotate, start and play pan, turn and animate every box together.
 */
package com.jalvivo.minecraft.modsandmaps.editor.model;

import android.app.Activity;
import android.util.Log;

import com.annimon.stream.Stream;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.collision.Ray;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventEnabledMap;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventEnabledOutlines;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventErrorSkin;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventImport;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventNewSkin;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventPickColor;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventRedo;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventSave;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventSaveToMCPE;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventUndo;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventUpdateScreen;
import com.jalvivo.minecraft.modsandmaps.editor.ui.activity.ActivitySkinEditor;
import com.jalvivo.minecraft.modsandmaps.editor.utils.AppColor;
import com.jalvivo.minecraft.modsandmaps.editor.utils.AppFilesUtils;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.skins.SkinImportHelper;
import com.jalvivo.minecraft.modsandmaps.util.SkinUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor and every texture rebuild create libGDX Textures, which upload to OpenGL, so
 * this work must run on the thread that owns the GL context.
 */
public class Model {
    public static final String TAG = "Model";

    /**
     * Keys for both box maps; each part has one body box and one clothes box.
     */
    public enum Part {
        HEAD,
        BODY,
        ARM_LEFT,
        ARM_RIGHT,
        FOOT_LEFT,
        FOOT_RIGHT
    }

    /**
     * Total pan collected by move; applyOffset moves the boxes by it again after they get a new
     * texture, and reset sets it back to zero.
     */
    private float offsetX = 0;
    private float offsetY = 0;

    private ModelBuilder builder;
    /**
     * Position, normal and texture coordinates are combined into one bit mask, which is passed to
     * every Box and BoxClothes built with the shared builder.
     */
    private int attributes;

    private Map<Part, Box> boxes;
    private Map<Part, BoxClothes> boxesClothes;

    /**
     * Passed on to every box's onDraw.
     */
    private boolean enabledOutlines;

    /**
     * onDraw and onTouch look up each part here and skip it when its flag is false; the result is
     * unboxed to boolean, so every Part needs an entry.
     */
    private EnabledMap enabledMap;
    private EnabledMap enabledMapClothes;

    private Texture currentTexture;
    /**
     * CPU copy of currentTexture's pixels; pencil, eraser and fill edit it, the pipet reads it,
     * and updateTexture uploads it as a new currentTexture.
     */
    private Pixmap currentPixmap;

    private ModelHistory history;

    /**
     * Set on TOUCH_DOWN; when true, the whole stroke up to the next TOUCH_DOWN is ignored, even if
     * the finger later moves over the model.
     */
    private boolean touchStartedOutside = false;
    private boolean touchActive = false;
    private Activity mActivity;


    public Model(Activity mActivity) {

        this.mActivity = mActivity;

        builder = new ModelBuilder();

        attributes = Usage.Position | Usage.Normal | Usage.TextureCoordinates;


        enabledOutlines = false;


        enabledMap = new EnabledMap(false);
        enabledMapClothes = new EnabledMap(false);

        // The bundled default skin becomes the first history entry, before any box exists.
        Texture texture = new Texture("skin_steve.png");

        history = new ModelHistory();
        history.step(texture);

        boxes = new HashMap<>();
        boxesClothes = new HashMap<>();

        // Each Box gets its part, position, size, the builder and attributes, the texture, six
        // pixel rectangles (x, y, width, height) in the skin image and six more floats. Read as
        // centers, the numbers fit together: the head spans y 8 to 16, the body -4 to 8, the feet
        // -16 to -4, and arms at x ±6 with width 4 span 4 to 8 beside a body that spans -4 to 4.
        boxes.put(Part.HEAD, new Box(
                Part.HEAD,
                0, 12, 0.0f,
                8, 8, 8,
                                builder, attributes,
                                texture,
                                new TextureRegionParams(8, 0, 8, 8),
                                new TextureRegionParams(0, 8, 8, 8),
                                new TextureRegionParams(8, 8, 8, 8),
                                new TextureRegionParams(16, 8, 8, 8),
                                new TextureRegionParams(24, 8, 8, 8),
                                new TextureRegionParams(16, 0, 8, 8),
                                0.5f, -0.0f, 0.5f, 0.0f, -0.5f, -0.0f
        ));

        boxes.put(Part.BODY, new Box(
                Part.BODY,
                0, 2, 0.0f,
                8, 12, 4,
                                builder, attributes,
                                texture,
                                new TextureRegionParams(20, 16, 8, 4),
                                new TextureRegionParams(16, 20, 4, 12),
                                new TextureRegionParams(20, 20, 8, 12),
                                new TextureRegionParams(28, 20, 4, 12),
                                new TextureRegionParams(32, 20, 8, 12),
                                new TextureRegionParams(28, 16, 8, 4),
                                0.0f, -0.0f, 0.5f, 0.0f, -0.5f, -0.0f
        ));

        boxes.put(Part.ARM_LEFT, new Box(
                Part.ARM_LEFT,
                -6, 2, 0.0f,
                4, 12, 4,
                                builder, attributes,
                                texture,
                                new TextureRegionParams(44, 16, 4, 4),
                                new TextureRegionParams(40, 20, 4, 12),
                                new TextureRegionParams(44, 20, 4, 12),
                                new TextureRegionParams(48, 20, 4, 12),
                                new TextureRegionParams(52, 20, 4, 12),
                                new TextureRegionParams(48, 16, 4, 4),
                                0.0f, -0.5f, 0.5f, 0.0f, -0.5f, -0.0f
        ));

        // These rectangles sit at y 48 to 64, which only 64-high skins have; setTexture swaps them
        // for the left arm's rectangles when a 32-high skin is loaded.
        boxes.put(Part.ARM_RIGHT, new Box(
                Part.ARM_RIGHT,
                6, 2, 0.0f,
                4, 12, 4,
                                builder, attributes,
                                texture,
                                new TextureRegionParams(36, 48, 4, 4),
                                new TextureRegionParams(32, 52, 4, 12),
                                new TextureRegionParams(36, 52, 4, 12),
                                new TextureRegionParams(40, 52, 4, 12),
                                new TextureRegionParams(44, 52, 4, 12),
                                new TextureRegionParams(40, 48, 4, 4),
                                0.0f, -0.0f, 0.5f, 0.5f, -0.5f, -0.0f
        ));

        boxes.put(Part.FOOT_LEFT, new Box(
                Part.FOOT_LEFT,
                -2, -10, 0.0f,
                4, 12, 4,
                                builder, attributes,
                                texture,
                                new TextureRegionParams(4, 16, 4, 4),
                                new TextureRegionParams(0, 20, 4, 12),
                                new TextureRegionParams(4, 20, 4, 12),
                                new TextureRegionParams(8, 20, 4, 12),
                                new TextureRegionParams(12, 20, 4, 12),
                                new TextureRegionParams(8, 16, 4, 4),
                                0.0f, -0.0f, 0.5f, 0.0f, -0.5f, -0.5f
        ));

        boxes.put(Part.FOOT_RIGHT, new Box(
                Part.FOOT_RIGHT,
                2, -10, 0.0f,
                4, 12, 4,
                                builder, attributes,
                                texture,
                                new TextureRegionParams(20, 48, 4, 4),
                                new TextureRegionParams(16, 52, 4, 12),
                                new TextureRegionParams(20, 52, 4, 12),
                                new TextureRegionParams(24, 52, 4, 12),
                                new TextureRegionParams(28, 52, 4, 12),
                                new TextureRegionParams(24, 48, 4, 4),
                                0.0f, -0.0f, 0.5f, 0.0f, -0.5f, -0.5f
        ));


        // Each clothes box has the same position as its body box but is larger, by 1 on the head
        // (9 against 8) and by 0.5 on the other parts, so it wraps the body box. Its rectangles
        // come from the second layer of the skin: x 32 to 64 for the head, y 32 to 48 or the left
        // half of rows 48 to 64 for the rest.
        boxesClothes.put(Part.HEAD, new BoxClothes(
                Part.HEAD,
                0, 12, 0.0f,
                9, 9, 9,
                                builder, attributes,
                                texture,
                                new TextureRegionParams(40, 0, 8, 8),
                                new TextureRegionParams(32, 8, 8, 8),
                                new TextureRegionParams(40, 8, 8, 8),
                                new TextureRegionParams(48, 8, 8, 8),
                                new TextureRegionParams(56, 8, 8, 8),
                                new TextureRegionParams(48, 0, 8, 8),
                                0.5f, -0.0f, 0.5f, 0.0f, -0.5f, -0.0f
        ));

        boxesClothes.put(Part.BODY, new BoxClothes(
                Part.BODY,
                0, 2, 0.0f,
                8.5f, 12.5f, 4.5f,
                                builder, attributes,
                                texture,
                                new TextureRegionParams(20, 32, 8, 4),
                                new TextureRegionParams(16, 36, 4, 12),
                                new TextureRegionParams(20, 36, 8, 12),
                                new TextureRegionParams(28, 36, 4, 12),
                                new TextureRegionParams(32, 36, 8, 12),
                                new TextureRegionParams(28, 32, 8, 4),
                                0.0f, -0.0f, 0.5f, 0.0f, -0.5f, -0.0f
        ));

        boxesClothes.put(Part.ARM_LEFT, new BoxClothes(
                Part.ARM_LEFT,
                -6, 2, 0.0f,
                4.5f, 12.5f, 4.5f,
                                builder, attributes,
                                texture,
                                new TextureRegionParams(44, 32, 4, 4),
                                new TextureRegionParams(40, 36, 4, 12),
                                new TextureRegionParams(44, 36, 4, 12),
                                new TextureRegionParams(48, 36, 4, 12),
                                new TextureRegionParams(52, 36, 4, 12),
                                new TextureRegionParams(48, 32, 4, 4),
                                0.0f, -0.5f, 0.5f, 0.0f, -0.5f, -0.0f
        ));

        boxesClothes.put(Part.ARM_RIGHT, new BoxClothes(
                Part.ARM_RIGHT,
                6, 2, 0.0f,
                4.5f, 12.5f, 4.5f,
                                builder, attributes,
                                texture,
                                new TextureRegionParams(52, 48, 4, 4),
                                new TextureRegionParams(48, 52, 4, 12),
                                new TextureRegionParams(52, 52, 4, 12),
                                new TextureRegionParams(56, 52, 4, 12),
                                new TextureRegionParams(60, 52, 4, 12),
                                new TextureRegionParams(56, 48, 4, 4),
                                0.0f, -0.0f, 0.5f, 0.5f, -0.5f, -0.0f
        ));

        boxesClothes.put(Part.FOOT_LEFT, new BoxClothes(
                Part.FOOT_LEFT,
                -2, -10, 0.0f,
                4.5f, 12.5f, 4.5f,
                                builder, attributes,
                                texture,
                                new TextureRegionParams(4, 32, 4, 4),
                                new TextureRegionParams(0, 36, 4, 12),
                                new TextureRegionParams(4, 36, 4, 12),
                                new TextureRegionParams(8, 36, 4, 12),
                                new TextureRegionParams(12, 36, 4, 12),
                                new TextureRegionParams(8, 32, 4, 4),
                                0.0f, -0.0f, 0.5f, 0.0f, -0.5f, -0.5f
        ));

        boxesClothes.put(Part.FOOT_RIGHT, new BoxClothes(
                Part.FOOT_RIGHT,
                2, -10, 0.0f,
                4.5f, 12.5f, 4.5f,
                                builder, attributes,
                                texture,
                                new TextureRegionParams(4, 48, 4, 4),
                                new TextureRegionParams(0, 52, 4, 12),
                                new TextureRegionParams(4, 52, 4, 12),
                                new TextureRegionParams(8, 52, 4, 12),
                                new TextureRegionParams(12, 52, 4, 12),
                                new TextureRegionParams(8, 48, 4, 4),
                                0.0f, -0.0f, 0.5f, 0.0f, -0.5f, -0.5f
        ));

        // currentTexture is still null here, so setTexture disposes no old texture and no old
        // boxes; it also installs the region layout that matches this texture's height.
        setTexture(texture);
        TextureData textureData = texture.getTextureData();
        if (!textureData.isPrepared()) {
            textureData.prepare();
        }
        // Texture data built from a Pixmap can return the same object again, so the old pixmap is
        // disposed only when a different one comes back; otherwise the live pixmap would be freed.
        Pixmap previousPixmap = currentPixmap;
        currentPixmap = textureData.consumePixmap();
        if (previousPixmap != null && previousPixmap != currentPixmap) {
            previousPixmap.dispose();
        }
    }

    /**
     * Pan: the offset is accumulated for applyOffset, and every box is moved by
     * the delta right away.
     */
    public void move(float x, float y) {
        offsetX += x;
        offsetY += y;

        // Both layers get the same delta, so each clothes box stays over its body box.
        for (Map.Entry<Part, Box> entry : boxes.entrySet()) {
            entry.getValue().move(x, y);
        }

        for (Map.Entry<Part, BoxClothes> entry : boxesClothes.entrySet()) {
            entry.getValue().move(x, y);
        }
    }

    /**
     * Moves every box by the whole pan collected so far, not by a delta; updateTexture and
     * setTexture call it after handing the boxes a new texture.
     */
    public void applyOffset() {
        for (Map.Entry<Part, Box> entry : boxes.entrySet()) {
            entry.getValue().move(offsetX, offsetY);
        }

        for (Map.Entry<Part, BoxClothes> entry : boxesClothes.entrySet()) {
            entry.getValue().move(offsetX, offsetY);
        }
    }

    /**
     * Body boxes are drawn before clothes boxes, and hidden parts are skipped on each layer.
     */
    public void onDraw(ModelBatch modelBatch) {
        for (Map.Entry<Part, Box> entry : boxes.entrySet()) {
            if (enabledMap.parts.get(entry.getKey())) {
                entry.getValue().onDraw(modelBatch, enabledOutlines);
            }
        }

        for (Map.Entry<Part, BoxClothes> entry : boxesClothes.entrySet()) {
            if (enabledMapClothes.parts.get(entry.getKey())) {
                entry.getValue().onDraw(modelBatch, enabledOutlines);
            }
        }

    }


    /**
     * Ray-picks the touched box and runs a per-stroke state machine that decides whether the hit
     * is applied.
     */
    public void onTouch(Ray ray, ModelInputController.Mode mode, Color color, ModelInputController.InputAction action) {
        BoxTouchResult touchResult = null;

        // Clothes boxes are tested first, and body boxes only if no clothes box was hit, so
        // visible clothing takes the paint. Among several hits the one with the larger
        // intersection z wins: for example, a head clothes hit at z 4.5 beats a body clothes hit
        // at z 2.25.
        for (Map.Entry<Part, BoxClothes> entry : boxesClothes.entrySet()) {
            if (enabledMapClothes.parts.get(entry.getKey())) {
                BoxTouchResult buf = entry.getValue().onTouch(ray);
                if (buf.touched) {
                    if (touchResult == null || buf.intersection.z > touchResult.intersection.z) {
                        touchResult = buf;
                    }
                }
            }
        }

        if (touchResult == null) {
            for (Map.Entry<Part, Box> entry : boxes.entrySet()) {
                if (enabledMap.parts.get(entry.getKey())) {
                    BoxTouchResult buf = entry.getValue().onTouch(ray);
                    if (buf.touched) {
                        if (touchResult == null || buf.intersection.z > touchResult.intersection.z) {
                            touchResult = buf;
                        }
                    }
                }
            }
        }

        // A stroke that begins on the model paints on DOWN, on every MOVE that still hits a box,
        // and on UP; points that miss the model are skipped without ending the stroke.
        if (action == ModelInputController.InputAction.TOUCH_DOWN) {
            touchStartedOutside = (touchResult == null);
            touchActive = true;
            if (!touchStartedOutside && touchResult != null) {
                handleTouchResult(touchResult, mode, color, action);
            }
        } else if (action == ModelInputController.InputAction.TOUCH_MOVE) {
            if (touchActive && !touchStartedOutside && touchResult != null) {
                handleTouchResult(touchResult, mode, color, action);
            }
        } else if (action == ModelInputController.InputAction.TOUCH_UP) {
            // touchActive is cleared even when the finger is lifted off the model, so a later MOVE
            // without a new DOWN does nothing.
            if (touchActive) {
                if (!touchStartedOutside && touchResult != null) {
                    handleTouchResult(touchResult, mode, color, action);
                }
                touchActive = false;
            }
        }
    }

    /**
     * Applies one hit according to the tool mode; texColumn and texRow are the pixel under the
     * ray, and regionParams is the rectangle of the face that was hit.
     */
    private void handleTouchResult(BoxTouchResult touchResult, ModelInputController.Mode mode, Color color, ModelInputController.InputAction action) {
        Log.i(TAG, "handleTouchResult: action=" + action);

        if (mode == ModelInputController.Mode.PIPET) {
            Color touchColor = new Color();
            // The RGBA8888 pixel is unpacked into floats from 0 to 1 and scaled back to 0 to 255,
            // so a pure red pixel 0xFF0000FF gives the channels 255, 0, 0, 255.
            Color.rgba8888ToColor(touchColor, currentPixmap.getPixel(touchResult.texColumn, touchResult.texRow));
            EventBus.getDefault().post(new EventPickColor(new AppColor(
                    touchColor.r * 255,
                    touchColor.g * 255,
                    touchColor.b * 255,
                    touchColor.a * 255
            )));

        } else if (mode == ModelInputController.Mode.PENCIL || mode == ModelInputController.Mode.ERASER) {
            // PENCIL and ERASER share this path and differ only in the color the caller passes. On
            // 32-high skins only head hits are painted.
            if (currentTexture.getHeight() == 32 && touchResult.name != Part.HEAD) {
                return;
            }

            Color touchColor = new Color();
            Color.rgba8888ToColor(touchColor, currentPixmap.getPixel(touchResult.texColumn, touchResult.texRow));

            // Each point sets one pixel and uploads the pixmap again. history.step is called only
            // on DOWN and history.changeCurrent only on UP with the finished texture, while moves
            // call neither.
            if (action == ModelInputController.InputAction.TOUCH_DOWN) {
                currentPixmap.setColor(color);
                currentPixmap.fillRectangle(touchResult.texColumn, touchResult.texRow, 1, 1);
                updateTexture(currentPixmap);
                history.step(currentTexture);
                Log.i(TAG, "handleTouchResult: action=TOUCH_DOWN, step called");
            } else if (action == ModelInputController.InputAction.TOUCH_MOVE) {
                currentPixmap.setColor(color);
                currentPixmap.fillRectangle(touchResult.texColumn, touchResult.texRow, 1, 1);
                updateTexture(currentPixmap);
                Log.i(TAG, "handleTouchResult: action=TOUCH_MOVE");
            } else if (action == ModelInputController.InputAction.TOUCH_UP) {
                currentPixmap.setColor(color);
                currentPixmap.fillRectangle(touchResult.texColumn, touchResult.texRow, 1, 1);
                updateTexture(currentPixmap);
                history.changeCurrent(currentTexture);
                Log.i(TAG, "handleTouchResult: action=TOUCH_UP, changeCurrent called");
            }
        } else if (mode == ModelInputController.Mode.FILL) {
            // FILL acts only on touch up.
            if (action != ModelInputController.InputAction.TOUCH_UP
                    || (currentTexture.getHeight() == 32 && touchResult.name != Part.HEAD)) {
                return;
            }
            // Fills the whole face rectangle that was hit, so tapping a head face of 8 by 8 pixels
            // at (8, 8) recolors 64 pixels as one history step.
            currentPixmap.setColor(color);
            currentPixmap.fillRectangle(touchResult.regionParams.x, touchResult.regionParams.y, touchResult.regionParams.width, touchResult.regionParams.height);
            updateTexture(currentPixmap);
            history.step(currentTexture);
            Log.i(TAG, "handleTouchResult: action=FILL, step called");
        }
    }

    /**
     * Disposes the old GPU texture and builds a new one from the edited pixmap on every painted
     * point.
     */
    private void updateTexture(Pixmap pixmap) {
        if (currentTexture != null) {
            currentTexture.dispose();
        }
        currentTexture = new Texture(pixmap);
        // As in setTexture, a 32-high skin reaches only the head clothes box; the other clothes
        // boxes keep their previous texture.
        if (currentTexture.getHeight() == 32) {
            boxesClothes.get(Part.HEAD).setTexture(currentTexture);
        } else {
            for (Map.Entry<Part, BoxClothes> entry : boxesClothes.entrySet()) {
                entry.getValue().setTexture(currentTexture);
            }
        }
        for (Map.Entry<Part, Box> entry : boxes.entrySet()) {
            entry.getValue().setTexture(currentTexture);
        }
        applyOffset();
    }

    @Subscribe
    public void onEvent(EventUndo event) {
        // Runs on the render thread because setTexture disposes and creates GL textures. A null
        // result leaves the texture unchanged, but the screen update is posted either way.
        Gdx.app.postRunnable(() -> {
            Texture texture = history.undo();
            if (texture != null) {
                setTexture(texture);
            }
            EventBus.getDefault().post(new EventUpdateScreen());
        });
    }

    @Subscribe
    public void onEvent(EventRedo event) {
        Gdx.app.postRunnable(() -> {
            // Mirrors undo, with the texture taken from history.redo.
            Texture texture = history.redo();
            if (texture != null) {
                setTexture(texture);
            }
            EventBus.getDefault().post(new EventUpdateScreen());
        });
    }

    @Subscribe
    public void onEvent(EventEnabledMap event) {
        Gdx.app.postRunnable(() -> {
            // The body map's copy is made with false, while the clothes map's copy keeps the
            // event's texture32 flag; setTexture posts this event for the clothes map itself.
            if (!event.clothes) {
                enabledMap = event.enabledMap.copy(false);
            } else {
                enabledMapClothes = event.enabledMap.copy(event.enabledMap.texture32);
            }
        });
    }

    @Subscribe
    public void onEvent(EventEnabledOutlines event) {
        // Set on the render thread, so onDraw sees the new value between frames.
        Gdx.app.postRunnable(() -> enabledOutlines = event.enabled);
    }

    @Subscribe
    public void onEvent(EventSave event) {
        Gdx.app.postRunnable(() -> {
            Log.d(TAG, "run: EventSave");
            // Saves the current history entry, which is the texture after the last completed step.
            AppFilesUtils.saveTextureToGallery(mActivity, history.current());
        });
    }

    /**
     * Unlike the other handlers, this runs on the posting thread rather than through postRunnable.
     */
    @Subscribe
    public void onEvent(EventImport event) {
        JSONObject objectJSON = new JSONObject();
        // A JSONException is only printed, and the item is still built and imported from whatever
        // keys were stored.
        try {
            objectJSON.put("id", "Skins");
            objectJSON.put("name", AppFilesUtils.getNewFileName());
            objectJSON.put("category", "Editor");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonItemContent item = new JsonItemContent(objectJSON);
        AppFilesUtils.saveTextureToAppDirectory(mActivity, history.current(), item);
        SkinImportHelper.onImportMinecraft(mActivity, item);
    }

    @Subscribe
    public void onEvent(EventSaveToMCPE event) {
        Gdx.app.postRunnable(() -> {
            Log.d(TAG, "run: EventSaveToMCPE");

            // The options file is changed using the editor activity's static skin path before the
            // texture is written; runMinecraft is passed through to the save.
            SkinUtil.changeOptionsFile(ActivitySkinEditor.skinPath);
            AppFilesUtils.saveTextureToMCPE(mActivity, history.current(), event.runMinecraft);
        });
    }

    @Subscribe
    public void event(EventNewSkin data) {
        // Swaps in a new base skin on the render thread and records it as a history step.
        Gdx.app.postRunnable(() -> {
            Log.d(TAG, "run: EventNewSkin");
            Texture texture;
            switch (data.skin) {
                case CUSTOM:
                    texture = new Texture(Gdx.files.absolute(data.path));

                    // Only 64x64 skins and legacy 32-pixel-high skins are accepted
                    if ((texture.getWidth() == 64 && texture.getHeight() == 64) || texture.getHeight() == 32) {
                        setTexture(texture);
                        history.step(texture);
                    } else {
                        texture.dispose();
                        EventBus.getDefault().post(new EventErrorSkin());
                    }
                    break;
                case STEVE:
                    texture = new Texture("skin_steve.png");
                    setTexture(texture);
                    history.step(texture);
                    break;
            }
            // Runs in every case, including after a rejected file, so the pose, the animation
            // angles and the pan are cleared each time.
            reset();
            EventBus.getDefault().post(new EventUpdateScreen());
        });
    }

    /**
     * Turns every box of both layers by the same axis (x, y, z) and amount v, so the layers stay
     * aligned.
     */
    public void rotate(float x, float y, float z, float v) {
        for (Map.Entry<Part, Box> entry : boxes.entrySet()) {
            entry.getValue().rotate(x, y, z, v);
        }

        for (Map.Entry<Part, BoxClothes> entry : boxesClothes.entrySet()) {
            entry.getValue().rotate(x, y, z, v);
        }

    }

    public void setTexture(Texture texture) {
        // The first call installs the texture that the boxes were built with, so their old
        // copies are disposed only on later calls.
        boolean replacing = currentTexture != null;
        if (currentTexture != null) {
            currentTexture.dispose();
        }
        // The texture passed in becomes currentTexture, and its pixels become the new
        // currentPixmap that painting edits.
        TextureData textureData = texture.getTextureData();
        if (!textureData.isPrepared()) {
            textureData.prepare();
        }
        Pixmap previousPixmap = currentPixmap;
        currentPixmap = textureData.consumePixmap();
        if (previousPixmap != null && previousPixmap != currentPixmap) {
            previousPixmap.dispose();
        }

        currentTexture = texture;

        // A 32-high skin has no rectangles below y 32, so the right arm and right foot reuse the
        // left arm's and left foot's rectangles from rows 16 to 32.
        if (texture.getHeight() == 32) {
            boxes.get(Part.ARM_RIGHT).setRegionParams(
                    new TextureRegionParams(44, 16, 4, 4),
                    new TextureRegionParams(40, 20, 4, 12),
                    new TextureRegionParams(44, 20, 4, 12),
                    new TextureRegionParams(48, 20, 4, 12),
                    new TextureRegionParams(52, 20, 4, 12),
                    new TextureRegionParams(48, 16, 4, 4)
            );
            boxes.get(Part.FOOT_RIGHT).setRegionParams(
                    new TextureRegionParams(4, 16, 4, 4),
                    new TextureRegionParams(0, 20, 4, 12),
                    new TextureRegionParams(4, 20, 4, 12),
                    new TextureRegionParams(8, 20, 4, 12),
                    new TextureRegionParams(12, 20, 4, 12),
                    new TextureRegionParams(8, 16, 4, 4)
            );
        } else {
            // On 64-high skins the right arm box is built again with the rectangles at y 48 to 64,
            // and the old box is disposed first only when a texture is being replaced.
            if (replacing) boxes.get(Part.ARM_RIGHT).dispose();
            Box previousArmRight = boxes.put(Part.ARM_RIGHT, new Box(
                    Part.ARM_RIGHT,
                    6, 2, 0.0f,
                    4, 12, 4,
                                    builder, attributes,
                                    texture,
                                    new TextureRegionParams(36, 48, 4, 4),
                                    new TextureRegionParams(32, 52, 4, 12),
                                    new TextureRegionParams(36, 52, 4, 12),
                                    new TextureRegionParams(40, 52, 4, 12),
                                    new TextureRegionParams(44, 52, 4, 12),
                                    new TextureRegionParams(40, 48, 4, 4),
                                    0.0f, -0.0f, 0.5f, 0.5f, -0.5f, -0.0f
            ));
            // The new box takes the turn that the model had, as the boxes kept below do.
            boxes.get(Part.ARM_RIGHT).rotateLike(previousArmRight);
            // The body right foot only needs new rectangles, but its clothes box is rebuilt and
            // turned like the old one, in the same way as the right arm.
            boxes.get(Part.FOOT_RIGHT).setRegionParams(
                    new TextureRegionParams(20, 48, 4, 4),
                    new TextureRegionParams(16, 52, 4, 12),
                    new TextureRegionParams(20, 52, 4, 12),
                    new TextureRegionParams(24, 52, 4, 12),
                    new TextureRegionParams(28, 52, 4, 12),
                    new TextureRegionParams(24, 48, 4, 4)
            );
            if (replacing) boxesClothes.get(Part.FOOT_RIGHT).dispose();
            BoxClothes previousFootRight = boxesClothes.put(Part.FOOT_RIGHT, new BoxClothes(
                    Part.FOOT_RIGHT,
                    2, -10, 0.0f,
                    4.5f, 12.5f, 4.5f,
                                    builder, attributes,
                                    texture,
                                    new TextureRegionParams(4, 48, 4, 4),
                                    new TextureRegionParams(0, 52, 4, 12),
                                    new TextureRegionParams(4, 52, 4, 12),
                                    new TextureRegionParams(8, 52, 4, 12),
                                    new TextureRegionParams(12, 52, 4, 12),
                                    new TextureRegionParams(8, 48, 4, 4),
                                    0.0f, -0.0f, 0.5f, 0.0f, -0.5f, -0.5f
            ));
            boxesClothes.get(Part.FOOT_RIGHT).rotateLike(previousFootRight);
        }

        // Records whether the new skin is 32 pixels high in the clothes map and announces that map
        // through EventEnabledMap.
        enabledMapClothes.texture32 = texture.getHeight() == 32;
        EventBus.getDefault().post(new EventEnabledMap(enabledMapClothes, true));

        for (Map.Entry<Part, Box> entry : boxes.entrySet()) {
            entry.getValue().setTexture(texture);
        }

        // On 32-high skins only the head clothes box receives the texture.
        if (texture.getHeight() == 32) {
            boxesClothes.get(Part.HEAD).setTexture(texture);
        } else {
            for (Map.Entry<Part, BoxClothes> entry : boxesClothes.entrySet()) {
                entry.getValue().setTexture(texture);
            }
        }

        applyOffset();
    }

    public void save() {
        android.util.Log.d("SaveSkin", "save");
        // Same result as the EventSave handler, but it runs on the caller's thread.
        AppFilesUtils.saveTextureToGallery(mActivity, history.current());
    }

    /**
     * Disposes the history and every box of both layers, then drops the activity reference.
     */
    public void dispose() {
        history.dispose();
        Stream.of(boxes).forEach(q -> q.getValue().dispose());
        Stream.of(boxesClothes).forEach(q -> q.getValue().dispose());
        mActivity = null;
    }

    // {min, current, max, direction}
    private float[] valueArmLeft = {-40, 0, 40, -1};
    private float[] valueArmRight = {-40, 0, 40, 1};
    private float[] valueFootLeft = {-40, 0, 40, -1};
    private float[] valueFootRight = {-40, 0, 40, 1};
    private float[] valueHead = {-5, 0, 5, -1};
    /**
     * Not read by any method of this class.
     */
    private boolean enabledClothes = false;


    /**
     * Zeroes the four limb angles and the head angle but keeps their directions, resets every box
     * and clears the pan.
     */
    public void reset() {
        valueHead[1] = 0;
        valueFootRight[1] = 0;
        valueFootLeft[1] = 0;
        valueArmRight[1] = 0;
        valueArmLeft[1] = 0;

        for (Map.Entry<Part, Box> entry : boxes.entrySet()) {
            entry.getValue().reset();
        }

        for (Map.Entry<Part, BoxClothes> entry : boxesClothes.entrySet()) {
            entry.getValue().reset();
        }

        offsetX = 0;
        offsetY = 0;
    }

    /**
     * Zeroes the swing angles and passes the clothes flag to every box.
     */
    public void start(boolean clothes) {
        valueArmLeft[1] = 0;
        valueArmRight[1] = 0;
        valueFootLeft[1] = 0;
        valueFootRight[1] = 0;
        valueHead[1] = 0;

        for (Map.Entry<Part, Box> entry : boxes.entrySet()) {
            entry.getValue().start(clothes);
        }

        for (Map.Entry<Part, BoxClothes> entry : boxesClothes.entrySet()) {
            entry.getValue().start(clothes);
        }
    }

    /**
     * Advances the walk animation by dt. Each limb angle moves 100 * dt in its direction, and its
     * direction flips once the angle leaves the range it is allowed.
     */
    public void play(float dt) {
        Box armLeft = boxes.get(Part.ARM_LEFT);
        BoxClothes armLeftClothes = boxesClothes.get(Part.ARM_LEFT);
        Box armRight = boxes.get(Part.ARM_RIGHT);
        BoxClothes armRightClothes = boxesClothes.get(Part.ARM_RIGHT);

        Box footLeft = boxes.get(Part.FOOT_LEFT);
        BoxClothes footLeftClothes = boxesClothes.get(Part.FOOT_LEFT);
        Box footRight = boxes.get(Part.FOOT_RIGHT);
        BoxClothes footRightClothes = boxesClothes.get(Part.FOOT_RIGHT);

        Box head = boxes.get(Part.HEAD);
        BoxClothes headClothes = boxesClothes.get(Part.HEAD);

        Box body = boxes.get(Part.BODY);

        // Left and right start with opposite directions (-1 and 1), so the limbs on each side
        // swing against each other. At a dt of 0.016 an arm moves 1.6 per frame; the right arm
        // reaches 40 after 25 frames, passes 41.6 on the next frame and turns back.
        valueArmLeft[1] += 100f * dt * valueArmLeft[3];
        if (valueArmLeft[0] > valueArmLeft[1] || valueArmLeft[1] > valueArmLeft[2]) {
            valueArmLeft[3] = -1f * valueArmLeft[3];
        }
        valueArmRight[1] += 100f * dt * valueArmRight[3];
        if (valueArmRight[0] > valueArmRight[1] || valueArmRight[1] > valueArmRight[2]) {
            valueArmRight[3] = -1f * valueArmRight[3];
        }

        valueFootLeft[1] += 100f * dt * valueFootLeft[3];
        if (valueFootLeft[0] > valueFootLeft[1] || valueFootLeft[1] > valueFootLeft[2]) {
            valueFootLeft[3] = -1f * valueFootLeft[3];
        }
        valueFootRight[1] += 100f * dt * valueFootRight[3];
        if (valueFootRight[0] > valueFootRight[1] || valueFootRight[1] > valueFootRight[2]) {
            valueFootRight[3] = -1f * valueFootRight[3];
        }

        // The head's counter moves at 0.3 of the limb speed, 30 * dt, within a range of -5 to 5.
        valueHead[1] += 0.3f * (100f * dt) * valueHead[3];
        if (valueHead[0] > valueHead[1] || valueHead[1] > valueHead[2]) {
            valueHead[3] = -1f * valueHead[3];
        }

        // The turn is applied after the direction check, so in the frame where an angle crosses
        // its bound the box already turns back. Clothes boxes get the same turns as their body
        // boxes.
        armLeft.rotateAnim(1, 0, 0, 100f * dt * valueArmLeft[3]);
        armRight.rotateAnim(1, 0, 0, 100f * dt * valueArmRight[3]);
        armLeftClothes.rotateAnim(1, 0, 0, 100f * dt * valueArmLeft[3]);
        armRightClothes.rotateAnim(1, 0, 0, 100f * dt * valueArmRight[3]);

        footLeft.rotateAnim(1, 0, 0, 100f * dt * valueFootLeft[3]);
        footRight.rotateAnim(1, 0, 0, 100f * dt * valueFootRight[3]);
        footLeftClothes.rotateAnim(1, 0, 0, 100f * dt * valueFootLeft[3]);
        footRightClothes.rotateAnim(1, 0, 0, 100f * dt * valueFootRight[3]);

        // The head turns about the y axis at 15 * dt per frame, while its counter moves 30 * dt.
        // The body has no swing of its own.
        head.rotateAnim(0, 1, 0, 15.000001f * dt * valueHead[3]);
        headClothes.rotateAnim(0, 1, 0, 15.000001f * dt * valueHead[3]);

        // On top of the swings, the whole model spins about the y axis at 50 per second of dt, for
        // example 0.8 per frame at a dt of 0.016.
        for (Map.Entry<Part, Box> entry : boxes.entrySet()) {
            entry.getValue().rotate(0, 1, 0, 50f * dt);
        }

        for (Map.Entry<Part, BoxClothes> entry : boxesClothes.entrySet()) {
            entry.getValue().rotate(0, 1, 0, 50f * dt);
        }
    }

}
