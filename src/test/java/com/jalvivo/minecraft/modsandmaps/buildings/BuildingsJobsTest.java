/*
 * Drives the buildings feature under Robolectric from the main screen. One test buys and downloads
 * a building, one builds it into a chosen world and undoes it, one restores a world from the
 * backups tab, and one recreates screens that have dialogs open. setUp builds the environment
 * every test shares. It points the firebase.storage.root property at the test content folder and
 * mounts a primary volume. It installs the game's package and writes two worlds with
 * DirWorldsTest.world. It also registers WorldsDocumentsProvider to answer the folder picker. The
 * helpers find views by their exact text, tap the nearest clickable ancestor, and pump the main
 * looper until a condition holds.
 */
package com.jalvivo.minecraft.modsandmaps.buildings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityCategory;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityMain;
import com.jalvivo.minecraft.modsandmaps.buildings.leveldb.DirWorlds;
import com.jalvivo.minecraft.modsandmaps.buildings.leveldb.DirWorldsCopyFiles;
import com.jalvivo.minecraft.modsandmaps.buildings.leveldb.DirWorldsTest;
import com.jalvivo.minecraft.modsandmaps.catalogue.CatalogueTest;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.PurchaseManager;
import com.jalvivo.minecraft.modsandmaps.util.FileSupport;

import org.junit.After;
import org.junit.Before;
import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Buildings from the app's start through the home tab's Buildings row over the content folder,
 * into a game worlds folder of two worlds that the folder picker grants.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildingsJobsTest {

    /**
     * The game's worlds folder on external storage, holding w1 and w2. Tests read its files after
     * builds, undos and restores.
     */
    private File worlds;

    @Before
    public void setUp() throws Exception {
        // The absolute path keeps the property valid whatever the working directory. tearDown
        // clears it so it cannot leak into other test classes.
        System.setProperty("firebase.storage.root", new File("src/test/resources/content").getAbsolutePath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageInfo game = new PackageInfo();
        game.packageName = "com.mojang.minecraftpe";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        // A primary volume over the external storage directory, so code that looks up storage
        // volumes finds one.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "primary", Environment.getExternalStorageDirectory(), "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        // The same path that WorldsDocumentsProvider.worldsTree grants, so the picker's answer
        // points at these two worlds.
        worlds = new File(Environment.getExternalStorageDirectory(), "Android/data/com.mojang.minecraftpe/files/games/com.mojang/minecraftWorlds");
        DirWorldsTest.world(worlds, "w1", "Green Hills");
        DirWorldsTest.world(worlds, "w2", "Sand Bay");
        // Must run before any tree URI of the external storage authority is resolved.
        WorldsDocumentsProvider.register();
        FileSupport.tempRemoveDataMinecraftWorlds();
        // Marks consent as answered so starting the app skips the consent dialog.
        SharedPreferenceManager.getInstance().putBoolean("azur_answered", true);
    }

    @After
    public void tearDown() {
        System.clearProperty("firebase.storage.root");
    }

    @Test
    public void aLockedBuildingIsBoughtWithCoinsAndItsZipDownloaded() throws Exception {
        ActivityCategory category = openBuildings();
        ActivityBuilding free = openBuilding(category, "Small House", "houses");
        // The video row marks a building that is unlocked by watching an ad. No ad fills here, so
        // the row is still shown after the tap.
        assertEquals(View.VISIBLE, free.findViewById(R.id.layoutVideo).getVisibility());
        free.findViewById(R.id.btnFree).performClick();
        idle();
        assertEquals("no ad fills: still locked", View.VISIBLE, free.findViewById(R.id.layoutVideo).getVisibility());

        ActivityBuilding building = openBuilding(category, "Stone Tower", "towers");
        assertEquals("5", text(building, R.id.textView_buildings_sizes_x));
        assertEquals("12", text(building, R.id.textView_buildings_sizes_y));
        // The price of 40 is exactly what download adds in coins.
        assertEquals("40", text(building, R.id.tvPrice));
        idleUntil(() -> text(building, R.id.textViewDescription).contains("About Stone Tower"));
        // There are no coins yet, so the download tap must leave the locked row shown.
        building.findViewById(R.id.btnDownload).performClick();
        idle();
        assertEquals("no coins: still locked", View.VISIBLE, building.findViewById(R.id.layoutDownload).getVisibility());

        File zip = download(building);
        // download adds 40 coins and the purchase spends all 40, which brings the balance back to
        // 0.
        assertEquals(0, PurchaseManager.getCoins());
        assertTrue(zip.exists());
    }

    @Test
    public void aBuildingIsBuiltIntoAChosenWorldWithBackupsAndUndone() throws Exception {
        ActivityBuilding building = openBuilding(openBuildings(), "Stone Tower", "towers");
        download(building);
        // Opening asks for storage access through the dialog tagged
        // permissionExternalStorageManager. Its request button launches the folder picker that
        // grantWorldsFolder answers.
        building.findViewById(R.id.btnOpen).performClick();
        idle();
        DialogFragment ask = (DialogFragment) building.getSupportFragmentManager().findFragmentByTag("permissionExternalStorageManager");
        ask.getDialog().findViewById(R.id.button_request).performClick();
        grantWorldsFolder(building);
        // The activity is only created here, not started, so Next can be clicked while the worlds
        // are still loading.
        ActivityController<ActivityBuildingSetting> controller = Robolectric.buildActivity(ActivityBuildingSetting.class, shadowOf(building).getNextStartedActivity()).create();
        ActivityBuildingSetting setting = controller.get();
        // Next while the worlds are still loading does nothing
        setting.findViewById(R.id.btnNext).performClick();
        // Finishes the lifecycle by hand after that early click.
        controller.start().postCreate(null).resume().visible();

        ViewGroup list = setting.findViewById(R.id.linearLayout_chooseMap);
        idleUntil(() -> list.findViewById(R.id.radioButton) != null);
        ((RadioButton) find(list, "Sand Bay").get()).setChecked(true);
        setting.findViewById(R.id.btnNext).performClick();
        assertEquals("Sand Bay", text(setting, R.id.chosen));
        // Height starts at 69 and one tap on plus makes it 70. The rotation tap leaves the height
        // unchanged.
        assertEquals("69", text(setting, R.id.textView_height));
        assertEquals("100", text(setting, R.id.editTextNumberSigned_X));
        setting.findViewById(R.id.imageButton_height_plus).performClick();
        setting.findViewById(R.id.imageView_rotation_90).performClick();
        assertEquals("70", text(setting, R.id.textView_height));
        // the minimap is for subscribers: asking for it starts a purchase, and the player's position stays
        setting.findViewById(R.id.linearLayout_switch_minimap_gold).performClick();
        // idleFor moves the looper clock 300 ms ahead, so tasks the tap posted with a delay run
        // too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(((CompoundButton) setting.findViewById(R.id.switch_atPlayerPosition)).isChecked());

        setting.findViewById(R.id.button_buildStart).performClick();
        // the stand-in world holds no chunk records: the place counts as unexplored
        idleUntil(() -> setting.getSupportFragmentManager().findFragmentByTag("buildings_no_maps_detected") != null);
        ((DialogFragment) setting.getSupportFragmentManager().findFragmentByTag("buildings_no_maps_detected"))
                .getDialog().findViewById(R.id.button_2).performClick();
        idleUntil(() -> text(setting, R.id.textView_message_1).equals(setting.getString(R.string.buildings_construction_successful)));
        // The backup folder in the app's files directory must hold both a zip and a folder named
        // after the world folder w2.
        File backups = new File(setting.getFilesDir(), "LeveldbSupportBA\u0421KUP");
        assertTrue(new File(backups, "w2.zip").exists() && new File(backups, "w2").exists());

        // A log written after the build must be removed by undo. CURRENT must remain, and the undo
        // row must be hidden.
        File played = new File(worlds, "w2/db/000009.log");
        Files.write(played.toPath(), new byte[]{1});
        setting.findViewById(R.id.layout_undo_building).performClick();
        idle();
        assertFalse(played.exists());
        assertTrue(new File(worlds, "w2/db/CURRENT").exists());
        assertEquals(View.GONE, setting.findViewById(R.id.layout_undo_building).getVisibility());
    }

    @Test
    public void theBackupsTabListsAWorldWithABackupAndRestoresIt() throws Exception {
        // the first-time backup a build keeps
        DirWorlds w1 = new DirWorlds(new FileSupport(new File(worlds, "w1")), false);
        // Zips w1's db folder to the path DirWorlds gives as its backup and records the building's
        // name.
        DirWorldsCopyFiles.zipFileAtPath(RuntimeEnvironment.getApplication(), new FileSupport(new File(worlds, "w1/db")), new FileSupport(w1.getBackupFile()[0]));
        w1.writeTextBackup("Stone Tower");
        // Written after the backup, so the restore must delete it.
        File played = new File(worlds, "w1/db/000009.log");
        Files.write(played.toPath(), new byte[]{1});

        ActivityCategory category = openBuildings();
        // the tabs are added once the category's content has loaded
        idleUntil(() -> category.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof WorldsBackupFragment && f.getView() != null));
        Fragment tab = category.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WorldsBackupFragment).findFirst().get();
        View view = tab.getView();
        // Waits for the tab's first load to end before asking for the folder.
        idleUntil(() -> view.findViewById(R.id.progressBar_choose).getVisibility() == View.GONE);
        view.findViewById(R.id.button_request).performClick();
        grantWorldsFolder(category);
        RecyclerView list = view.findViewById(R.id.list_backups);
        // Exactly one backup is expected, because only w1 has one.
        idleUntil(() -> view.findViewById(R.id.progressBar_choose).getVisibility() == View.GONE && list.getAdapter().getItemCount() == 1);
        // The manual layout makes RecyclerView create its rows, so getChildAt(0) exists.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Green Hills", ((TextView) list.getChildAt(0).findViewById(R.id.textView_world)).getText().toString());

        // The recover tap leads to the dialog tagged buildings_world_recovered, and its button_1
        // is pressed before the checks.
        list.getChildAt(0).findViewById(R.id.button_recover).performClick();
        idle();
        ((DialogFragment) category.getSupportFragmentManager().findFragmentByTag("buildings_world_recovered"))
                .getDialog().findViewById(R.id.button_1).performClick();
        idle();
        // After the restore the later log is gone, CURRENT is back, the backup zip is deleted, and
        // the tab shows its no-backups message.
        assertFalse(played.exists());
        assertTrue(new File(worlds, "w1/db/CURRENT").exists());
        assertFalse(w1.getBackupFile()[0].exists());
        assertEquals(View.VISIBLE, view.findViewById(R.id.message_no_backups).getVisibility());
    }

    @Test
    public void openDialogsOutliveTheirScreenBeingRecreated() throws Exception {
        ActivityCategory category = openBuildings();
        tap(category, "towers");
        tap(category, "Stone Tower");
        // Kept as a controller so the activity can be recreated, as it is on a configuration
        // change.
        ActivityController<ActivityBuilding> building = Robolectric.buildActivity(ActivityBuilding.class, shadowOf(category).getNextStartedActivity()).setup();
        download(building.get());
        building.get().findViewById(R.id.btnOpen).performClick();
        idle();
        // recreate replaces the activity, and building.get() returns the new instance from here
        // on.
        building.recreate();
        idle();
        // the permission dialog closes: its answer went with the old screen
        assertNull(building.get().getSupportFragmentManager().findFragmentByTag("permissionExternalStorageManager"));

        // an emptied worlds folder: the settings screen says no worlds were found
        FileUtils.cleanDirectory(worlds);
        // Opening again goes through the permission dialog and the folder picker once more, now
        // with an empty worlds folder.
        building.get().findViewById(R.id.btnOpen).performClick();
        idle();
        ((DialogFragment) building.get().getSupportFragmentManager().findFragmentByTag("permissionExternalStorageManager"))
                .getDialog().findViewById(R.id.button_request).performClick();
        grantWorldsFolder(building.get());
        ActivityController<ActivityBuildingSetting> setting = Robolectric.buildActivity(ActivityBuildingSetting.class, shadowOf(building.get()).getNextStartedActivity()).setup();
        idleUntil(() -> setting.get().getSupportFragmentManager().findFragmentByTag("buildings_no_maps_detected") != null);
        // After recreation, the dialog must be found again by its tag with its title intact.
        setting.recreate();
        DialogFragment noWorlds = (DialogFragment) setting.get().getSupportFragmentManager().findFragmentByTag("buildings_no_maps_detected");
        assertEquals(setting.get().getString(R.string.buildings_no_maps_detected),
                ((TextView) noWorlds.getDialog().findViewById(R.id.textView_title)).getText().toString());
    }

    /** The buildings category, opened from the app's start by the home tab's Buildings row. */
    private static ActivityCategory openBuildings() throws Exception {
        // Starts the app and returns its main activity.
        ActivityMain main = CatalogueTest.startMain(null);
        // The row header is matched on its whole text. Its tvMore button is found through the
        // header's parent.
        Supplier<View> row = find(main.findViewById(R.id.rvCompilations), "Buildings [2]");
        idleUntil(() -> row.get() != null);
        ((View) row.get().getParent()).findViewById(R.id.tvMore).performClick();
        // open checks that the started intent targets ActivityCategory before building it.
        return open(ActivityCategory.class, shadowOf(main).getNextStartedActivity());
    }

    /** Taps the building in its category's tab. */
    private static ActivityBuilding openBuilding(ActivityCategory category, String name, String tab) throws Exception {
        // The tab is tapped first so that the building's name is on screen when it is searched
        // for.
        tap(category, tab);
        tap(category, name);
        return open(ActivityBuilding.class, shadowOf(category).getNextStartedActivity());
    }

    private static void tap(Activity activity, String text) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Waits until a visible view shows the text. It then climbs to the first clickable
        // ancestor, because the matched text view may not handle clicks itself.
        idleUntil(() -> find(root, text).get() != null);
        View view = find(root, text).get();
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    /** Earns the price (a survey's reward, say), buys the building and downloads its zip. */
    private static File download(ActivityBuilding building) throws Exception {
        // The price is added first, so the download tap buys the building instead of leaving it
        // locked.
        PurchaseManager.addCoins(40);
        building.findViewById(R.id.btnDownload).performClick();
        idle();
        // The free download asks for a folder through the picker. The answer grants the app's own
        // external files folder, so the zip lands under getExternalFilesDir.
        building.findViewById(R.id.btnDownloadFree).performClick();
        // the downloads folder is asked for through the system folder picker
        Intent picker = shadowOf(building).getNextStartedActivity();
        shadowOf(building).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(
                DocumentsContract.buildTreeDocumentUri(WorldsDocumentsProvider.AUTHORITY, "primary:Android/data/" + building.getPackageName() + "/files")));
        // layoutOpen turning visible marks the download as done.
        idleUntil(() -> building.findViewById(R.id.layoutOpen).getVisibility() == View.VISIBLE);
        // Walks the whole files tree for the first path ending in stone_tower.zip. get throws if
        // none was written.
        return Files.walk(building.getExternalFilesDir(null).toPath())
                .filter(p -> p.endsWith("stone_tower.zip")).findFirst().get().toFile();
    }

    /** The system folder picker answers with the game's worlds folder. */
    private static void grantWorldsFolder(Activity activity) throws Exception {
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // Fails unless the last started activity was the tree picker.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(WorldsDocumentsProvider.worldsTree()));
        idle();
    }

    /**
     * Returns a supplier so each call searches again. The search is depth first and returns the
     * first shown TextView whose text equals the given text exactly, or null.
     */
    private static Supplier<View> find(View root, String text) {
        return () -> {
            if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    View found = find(((ViewGroup) root).getChildAt(i), text).get();
                    if (found != null) return found;
                }
            }
            return null;
        };
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks that the intent names the expected class, then builds the activity through to resumed
     * and visible.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 300 rounds of idling with 30 ms sleeps, about 9 seconds in all. It then
        // asserts the condition, so a timeout fails as an assertion.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(30);
        }
        assertTrue(condition.getAsBoolean());
    }
}
