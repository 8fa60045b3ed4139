/*
 * Robolectric tests that drive the item and bundle pages through downloads, imports, deletion, a
 * server entry and the two locked states, all against the local content hosts. Before each test,
 * setUp starts the hosts, installs the game and builds a plain launcher activity; openItem lets a
 * real catalogue entry start its own page from that launcher. Each test clicks views, then pumps
 * the main looper with idleUntil while network work runs on other threads, and reads the intents a
 * page started from Robolectric's shadows. grantFolder answers the folder picker that the first
 * download raises.
 */
package com.jalvivo.minecraft.modsandmaps.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.jalvivo.minecraft.modsandmaps.ContentHosts;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.activityItem.ActivityItem;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemFactory;
import com.jalvivo.minecraft.modsandmaps.json.SerializableJSONObject;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.PurchaseManager;
import com.jalvivo.minecraft.modsandmaps.util.CacheManager;
import com.jalvivo.minecraft.modsandmaps.util.MinecraftHelper;
import com.jalvivo.minecraft.modsandmaps.util.NotificationUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Job 5: an item's file downloaded from the static server with its progress bar, imported into the
 * game and deleted; a bundle's world and skin files; a server entry opened in the game.
 * Job 7: unlocking refuses without coins, and a free item waits for a rewarded ad that never fills.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemJobsTest {

    /**
     * Host activity for catalogue entries and notifications; openItem and the server-entry test
     * read the intents it started, so it is rebuilt for every test.
     */
    private AppCompatActivity launcher;

    @Before
    public void setUp() throws Exception {
        // The server is created once per process, but each call sets Config's hosts and the
        // storage-root property again, so a test that changed them gets them back.
        ContentHosts.start();
        // Runs for every test because each test has new folders, and the FileProvider root cache
        // must not keep an earlier test's paths.
        ContentHosts.installGame();
        launcher = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        SharedPreferenceManager.myFiles.set(new JSONArray()); // held in memory for the process: the next test starts afresh
    }

    @Test
    public void aBoughtMapDownloadsWithProgressImportsIntoTheGameAndIsDeleted() throws Exception {
        // Exactly the price passed to openItem below, so after unlocking the balance is 30 - 30 =
        // 0.
        PurchaseManager.addCoins(30);
        ActivityItem item = Robolectric.buildActivity(ActivityItem.class, openItem("maps.json", "Parkour, Level 1", 30)).setup().get();
        // The first click only pays and unlocks; the download needs a second click.
        item.findViewById(R.id.btnDownload).performClick();
        assertEquals(0, PurchaseManager.getCoins());

        // This download asks for a folder first; grantFolder answers it, and the progress bar is
        // already showing before any bytes arrive.
        item.findViewById(R.id.btnDownload).performClick();
        grantFolder(item);
        assertTrue(item.findViewById(R.id.downloadBar).isShown());
        // The manage row with import and delete only appears once the file is complete, so it
        // marks the end of the download.
        idleUntil(() -> item.findViewById(R.id.manageLayout).isShown());
        File file = new File(item.getExternalFilesDir(null), "mastermcpe/Maps/parkour.mcworld");
        // Byte-for-byte comparison of the saved file with its source in the content folder.
        assertArrayEquals(bytes(new File(ContentHosts.CONTENT, "maps/files/parkour.mcworld")), bytes(file));

        item.findViewById(R.id.btnImport).performClick();
        // Import goes to the game's package with a content Uri from the app's FileProvider, under
        // its external_files root.
        Intent intoGame = shadowOf(item).getNextStartedActivity();
        assertEquals(MinecraftHelper.MINECRAFT_PACKAGE_NAME, intoGame.getPackage());
        assertEquals("content://com.jalvivo.minecraft.modsandmaps.provider/external_files/mastermcpe/Maps/parkour.mcworld", intoGame.getDataString());

        item.findViewById(R.id.btnDelete).performClick();
        assertFalse(file.exists());
        // After deletion the page returns to its download state.
        assertTrue(item.findViewById(R.id.btnDownload).isShown());

        // the same map with its file missing on the hosts: after the error the page offers the download again
        Intent gone = openItem("maps.json", "Parkour, Level 1", 30);
        ((SerializableJSONObject) gone.getSerializableExtra("JSON_OBJECT_KEY")).getJSONObject().put("file_link", "/maps/files/gone.mcworld");
        // The link is changed on the extra before the page is built, so the page asks the hosts
        // for a path that does not exist in the content folder.
        ActivityItem missing = Robolectric.buildActivity(ActivityItem.class, gone).setup().get();
        // One click and no grantFolder: the map was paid for above, and the test expects the
        // download bar straight away.
        missing.findViewById(R.id.btnDownload).performClick();
        assertTrue(missing.findViewById(R.id.downloadBar).isShown());
        // The failed request hides the bar; the manage row must stay hidden since no file was
        // saved.
        idleUntil(() -> !missing.findViewById(R.id.downloadBar).isShown());
        assertFalse(missing.findViewById(R.id.manageLayout).isShown());
        assertTrue(missing.findViewById(R.id.btnDownload).isShown());
    }

    @Test
    public void aBoughtBundleDownloadsItsWorldAndSkinFiles() throws Exception {
        // Matches the bundle price given to openItem, leaving 0 after the purchase.
        PurchaseManager.addCoins(40);
        Intent intent = openItem("bundles.json", "Castle Bundle", 40);
        // Bundle entries open ActivityBundles rather than ActivityItem.
        assertEquals(ActivityBundles.class.getName(), intent.getComponent().getClassName());
        ActivityBundles bundle = Robolectric.buildActivity(ActivityBundles.class, intent).setup().get();
        // This click pays for the bundle; the world and the skins each have their own download
        // button.
        bundle.findViewById(R.id.btnDownload).performClick();

        bundle.findViewById(R.id.btnWorld).performClick();
        // the folder granted is the root of a storage card
        grantFolder(bundle, "content://com.android.externalstorage.documents/tree/1234-ABCD%3A");
        // The world's manage row appears once its file is saved.
        idleUntil(() -> bundle.findViewById(R.id.worldManageLayout).isShown());
        // No grantFolder here: only the first download asks for a folder.
        bundle.findViewById(R.id.btnSkins).performClick();
        idleUntil(() -> bundle.findViewById(R.id.skinManageLayout).isShown());
        // Both files are expected under the app's external files folder even though the granted
        // tree was a storage card root.
        File folder = new File(bundle.getExternalFilesDir(null), "mastermcpe/Bundles");
        assertTrue(new File(folder, "castle_world.mcworld").isFile());
        assertTrue(new File(folder, "castle_skins.mcpack").isFile());

        bundle.findViewById(R.id.btnSkinImport).performClick();
        // The skin pack is handed to the game through the same FileProvider root as single items.
        assertEquals("content://com.jalvivo.minecraft.modsandmaps.provider/external_files/mastermcpe/Bundles/castle_skins.mcpack",
                shadowOf(bundle).getNextStartedActivity().getDataString());
        // Deleting the world brings back its own download button; the skin file is not checked.
        bundle.findViewById(R.id.btnWorldDelete).performClick();
        assertFalse(new File(folder, "castle_world.mcworld").exists());
        assertTrue(bundle.findViewById(R.id.btnWorld).isShown());
    }

    @Test
    public void aGiftedServerEntryOpensInTheGame() throws Exception {
        // With the cached list cleared, the lookup reads content/reward.json from the storage root
        // that ContentHosts.start set to the test content folder.
        CacheManager.putArray("/content/reward.json", null); // a new process holds no list in memory
        // The ITEM extra names the entry; the launcher then starts ActivityItem for it.
        NotificationUtil.getIntentFromNotification(launcher, new Intent().putExtra(NotificationUtil.ITEM, "Sky Server"));
        ActivityItem item = Robolectric.buildActivity(ActivityItem.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // The name is filled in asynchronously once the entry loads, so an empty name means not
        // ready yet.
        idleUntil(() -> ((TextView) item.findViewById(R.id.itemName)).getText().length() > 0);

        // For a server entry the download button opens the game's URL scheme instead of fetching a
        // file: the space in the name is encoded as %20, followed by host and port after a pipe.
        item.findViewById(R.id.btnDownload).performClick();
        Intent open = shadowOf(item).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("minecraft://?addExternalServer=Sky%20Server|play.example.com:19132", open.getDataString());
    }

    @Test
    public void aPaidItemWithoutCoinsShowsTheShortfallAndStaysLocked() throws Exception {
        // No coins are added here; the test expects a balance of 0 throughout.
        ActivityItem item = Robolectric.buildActivity(ActivityItem.class, openItem("maps.json", "Parkour, Level 1", 30)).setup().get();
        assertTrue(item.findViewById(R.id.tvPrice).isShown());

        item.findViewById(R.id.btnDownload).performClick();
        // The dialog fragment is committed asynchronously, so the looper runs before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment noCoins = (DialogFragment) item.getSupportFragmentManager().findFragmentByTag("NoCoinsDialog");
        // The dialog shows the shortfall: price 30 minus balance 0 gives "30".
        assertEquals("30", ((TextView) noCoins.getDialog().findViewById(R.id.tvBalance)).getText().toString());
        assertEquals(0, PurchaseManager.getCoins());
        assertTrue(item.findViewById(R.id.tvPrice).isShown());
        // openedItem reads the JSON back from the page's own intent, which carries the price set
        // by openItem.
        assertFalse(PurchaseManager.isItemBought(openedItem(item)));
    }

    @Test
    public void aFreeItemAsksForARewardedAdThatNeverFillsAndStaysLocked() throws Exception {
        // Price 0 makes the item free, and a free item is unlocked by a rewarded ad.
        ActivityItem item = Robolectric.buildActivity(ActivityItem.class, openItem("maps.json", "Sky Castle", 0)).setup().get();
        assertTrue(item.findViewById(R.id.tvDownload).isShown());

        item.findViewById(R.id.btnDownload).performClick();
        // The label hides while the ad loads.
        assertFalse(item.findViewById(R.id.tvBtnDownload).isShown());
        // the ad never fills: the failed load brings the label back and stops the progress
        idleUntil(() -> item.findViewById(R.id.tvBtnDownload).isShown());
        // No ad, no unlock and no download started.
        assertFalse(item.findViewById(R.id.adsProgress).isShown());
        assertFalse(PurchaseManager.isItemBought(openedItem(item)));
        assertFalse(item.findViewById(R.id.downloadBar).isShown());
    }

    private static JSONObject openedItem(Activity activity) {
        return ((SerializableJSONObject) activity.getIntent().getSerializableExtra("JSON_OBJECT_KEY")).getJSONObject();
    }

    /** The intent the app builds for a catalogue entry, at the given price (the bundle is free: a free item needs an ad). */
    private Intent openItem(String list, String name, int price) throws Exception {
        // Each catalogue list is read from the content subfolder of the content folder.
        JSONArray array = new JSONArray(new String(bytes(new File(ContentHosts.CONTENT, "content/" + list))));
        for (JsonItemContent entry : JsonItemFactory.jsonArrayToItemList(array, list)) {
            if (entry.getName().equals(name)) {
                // The price is overwritten in the entry's JSON before it opens, so the page shows
                // the test's price, not the file's.
                entry.getJsonObject().put("price", price);
                // Every entry with that name starts its page from the launcher.
                entry.onOpenActivityItem(launcher);
            }
        }
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** Answers the folder picker that the first download asks for. */
    private static void grantFolder(Activity activity) {
        // Default answer: a folder on the primary volume.
        grantFolder(activity, "content://com.android.externalstorage.documents/tree/primary%3Agames");
    }

    private static void grantFolder(Activity activity, String tree) {
        // The picker must be the next activity started for a result, or the assertion fails.
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, ask.intent.getAction());
        // Dropping the picker from the started list keeps later getNextStartedActivity calls from
        // returning it instead of the import intent.
        shadowOf(activity).clearNextStartedActivities();
        // Delivers the chosen tree to the activity's result handler as if the user picked it.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse(tree)));
    }

    private static byte[] bytes(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a looper pass and a 20 ms sleep, about 10 seconds plus run time;
        // the sleep lets background threads progress between passes.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails the test if the condition never held within the rounds.
        assertTrue(condition.getAsBoolean());
    }
}
