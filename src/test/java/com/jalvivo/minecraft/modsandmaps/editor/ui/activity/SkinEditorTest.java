/*
 * Drives the skin editor activity under Robolectric through its real views, dialogs and EventBus,
 * with the model drawn on the headless backend from GdxTestSupport. Tests press views by id,
 * answer the latest dialog or a started picker by hand, call settle so queued work on the main
 * looper and the libGDX loop finishes, and then check eyedropper picks at screen points, the
 * primitives one rendered frame draws, the recorded clear colour, started intents, dialogs and
 * written files. The eyedropper is the usual probe: pick presses its button, taps the screen and
 * reads the colour sent to onEvent. tearDown unregisters every subscriber and the activity,
 * disposes the screen, exits the headless app and lowers the static SHOULD_SHARE flag, so static
 * state does not carry from one test to the next.
 */
package com.jalvivo.minecraft.modsandmaps.editor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityMain;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventPickColor;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventResetCamera;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventSetInputMode;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventZoom;
import com.jalvivo.minecraft.modsandmaps.editor.libgdx.ScreenModel;
import com.jalvivo.minecraft.modsandmaps.editor.model.GdxTestSupport;
import com.jalvivo.minecraft.modsandmaps.editor.model.ModelInputController;
import com.jalvivo.minecraft.modsandmaps.editor.settings.Settings;
import com.jalvivo.minecraft.modsandmaps.editor.ui.ctrl.ViewsCtrlEnabledMap;
import com.jalvivo.minecraft.modsandmaps.editor.ui.ctrl.ViewsCtrlImport;
import com.jalvivo.minecraft.modsandmaps.editor.ui.ctrl.ViewsCtrlInputMode;
import com.jalvivo.minecraft.modsandmaps.editor.ui.ctrl.ViewsCtrlNewCharacted;
import com.jalvivo.minecraft.modsandmaps.editor.ui.ctrl.ViewsCtrlOutlines;
import com.jalvivo.minecraft.modsandmaps.editor.ui.ctrl.ViewsCtrlSave;
import com.jalvivo.minecraft.modsandmaps.editor.utils.AppColor;
import com.jalvivo.minecraft.modsandmaps.editor.zlib.utils.Utils;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;
import com.jalvivo.minecraft.modsandmaps.skins.SkinImportHelperTest;
import com.jalvivo.minecraft.modsandmaps.util.MinecraftHelper;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * The editor's jobs from its own buttons and dialogs to the model on libGDX's headless backend.
 * ActivitySkinEditor.onCreate stops at initializeForView (no EGL under Robolectric), after the
 * layout is set; the controllers and the libGDX game that the rest of onCreate and the GL thread
 * would start are started here on that activity, and registered as onResume registers them.
 * The undo, redo, zoom, reset and share buttons get their listeners after the GL view, so their
 * events are posted here as those listeners post them.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinEditorTest {

    /**
     * (240, 400) on the 480x800 test screen, a point on the model's front.
     */
    private static final int CX = GdxTestSupport.WIDTH / 2, CY = GdxTestSupport.HEIGHT / 2;

    private HeadlessApplication app;
    private ActivitySkinEditor activity;
    private ScreenModel screen;
    private ViewsCtrlNewCharacted ctrlNew;
    private ViewsCtrlSave ctrlSave;
    /**
     * The controllers and this test, registered together in setUp and unregistered together in
     * tearDown; the activity itself is registered only by the tests that need it.
     */
    private Object[] subscribers;
    private AppColor picked;

    @Before
    public void setUp() {
        // Started before the activity is built, so the Gdx statics are the recording proxies when
        // the activity and game touch them.
        app = GdxTestSupport.start();
        ActivityController<ActivitySkinEditor> controller = Robolectric.buildActivity(ActivitySkinEditor.class);
        try {
            // The LinkageError is expected here, and the activity stays usable afterwards because
            // its layout was set before the GL view was attempted.
            controller.create();
        } catch (LinkageError noEgl) {
            // EGLImpl's native half is not in Robolectric: the GL view is never made.
        }
        activity = controller.get();
        // Creates the game by hand; its screen is the ScreenModel the tests touch, render and
        // dispose.
        activity.libGDX.create();
        screen = (ScreenModel) activity.libGDX.getScreen();
        // ctrlSave and ctrlNew are kept in fields because tests hand their onActivityResult the
        // picker answers directly.
        ctrlSave = new ViewsCtrlSave(activity, activity);
        ctrlNew = new ViewsCtrlNewCharacted(activity);
        subscribers = new Object[]{ctrlSave, new ViewsCtrlImport(activity), new ViewsCtrlInputMode(activity),
                new ViewsCtrlEnabledMap(activity), ctrlNew, this};
        new ViewsCtrlOutlines(activity);
        for (Object subscriber : subscribers) Utils.eventBusRegister(subscriber);
    }

    @After
    public void tearDown() {
        for (Object subscriber : subscribers) Utils.eventBusUnregister(subscriber);
        Utils.eventBusUnregister(activity);
        screen.dispose();
        app.exit();
        // The share test raises this static flag; resetting it keeps later tests from sharing when
        // they save.
        ActivitySkinEditor.SHOULD_SHARE = false;
    }

    @Subscribe
    public void onEvent(EventPickColor event) {
        picked = event.color;
    }

    private void click(int id) {
        // performClick runs the view's click listener at once on the calling thread.
        activity.findViewById(id).performClick();
    }

    private static void clickInDialog(int id) {
        // Presses a view in whichever dialog was shown last.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Lets the main thread's and libGDX's queued work run, twice for work that queues more. */
    private static void settle() throws Exception {
        // Work one loop posts to the other runs in the following round, so two rounds cover a
        // single hand-off; the last idle runs main-thread work posted during the final drain.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            GdxTestSupport.drain();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int x, int y) {
        // Pointer 0 and button 0, as a single-finger touch reaches the screen.
        screen.touchDown(x, y, 0, 0);
        screen.touchUp(x, y, 0, 0);
    }

    /** The eyedropper's colour at a screen point, or null off the model. */
    private Integer pick(int x, int y) {
        picked = null;
        click(R.id.ivButtonEyedropper);
        tap(x, y);
        // Returns null rather than 0 on a miss, so a miss differs from a transparent pixel; the
        // channels are packed as in ModelTest, opaque green becoming 0x00ff00ff.
        return picked == null ? null : Color.rgba8888(picked.r / 255f, picked.g / 255f, picked.b / 255f, picked.a / 255f);
    }

    /** One frame: the primitive types it drew. */
    private List<Integer> frame() throws Exception {
        // Settled first so pending changes such as a new background colour reach the screen before
        // drawing; draws is cleared so only this frame's calls are counted.
        settle();
        GdxTestSupport.draws.clear();
        // A delta of 0.016 s stands for one frame at about 60 Hz.
        screen.render(0.016f);
        // Copied, because the shared list is cleared and refilled by the next frame.
        return new ArrayList<>(GdxTestSupport.draws);
    }

    private static int count(List<Integer> draws, int primitive) {
        int n = 0;
        for (int p : draws) if (p == primitive) n++;
        return n;
    }

    private static Pixmap image(int width, int height, Color color) {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();
        return pixmap;
    }

    /** New skin → gallery → the picker's answer, as the editor's buttons and dialog go. */
    private void openFromGallery(Pixmap pixmap) throws Exception {
        File file = new File(activity.getCacheDir(), "gallery.png");
        // Gdx.files.absolute goes through the wrapped Files of GdxTestSupport to a real file, so
        // the activity can later read it from a file Uri.
        PixmapIO.writePNG(Gdx.files.absolute(file.getPath()), pixmap);
        // Granted first; the assertion below expects the gallery choice to start the picker rather
        // than stop at a permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        click(R.id.ivButtonNewCharacter);
        clickInDialog(R.id.tvGallery);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Stands in for the picker's reply: a RESULT_OK answer to REQUEST_CHOOSE_IMAGE whose data
        // is the written file.
        ctrlNew.onActivityResult(ViewsCtrlNewCharacted.REQUEST_CHOOSE_IMAGE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Lets the import finish on both loops before the test reads the model.
        settle();
    }

    @Test
    public void subMenuTileOpensTheEditor() {
        // setup takes the main activity through create, start and resume.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tiles = main.findViewById(R.id.rvSubMenu);
        // Scrolls to the last tile and lays the list out again so its children are bound there;
        // the editor tile is then found by its title.
        tiles.scrollToPosition(tiles.getAdapter().getItemCount() - 1);
        tiles.layout(0, 0, tiles.getWidth(), tiles.getHeight());
        for (int i = 0; i < tiles.getChildCount(); i++) {
            TextView title = tiles.getChildAt(i).findViewById(R.id.textViewTitle);
            if (title.getText().toString().equals(main.getString(R.string.skin_editor))) tiles.getChildAt(i).findViewById(R.id.layoutItem).performClick();
        }

        assertEquals(ActivitySkinEditor.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eyedropperPicksTheColourOfAGalleryImage() throws Exception {
        // Every part of this 64x64 image is green, so any point on the model should read green.
        openFromGallery(image(64, 64, Color.GREEN));

        assertEquals((Integer) Color.rgba8888(Color.GREEN), pick(CX, CY));
        // Twenty pixels from the top is off the model, so the eyedropper reports nothing.
        assertNull(pick(CX, 20));
    }

    @Test
    public void newSteveSkinReplacesThePaintedOne() throws Exception {
        // The colour the editor's starting skin shows at the centre, read before anything is
        // imported.
        Integer steve = pick(CX, CY);
        openFromGallery(image(64, 64, Color.GREEN));

        click(R.id.ivButtonNewCharacter);
        clickInDialog(R.id.tvSteveSkin);
        settle();

        // Choosing the Steve skin brings back the colour from before the import.
        assertEquals(steve, pick(CX, CY));
    }

    @Test
    public void legacy64x32SkinDrawsTheRightArmFromTheLeftArm() throws Exception {
        // A 64x32 image that is green except for a blue 4x12 block at (44, 20).
        Pixmap legacy = image(64, 32, Color.GREEN);
        legacy.setColor(Color.BLUE);
        legacy.fillRectangle(44, 20, 4, 12);
        openFromGallery(legacy);

        // Points 105 px either side of the centre both read blue, so both arms are drawn from that
        // one block.
        assertEquals((Integer) Color.rgba8888(Color.BLUE), pick(CX + 105, CY));
        assertEquals((Integer) Color.rgba8888(Color.BLUE), pick(CX - 105, CY));
    }

    @Test
    public void imageOfAnotherSizeGivesTheErrorDialog() throws Exception {
        Integer steve = pick(CX, CY);
        // Registered here for the error dialog this test expects; tearDown unregisters it in every
        // test.
        Utils.eventBusRegister(activity);

        // 64x48 is neither 64x64 nor 64x32.
        openFromGallery(image(64, 48, Color.GREEN));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.di_error_skin_size_title), ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        // The rejected image leaves the skin as it was.
        assertEquals(steve, pick(CX, CY));
    }

    @Test
    public void eraserPaintsWhite() throws Exception {
        // No button of the layout posts this mode; the mode buttons post theirs the same way.
        EventBus.getDefault().post(new EventSetInputMode(ModelInputController.Mode.ERASER));
        tap(CX, CY);

        // The erased point reads white.
        assertEquals((Integer) Color.rgba8888(Color.WHITE), pick(CX, CY));
    }

    @Test
    public void dragInRotateModeTurnsTheModelAndResetCameraTurnsItBack() throws Exception {
        Pixmap skin = image(64, 64, Color.GREEN);
        skin.setColor(Color.BLUE);
        // Green with one blue 8x12 block at (32, 36); the drag below should bring it to the
        // centre.
        skin.fillRectangle(32, 36, 8, 12);
        openFromGallery(skin);

        click(R.id.ivButtonModeRotate);
        screen.touchDown(CX, CY, 0, 0);
        screen.touchDragged(CX + 180, CY, 0); // 180 px: 180 degrees at this screen's density
        screen.touchUp(CX + 180, CY, 0, 0);
        // After the half turn the centre shows the blue block.
        assertEquals((Integer) Color.rgba8888(Color.BLUE), pick(CX, CY));

        EventBus.getDefault().post(new EventResetCamera());
        // Resetting the camera undoes the turn, so the centre is green again.
        assertEquals((Integer) Color.rgba8888(Color.GREEN), pick(CX, CY));
    }

    @Test
    public void dragInMoveModeMovesTheModelAndTapsFollowIt() throws Exception {
        Pixmap skin = image(64, 64, Color.GREEN);
        skin.setColor(Color.BLUE);
        // Green with a blue 2x12 strip at (22, 36), which the centre should show once the model
        // has moved.
        skin.fillRectangle(22, 36, 2, 12);
        openFromGallery(skin);

        click(R.id.ivButtonFreeMove);
        screen.touchDown(CX, CY, 0, 0);
        screen.touchDragged(CX + 20, CY, 0); // 20 px: 2 units at this screen's density
        screen.touchUp(CX + 20, CY, 0, 0);
        // After a 20 px move to the right the centre point lies over the strip.
        assertEquals((Integer) Color.rgba8888(Color.BLUE), pick(CX, CY));

        EventBus.getDefault().post(new EventSetInputMode(ModelInputController.Mode.ERASER));
        // Erases at the point where the model's former centre now stands, 20 px right of the
        // screen centre.
        tap(CX + 20, CY);
        assertEquals((Integer) Color.rgba8888(Color.BLUE), pick(CX, CY));
        // The strip at the centre stays blue while the tapped point turns white, so taps are
        // matched against the moved model.
        assertEquals((Integer) Color.rgba8888(Color.WHITE), pick(CX + 20, CY));
    }

    @Test
    public void zoomBringsTheHeadUnderATapAndResetCameraTakesItBack() throws Exception {
        // Nothing is under (240, 50) at the default zoom.
        assertNull(pick(CX, 50));

        EventBus.getDefault().post(new EventZoom(EventZoom.Dirrection.POSITIVE));
        // One positive zoom step brings part of the model under that point.
        assertNotNull(pick(CX, 50));

        EventBus.getDefault().post(new EventResetCamera());
        assertNull(pick(CX, 50));
    }

    @Test
    public void paletteGivesThePaintColourAndTheBackground() throws Exception {
        click(R.id.ivButtonColor);
        // The paint colour dialog shows the opacity bar.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.opacitybar).getVisibility());
        ((ColorPicker) ShadowDialog.getLatestDialog().findViewById(R.id.cpPicker)).setColor(0xff0000ff);
        clickInDialog(R.id.btnPositive);
        // The picker's ARGB 0xff0000ff, opaque blue, comes back as the pick event's colour once
        // the dialog is confirmed.
        assertEquals(0xff0000ff, picked.toAndroidColor());

        // Registered before the background button is pressed, as onResume would register it.
        Utils.eventBusRegister(activity);
        click(R.id.ivButtonBackgroundColor);
        // The background dialog hides the opacity bar, so the background is always opaque.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.opacitybar).getVisibility());
        ((ColorPicker) ShadowDialog.getLatestDialog().findViewById(R.id.cpPicker)).setColor(0xffff0000);
        clickInDialog(R.id.btnPositive);
        // One frame is rendered so the clear colour reaches glClearColor, where GdxTestSupport
        // records it.
        frame();
        assertEquals(Color.RED, GdxTestSupport.clearColor);
        // The new background is also stored in Settings in the same ARGB form.
        assertEquals(0xffff0000, Settings.getInstance().getBackgroundColor().toAndroidColor());
    }

    @Test
    public void partsDialogsHideABoxOfEachLayer() throws Exception {
        // A full frame makes 72 triangle draw calls, 6 for each of 12 boxes.
        assertEquals(12 * 6, count(frame(), GL20.GL_TRIANGLES));

        click(R.id.ivButtonParts);
        clickInDialog(R.id.vBody);
        // Hiding the body from the parts dialog removes one box, 66 calls; hiding it from the
        // clothes dialog as well removes another, 60.
        assertEquals(11 * 6, count(frame(), GL20.GL_TRIANGLES));
        click(R.id.ivButtonPartsClothes);
        clickInDialog(R.id.vBody);
        assertEquals(10 * 6, count(frame(), GL20.GL_TRIANGLES));
        // With both body boxes hidden, nothing is under the centre.
        assertNull(pick(CX, CY));
    }

    @Test
    public void outlinesButtonDrawsEachBoxOutline() throws Exception {
        // Outlines start off, so no line draws.
        assertEquals(0, count(frame(), GL20.GL_LINES));

        click(R.id.ivButtonOutlines);
        // Turned on, one GL_LINES call per box, 12 in all; a second press turns them off again.
        assertEquals(12, count(frame(), GL20.GL_LINES));
        click(R.id.ivButtonOutlines);
        assertEquals(0, count(frame(), GL20.GL_LINES));
    }

    @Test
    public void saveAsksForAFolderOnceThenWritesA64x64Png() throws Exception {
        // A phone's primary volume, which the folder picker starts from; Robolectric has none.
        shadowOf(activity.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "phone", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());

        click(R.id.ivButtonSave);
        // With no folder chosen yet, saving starts a document tree picker for a result.
        Intent tree = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, tree.getAction());
        // Answers request code 1003 with a tree Uri for a Skins folder on the primary volume.
        ctrlSave.onActivityResult(activity, 1003, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.externalstorage.documents/tree/primary:Skins")));
        settle();

        // The saved image is expected as the first entry in Robolectric's image MediaStore, id 1.
        Uri saved = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        byte[] bytes;
        try (InputStream in = activity.getContentResolver().openInputStream(saved)) {
            bytes = in.readAllBytes();
        }
        // Decodes the saved bytes to check that a 64x64 image was written.
        Pixmap png = new Pixmap(bytes, 0, bytes.length);
        assertEquals(64, png.getWidth());
        assertEquals(64, png.getHeight());
        // Saving ends with the success dialog.
        assertEquals(activity.getString(R.string.di_save_success_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void shareSavesTheSkinAndOffersItToOtherApps() throws Exception {
        // A stored folder name lets this save go ahead without the tree picker.
        SharedPreferenceManager.getInstance().putString(ViewsCtrlSave.CONTROL_STRING_ID, "Skins");
        // The share button's listener (set after the GL view) raises this flag, then saves.
        ActivitySkinEditor.SHOULD_SHARE = true;
        click(R.id.ivButtonSave);
        settle();

        // The started activity carries the ACTION_SEND intent inside EXTRA_INTENT, as a chooser
        // wraps its target.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the MediaStore Uri the save wrote.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The flag is lowered once the share has started.
        assertFalse(ActivitySkinEditor.SHOULD_SHARE);
    }

    @Test
    public void sendToGameHandsThePackOfTheSkinToTheGame() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache"); // roots read by an earlier test's folders
        // FileProvider's cache is static; clearing it makes this test's content Uri come from this
        // activity's folders.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        String game = MinecraftHelper.MINECRAFT_PACKAGE_NAME;
        // An importer activity in the game's package that accepts content VIEW intents, so the
        // send has something to resolve to.
        ComponentName importer = new ComponentName(game, game + ".Import");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(importer);
        IntentFilter packs = new IntentFilter(Intent.ACTION_VIEW);
        packs.addCategory(Intent.CATEGORY_DEFAULT);
        packs.addDataScheme("content");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(importer, packs);
        openFromGallery(image(64, 64, Color.GREEN));

        click(R.id.btnImport);

        Intent intoGame = shadowOf(activity).getNextStartedActivity();
        assertEquals(game, intoGame.getPackage());
        // The pack is handed over as a content Uri whose path ends in the editor's pack file.
        assertTrue(intoGame.getDataString().endsWith("/mastermcpe/Skins/Editor/File1.mcpack"));
        File pack = new File(activity.getExternalFilesDir(null), "mastermcpe/Skins/Editor/File1.mcpack");
        byte[] png = SkinImportHelperTest.readZip(pack).get("File1.png");
        // The pack's image entry decodes as a 64-pixel-high skin.
        assertEquals(64, new Pixmap(png, 0, png.length).getHeight());
    }
}
