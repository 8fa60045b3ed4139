/*
 * Runs skin catalogue items through ActivitySkinsCustom: an entry is turned into the intent the
 * main activity would start, the skin activity is built from it, and the tests click download,
 * save, open, edit and delete while checking files, dialogs and started intents. Before each test,
 * setUp points firebase.storage.root at the test content folder and installs the game. save buys
 * the skin with exactly its price and picks a destination in the "skins" dialog; idleUntil
 * alternates looper idling with short sleeps so that asynchronous loads and saves can finish.
 */
package com.jalvivo.minecraft.modsandmaps.skins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.ContentHosts;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityMain;
import com.jalvivo.minecraft.modsandmaps.editor.ui.activity.ActivitySkinEditor;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemFactory;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.PurchaseManager;
import com.jalvivo.minecraft.modsandmaps.util.MinecraftHelper;
import com.jalvivo.minecraft.modsandmaps.util.SkinUtil;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * A catalogue skin opened, saved, sent to the game and removed, on the test
 * content folder through the storage stand-in. The GL preview does not draw here; the renderer is
 * handed the texture.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinJobsTest {

    /**
     * Root folder for the catalogue content; skins.json sits under its content subfolder.
     */
    private static final String CONTENT = "src/test/resources/content";
    private ActivityMain launcher;

    @Before
    public void setUp() throws Exception {
        System.setProperty("firebase.storage.root", CONTENT);
        ContentHosts.installGame();
        // Used only to start item activities, whose started intents are read back in open.
        launcher = Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    @Test
    public void anOldSkinOpensConvertedWithSizeLikesRelatedItemsAndTheAdThatDoesNotFill() throws Exception {
        ActivitySkinsCustom skin = open("[{\"name\":\"Classic Skin\",\"category\":\"Boys\",\"file_link\":\"classic.png\"}]", "Classic Skin");
        RecyclerView related = skin.findViewById(R.id.rvRelated);
        // Waits for three separate asynchronous results: the texture, the related list and the
        // like count.
        idleUntil(() -> texture(skin) != null && related.getAdapter().getItemCount() > 0 && !text(skin, R.id.tvLike).isEmpty());
        // A height of 64 shows the texture reaches the renderer in the 64 by 64 layout.
        assertEquals(64, texture(skin).getHeight());
        assertEquals("8 KB", text(skin, R.id.tvSize));
        assertTrue(skin.findViewById(R.id.layoutVideo).isShown());

        // Tapping the free button changes nothing here: btnDownloadFree stays hidden and no
        // purchase is recorded.
        skin.findViewById(R.id.btnFree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(skin.findViewById(R.id.btnDownloadFree).isShown());
        assertFalse(PurchaseManager.isItemBought(skin.mItem.getJsonObject()));
    }

    @Test
    public void aBoughtSkinSavesToTheAppsFilesThenOffersOpenAndEdit() throws Exception {
        // Sets appreciated_pref before the skin is opened.
        SharedPreferenceManager.getInstance().putBoolean("appreciated_pref", true);
        ActivitySkinsCustom skin = open(null, "Princess Skin");
        // No coins have been added in this test, so download shows the NoCoinsDialog instead of
        // buying.
        skin.findViewById(R.id.btnDownload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(skin.getSupportFragmentManager().findFragmentByTag("NoCoinsDialog"));
        assertFalse(PurchaseManager.isItemBought(skin.mItem.getJsonObject()));

        save(skin, R.id.btnFiles);
        assertTrue(SkinUtil.getFilePathInsideApp(skin, skin.mItem).isFile());
        // The confirmation is the latest dialog, and its title view is found through the AppCompat
        // alert layout id.
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(skin.getString(R.string.file_saved), title.getText().toString());
        skin.findViewById(R.id.btnEditor).performClick();
        // The editor is opened by an intent, which is checked by its target class.
        assertEquals(ActivitySkinEditor.class.getName(), shadowOf(skin).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSavedSkinGoesToTheGameAsAPack() throws Exception {
        ActivitySkinsCustom skin = open(null, "Princess Skin");
        save(skin, R.id.btnFiles);
        skin.findViewById(R.id.btnOpen).performClick();
        Intent intoGame = shadowOf(skin).getNextStartedActivity();
        // The game is opened by an intent limited to its package, carrying the pack through the
        // app's file provider; the category Girls and the name, with its space encoded as %20,
        // form the path.
        assertEquals(MinecraftHelper.MINECRAFT_PACKAGE_NAME, intoGame.getPackage());
        assertEquals("content://com.jalvivo.minecraft.modsandmaps.provider/external_files/mastermcpe/Skins/Girls/Princess%20Skin.mcpack",
                intoGame.getDataString());
    }

    @Test
    public void aSkinSavedToTheGalleryIsRemoved() throws Exception {
        ActivitySkinsCustom skin = open(null, "Princess Skin");
        save(skin, R.id.btnGalley);
        // Saving to the gallery inserts into MediaStore's external images collection, and the
        // first recorded insert is the one checked.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(skin.getContentResolver()).getInsertStatements().get(0).getUri());
        File download = new File(SkinUtil.getTemporaryFilePath(skin, skin.mItem));
        assertTrue(download.isFile());

        skin.findViewById(R.id.btnDelete).performClick();
        // Deleting removes the temporary download and returns the screen to its unsaved state.
        assertFalse(download.exists());
        assertFalse(skin.findViewById(R.id.layoutOpen).isShown());
        assertTrue(skin.findViewById(R.id.btnDownloadFree).isShown());
    }

    /** Buys the skin with just enough coins, then saves it where the dialog's button says. */
    private void save(ActivitySkinsCustom skin, int where) throws Exception {
        // Adds exactly the item's price, so the purchase that follows can succeed.
        PurchaseManager.addCoins(skin.mItem.getPrice());
        skin.findViewById(R.id.btnDownload).performClick();
        // After buying, the free download button opens the "skins" dialog once the looper is
        // idled.
        skin.findViewById(R.id.btnDownloadFree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) skin.getSupportFragmentManager().findFragmentByTag("skins");
        dialog.getDialog().findViewById(where).performClick();
        if (where == R.id.btnGalley) {
            // The gallery route first asks for a folder, so the pending request is answered with
            // RESULT_OK and a document tree URI, as a picker would.
            ShadowActivity.IntentForResult ask = shadowOf(skin).getNextStartedActivityForResult();
            shadowOf(skin).receiveResult(ask.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3APictures")));
        }
        // The open layout showing marks the end of the save.
        idleUntil(() -> skin.findViewById(R.id.layoutOpen).isShown());
    }

    /** The intent the app builds for a catalogue entry (skins.json unless an entry is given). */
    private ActivitySkinsCustom open(String entries, String name) throws Exception {
        // With no entries given, the catalogue's own skins.json is read from disk.
        if (entries == null) entries = new String(Files.readAllBytes(Paths.get(CONTENT, "content/skins.json")));
        // Items are built with "skins.json" as their source file name, and each entry whose name
        // matches is opened from the launcher.
        for (JsonItemContent entry : JsonItemFactory.jsonArrayToItemList(new JSONArray(entries), "skins.json"))
            if (entry.getName().equals(name)) entry.onOpenActivityItem(launcher);
        // Fails here if the entry started any activity other than ActivitySkinsCustom.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ActivitySkinsCustom.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActivitySkinsCustom.class, intent).setup().get();
    }

    private static Bitmap texture(ActivitySkinsCustom skin) {
        try {
            // getDeclaredField looks only at the renderer's own class, not its superclasses; a
            // missing field becomes an AssertionError, so the test fails with the cause attached.
            Field field = skin.mRenderer.getClass().getDeclaredField("texBitmap");
            field.setAccessible(true);
            return (Bitmap) field.get(skin.mRenderer);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Up to 300 rounds of an idle followed by a 20 ms sleep, about 6 s, then asserts the
     * condition.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
