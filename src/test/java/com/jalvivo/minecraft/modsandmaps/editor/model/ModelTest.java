/*
 * Checks painting, the eyedropper, undo and redo, the step history and pack export for the skin
 * model on the headless libGDX backend, with Robolectric giving Settings an Android application.
 * Each test gets a fresh headless app, red saved as the paint colour, a Model and a
 * ModelInputController over a new Camera, and this instance on the default EventBus so that
 * eyedropper results land in picked. Painting taps go straight to the controller after switching
 * its mode, and every colour check is one more tap in eyedropper mode. After an undo or redo the
 * tests drain the libGDX loop before reading, so runnables already posted to it have run; the
 * ModelHistory tests instead read pixel (0, 0) of plain 64x64 textures.
 */
package com.jalvivo.minecraft.modsandmaps.editor.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventPickColor;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventRedo;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventSetInputMode;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventUndo;
import com.jalvivo.minecraft.modsandmaps.editor.libgdx.Camera;
import com.jalvivo.minecraft.modsandmaps.editor.settings.Settings;
import com.jalvivo.minecraft.modsandmaps.editor.utils.AppColor;
import com.jalvivo.minecraft.modsandmaps.editor.utils.AppFilesUtils;
import com.jalvivo.minecraft.modsandmaps.skins.SkinImportHelperTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    /**
     * With the 480x800 test screen this is (240, 400), the point on the body's front.
     */
    private static final int CENTER_X = GdxTestSupport.WIDTH / 2, CENTER_Y = GdxTestSupport.HEIGHT / 2;

    private HeadlessApplication app;
    private Model model;
    private ModelInputController controller;
    /**
     * Last colour delivered by EventPickColor; pick clears it first, so it stays null when a tap
     * hits nothing.
     */
    private AppColor picked;

    @Before
    public void setUp() {
        // Must run before the Model is built, so the Gdx statics the model uses are already the
        // recording proxies.
        app = GdxTestSupport.start();
        Settings.createInstance(RuntimeEnvironment.getApplication());
        // Pencil and fill paint this colour, which is why the assertions compare against
        // Color.RED.
        Settings.getInstance().saveColor(255, 0, 0, 255);
        model = new Model(null);
        controller = new ModelInputController(model, new Camera());
        // Registered after the model and controller exist; tearDown unregisters it, or the default
        // bus would keep feeding picks to instances of finished tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        app.exit();
    }

    @Subscribe
    public void onEvent(EventPickColor event) {
        picked = event.color;
    }

    /**
     * A tap in the given mode at a screen point, the screen centre being the body's front.
     */
    private void tap(ModelInputController.Mode mode, int x, int y) {
        // The mode is handed to the controller directly rather than posted, so no other subscriber
        // sees it.
        controller.onEvent(new EventSetInputMode(mode));
        controller.onTouchDown(x, y);
        controller.onTouchUp(x, y);
    }

    private int pick(int x, int y) {
        picked = null;
        tap(ModelInputController.Mode.PIPET, x, y);
        // AppColor holds 0-255 channels; dividing by 255 and packing as RGBA8888 makes red
        // 0xff0000ff, equal to Color.rgba8888(Color.RED). A miss also returns 0, the same value as
        // transparent black.
        return picked == null ? 0 : Color.rgba8888(picked.r / 255f, picked.g / 255f, picked.b / 255f, picked.a / 255f);
    }

    @Test
    public void pencilPaintsTheTouchedPixelAndUndoRedoFollowIt() throws Exception {
        // Colour of the front pixel in the skin the model starts with.
        int before = pick(CENTER_X, CENTER_Y);

        tap(ModelInputController.Mode.PENCIL, CENTER_X, CENTER_Y);

        assertEquals(Color.rgba8888(Color.RED), pick(CENTER_X, CENTER_Y));
        // A point 40 px right of and 40 px above the centre lies on the same face (the fill test
        // paints it) yet keeps its colour, so the pencil changed the tapped pixel and not its
        // face.
        assertEquals(before, pick(CENTER_X + 40, CENTER_Y - 40));
        model.onEvent(new EventUndo());
        // Undo is followed by a drain before the next pick, as in every test here.
        GdxTestSupport.drain();
        assertEquals(before, pick(CENTER_X, CENTER_Y));
        model.onEvent(new EventRedo());
        GdxTestSupport.drain();
        assertEquals(Color.rgba8888(Color.RED), pick(CENTER_X, CENTER_Y));
    }

    @Test
    public void fillPaintsTheWholeTouchedFaceOnce() throws Exception {
        // Taken off the tapped pixel, so a red result below comes from the fill spreading over the
        // face.
        int before = pick(CENTER_X + 40, CENTER_Y - 40);

        tap(ModelInputController.Mode.FILL, CENTER_X, CENTER_Y);

        assertEquals(Color.rgba8888(Color.RED), pick(CENTER_X + 40, CENTER_Y - 40));
        model.onEvent(new EventUndo());
        GdxTestSupport.drain();
        assertEquals(before, pick(CENTER_X + 40, CENTER_Y - 40));
    }

    @Test
    public void aTurnedModelKeepsItsRightLimbsTurnedThroughUndo() throws Exception {
        // Turns the model 60 degrees about the vertical axis before any painting, so every history
        // step below is recorded while turned.
        model.rotate(0, 1, 0, 60);
        // Turned, the model leaves this point empty; the unturned right arm would stand there.
        assertEquals(0, pick(CENTER_X + 120, CENTER_Y - 100));
        // This point lies on the turned right leg's overlay.
        tap(ModelInputController.Mode.PENCIL, CENTER_X + 50, CENTER_Y + 100);

        // A second step, so the undo below returns to the state after the leg was painted rather
        // than before it.
        tap(ModelInputController.Mode.PENCIL, CENTER_X, CENTER_Y);
        model.onEvent(new EventUndo());
        GdxTestSupport.drain();

        // After the undo the spot is still empty: the restored state keeps the limbs turned.
        assertEquals(0, pick(CENTER_X + 120, CENTER_Y - 100));
        // The leg paint from the first step survives the single undo.
        assertEquals(Color.rgba8888(Color.RED), pick(CENTER_X + 50, CENTER_Y + 100));
    }

    @Test
    public void historyUndoesRedoesAndDropsTheRedoBranchOnANewStep() {
        ModelHistory history = new ModelHistory();
        history.step(filled(Color.RED));
        history.step(filled(Color.GREEN));
        history.step(filled(Color.BLUE));

        // After steps red, green, blue the current state is blue; undo returns the one before it,
        // green, then red, then null because red is the first step.
        assertEquals(Color.rgba8888(Color.GREEN), pixel(history.undo()));
        assertEquals(Color.rgba8888(Color.RED), pixel(history.undo()));
        assertNull(history.undo());
        // Redo moves forward again from red to green.
        assertEquals(Color.rgba8888(Color.GREEN), pixel(history.redo()));
        // A new step taken after an undo discards the redo branch: redo gives null and undo goes
        // back to green, the state before white.
        history.step(filled(Color.WHITE));
        assertNull(history.redo());
        assertEquals(Color.rgba8888(Color.GREEN), pixel(history.undo()));
    }

    @Test
    public void historyKeepsThirtySteps() {
        ModelHistory history = new ModelHistory();
        // Thirty-one steps, i = 0 to 30, with red channels 0, 8, 16 and so on up to 240.
        for (int i = 0; i <= 30; i++) {
            history.step(filled(new Color(i * 8 / 255f, 0, 0, 1)));
        }
        Texture oldest = null;
        // Undoes until null, keeping the last texture returned; from step 30 that is 29 undos
        // ending at step 1.
        for (Texture t; (t = history.undo()) != null; ) oldest = t;
        // The 31st step pushed out the first one.
        assertEquals(Color.rgba8888(new Color(8 / 255f, 0, 0, 1)), pixel(oldest));
    }

    @Test
    public void sendingToTheGameWritesAPackWithThePaintedSkin() throws Exception {
        Texture skin = filled(Color.RED);

        // Writes the single red 64x64 texture into a pack in the app's external files folder.
        AppFilesUtils.saveTextureToMCPE(RuntimeEnvironment.getApplication(), skin, false);

        File pack = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "mastermcpe/skins/editor/custom.mcpack");
        Map<String, byte[]> entries = SkinImportHelperTest.readZip(pack);
        // A PNG file holds an 8-byte signature and the IHDR chunk's length and type, so width and
        // height are the big-endian ints at bytes 16 and 20, ByteBuffer's default order.
        ByteBuffer png = ByteBuffer.wrap(entries.get("custom.png"));
        assertEquals(64, png.getInt(16));
        assertEquals(64, png.getInt(20));
    }

    /**
     * One-colour 64x64 RGBA8888 texture used as a history step or as the skin to export.
     */
    private static Texture filled(Color color) {
        Pixmap pixmap = new Pixmap(64, 64, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();
        return new Texture(pixmap);
    }

    private static int pixel(Texture texture) {
        // The texture data is prepared only when it is not yet, because consumePixmap needs
        // prepared data; getPixel returns RGBA8888 since that is the pixmap's format.
        if (!texture.getTextureData().isPrepared()) texture.getTextureData().prepare();
        return texture.getTextureData().consumePixmap().getPixel(0, 0);
    }
}
