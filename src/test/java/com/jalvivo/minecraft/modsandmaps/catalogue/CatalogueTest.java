/*
 * Drives the app from its loading screen through its real activities on a test content folder, and
 * checks what the home tab, categories, search, item pages and the Liked tab show. Each test
 * starts the app with startMain, which runs ActivityLoading to its end and then builds
 * ActivityMain from the intent it started. Each later screen is built by next from the intent that
 * started it. Shown texts and tab titles are read by walking the view tree. Asynchronous loading
 * is awaited with waitFor, which keeps running the main looper until a condition holds or twenty
 * seconds pass. Coins, purchases and preferences are set through the app's own managers before the
 * screens open.
 */
package com.jalvivo.minecraft.modsandmaps.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityBundles;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityCategory;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityLoading;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityMain;
import com.jalvivo.minecraft.modsandmaps.activity.ActivitySearch;
import com.jalvivo.minecraft.modsandmaps.activity.activityItem.ActivityItem;
import com.jalvivo.minecraft.modsandmaps.adapter.AdapterContentNativeAd;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemFactory;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseRemoteConfigManager;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.PurchaseManager;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The catalogue jobs from the app's start, on the content folder in src/test/resources/content.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * The content folder from the test resources; item reads JSON files from its content
     * subfolder.
     */
    private File root;

    @Before
    public void setUp() throws Exception {
        root = new File(getClass().getResource("/content").toURI());
        // A process-wide property set to the folder's path; tearDown clears it so it does not
        // outlive this class's tests.
        System.setProperty("firebase.storage.root", root.getPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SharedPreferenceManager.getInstance().putBoolean("azur_answered", true);
        // Resets the static balance before each test, since several tests add coins; the first
        // test then expects the home tab to read 0.
        PurchaseManager.balance = null;
    }

    @After
    public void tearDown() {
        System.clearProperty("firebase.storage.root");
    }

    @Test
    public void homeTabShowsTilesCompilationRowsTheHolidayRowRelatedItemsAndTheBalance() throws Exception {
        ActivityMain main = startMain("christmas");
        assertEquals(6, ((RecyclerView) main.findViewById(R.id.rvMainMenu)).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.rvSubMenu)).getAdapter().getItemCount());
        RecyclerView rows = main.findViewById(R.id.rvCompilations);
        // Row titles carry their item count in brackets, as in New [4] and Top [3], and appear
        // only once loading ends.
        waitFor(() -> texts(rows).contains("New [4]") && texts(rows).contains("Top [3]"));
        // the holiday row comes right after new.json's row
        assertEquals(4, rows.getAdapter().getItemCount());
        // Position 1 has view type 1, unlike the compilation rows; with four rows in all, the
        // holiday row sits beside three compilation rows.
        assertEquals(1, rows.getAdapter().getItemViewType(1));
        // getChildAt counts laid-out views from the top of the unscrolled list, so child 0 is the
        // New row and child 3 is the Buildings row.
        RecyclerView samples = rows.getChildAt(0).findViewById(R.id.rvSampleCompilation);
        // A row's sample shows three items even though New holds four.
        waitFor(() -> samples.getChildCount() == 3);
        // buildings.json holds fewer items than a row's sample: the row shows the two it has
        assertTrue(texts(rows.getChildAt(3)).contains("Buildings [2]"));
        RecyclerView buildings = rows.getChildAt(3).findViewById(R.id.rvSampleCompilation);
        waitFor(() -> buildings.getChildCount() == 2);

        AdapterContentNativeAd related = (AdapterContentNativeAd) ((RecyclerView) main.findViewById(R.id.rvRelated)).getAdapter();
        int ads = 0;
        // Native ads are mixed into the related list, so items are counted as the positions
        // isAdPosition rejects; 15 of them are expected.
        for (int i = 0; i < related.getItemCount(); i++) if (related.isAdPosition(i)) ads++;
        assertTrue(ads > 0);
        assertEquals(15, related.getItemCount() - ads);
        assertEquals("0", ((TextView) main.findViewById(R.id.tvBalance)).getText().toString());
        PurchaseManager.addCoins(25);
        // idle runs pending main-thread work before the balance is read again.
        idle();
        assertEquals("25", ((TextView) main.findViewById(R.id.tvBalance)).getText().toString());

        // Tapping the holiday row's background opens a category with only the christmas tab and
        // its items, such as Snow Village.
        rows.getChildAt(1).findViewById(R.id.holidayBg).performClick();
        ActivityCategory holidays = next(main);
        waitFor(() -> tabs(holidays).equals(List.of("christmas")) && texts(holidays.getWindow().getDecorView()).contains("Snow Village"));
    }

    @Test
    public void aCategoryHasATabPerCategoryValueWithBadgesAndTheFilterNarrowsIt() throws Exception {
        // Coins are added before entry 1 of mods.json is bought, and the purchase must succeed.
        // The category then shows one item of each kind: FREE, PURCHASED and priced at 80 coins.
        PurchaseManager.addCoins(50);
        assertTrue(PurchaseManager.onItemsBought(item("mods", 1)));
        ActivityCategory mods = openMods(startMain(null));
        List<String> shown = texts(mods.getWindow().getDecorView());
        assertTrue(shown.containsAll(List.of("Furniture Mod", "FREE", "Cars Mod", "PURCHASED", "Dragons Mod", "80 coins")));
        assertEquals(3, tabs(mods).size());
        assertTrue(tabs(mods).containsAll(List.of("furniture", "vehicles", "creatures")));

        mods.findViewById(R.id.layoutFilter).performClick();
        // Lets the filter dialog attach before it is looked up by its tag, filter.
        idle();
        View dialog = ((DialogFragment) mods.getSupportFragmentManager().findFragmentByTag("filter")).getView();
        RadioGroup sizes = dialog.findViewById(R.id.filterWeight).findViewById(R.id.group);
        // The first choice in the filterWeight group keeps only furniture: one item, so tvCount
        // reads 1 and the other tabs go.
        sizes.getChildAt(0).performClick();
        dialog.findViewById(R.id.btnApply).performClick();
        waitFor(() -> tabs(mods).equals(List.of("furniture")));
        assertFalse(texts(mods.getWindow().getDecorView()).contains("Cars Mod"));
        assertEquals("1", ((TextView) mods.findViewById(R.id.tvCount)).getText().toString());
    }

    @Test
    public void searchFindsEverythingFromTheHomeTabAndInsideACategory() throws Exception {
        ActivityMain main = startMain(null);
        ((EditText) main.findViewById(R.id.etSearch)).setText("castle");
        // Searches across all types; only the types with a hit, Maps and Bundles, get a tab.
        main.findViewById(R.id.ivSearch).performClick();
        ActivitySearch all = next(main);
        waitFor(() -> tabs(all).size() == 2);
        assertTrue(tabs(all).containsAll(List.of("Maps", "Bundles")));
        assertTrue(texts(all.getWindow().getDecorView()).containsAll(List.of("Sky Castle", "Castle Bundle")));
        ((EditText) all.findViewById(R.id.etSearch)).setText("nothing like this");
        // No search button is pressed here: changing the text alone must rerun the search and show
        // tvNotFound.
        waitFor(() -> all.findViewById(R.id.tvNotFound).isShown());

        ActivityCategory mods = openMods(main);
        // A search opened from the category must show Cars Mod without Furniture Mod, which the
        // category listed.
        mods.findViewById(R.id.ivSearch).performClick();
        ActivitySearch inMods = next(mods);
        ((EditText) inMods.findViewById(R.id.etSearch)).setText("cars");
        waitFor(() -> texts(inMods.getWindow().getDecorView()).contains("Cars Mod") && !texts(inMods.getWindow().getDecorView()).contains("Furniture Mod"));
    }

    @Test
    public void itemPagesShowImagesDescriptionSizeVersionAndRelatedItems() throws Exception {
        ActivityMain main = startMain(null);
        ActivityCategory mods = openMods(main);
        tap(mods, "Furniture Mod");
        ActivityItem item = next(mods);
        waitFor(() -> text(item, R.id.textViewDescription).startsWith("About Furniture Mod"));
        assertEquals(2, ((ViewPager) item.findViewById(R.id.viewPager)).getAdapter().getCount());
        // Two images in the pager, then size and game version shown as text.
        assertEquals("512 KB", text(item, R.id.tvSize));
        assertEquals("1.20.1", text(item, R.id.tvVersion));
        waitFor(() -> texts(item.findViewById(R.id.rvRelated)).containsAll(List.of("Cars Mod", "Dragons Mod")));

        // main's views stay in place while other activities are built, so the home grid can still
        // be tapped.
        tap(main, "Castle Bundle");
        ActivityBundles bundle = next(main);
        waitFor(() -> text(bundle, R.id.textViewDescription).startsWith("About Castle Bundle"));
        assertEquals("1.20.1", text(bundle, R.id.tvVersion));
    }

    @Test
    public void aLikedItemGetsARedHeartAndShowsInFavouritesWithDownloadedFiles() throws Exception {
        // 80 coins, the price Dragons Mod shows, are added and entry 2 of mods.json is bought;
        // Dragons Mod later shows PURCHASED.
        PurchaseManager.addCoins(80);
        assertTrue(PurchaseManager.onItemsBought(item("mods", 2)));
        ActivityMain main = startMain(null);
        // nothing is liked yet: the Liked tab asks for a like
        main.findViewById(R.id.outerView2).performClick();
        idle();
        assertTrue(main.findViewById(R.id.tvMessage).isShown());
        // outerView1 brings back the home tab, where Sky Castle can be tapped.
        main.findViewById(R.id.outerView1).performClick();
        tap(main, "Sky Castle");
        ActivityItem castle = next(main);
        castle.findViewById(R.id.icBackLike).performClick();
        idle();
        // Liking tints the heart red in SRC_IN mode; a new filter with the same colour and mode
        // equals the one on icLike.
        assertEquals(new PorterDuffColorFilter(castle.getColor(R.color.rs_main_red), PorterDuff.Mode.SRC_IN),
                ((ImageView) castle.findViewById(R.id.icLike)).getColorFilter());
        // the game is installed and the user granted its folder on an earlier download
        PackageInfo game = new PackageInfo();
        game.packageName = "com.mojang.minecraftpe";
        shadowOf(main.getPackageManager()).installPackage(game);
        // This tree is both stored as AccessUri and given the persisted read and write permission
        // below.
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid");
        SharedPreferenceManager.getInstance().putString("AccessUri", tree.toString());
        main.getContentResolver().takePersistableUriPermission(tree, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        tap(main, "Dragons Mod");
        ActivityItem dragons = next(main);
        dragons.findViewById(R.id.btnDownload).performClick();
        // Waits for manageLayout to show once the download ends.
        waitFor(() -> dragons.findViewById(R.id.manageLayout).isShown());

        main.findViewById(R.id.outerView2).performClick();
        idle();
        RecyclerView types = main.findViewById(R.id.rvFavoriteTabs);
        // Nine type tabs; child 2 is the Maps tab.
        assertEquals(9, types.getAdapter().getItemCount());
        // Mods is open, so its count is hidden; Maps has one unseen like
        assertEquals("1", ((TextView) types.getChildAt(2).findViewById(R.id.tvCount)).getText().toString());
        assertTrue(types.getChildAt(2).findViewById(R.id.tvCount).isShown());
        RecyclerView list = main.findViewById(R.id.recycleView);
        // The open Mods tab lists the bought and downloaded Dragons Mod, though it was never
        // liked.
        assertEquals(List.of("Dragons Mod", "PURCHASED"), texts(list));
        types.getChildAt(2).performClick();
        idle();
        assertEquals(List.of("Sky Castle", "FREE"), texts(list));
        // Opening Maps shows the liked Sky Castle and hides its count.
        assertFalse(types.getChildAt(2).findViewById(R.id.tvCount).isShown());

        // unliked on its page, the map leaves the tab and the message comes back
        castle.findViewById(R.id.icBackLike).performClick();
        // Switching to home and back makes the Liked tab show the change made on the castle's
        // page.
        main.findViewById(R.id.outerView1).performClick();
        main.findViewById(R.id.outerView2).performClick();
        idle();
        assertEquals(List.of(), texts(list));
        assertTrue(main.findViewById(R.id.tvMessage).isShown());
    }

    /**
     * Reads content/<folder>.json under root, parses it with JsonItemFactory under that file name,
     * and returns the entry at index, counted from 0 in file order; too large an index throws.
     */
    private JsonItemContent item(String folder, int index) throws Exception {
        String json = new String(Files.readAllBytes(new File(root, "content/" + folder + ".json").toPath()));
        return JsonItemFactory.jsonArrayToItemList(new JSONArray(json), folder + ".json").get(index);
    }

    /**
     * Public and static so other test classes can start the app the same way. After the optional
     * holiday is set, ActivityMain is built from the intent the loading screen started. The method
     * then waits until the related list shows more than 15 texts, so its items are in place.
     */
    public static ActivityMain startMain(String holiday) throws Exception {
        ActivityLoading loading = Robolectric.buildActivity(ActivityLoading.class).setup().get();
        // The loading screen must finish itself before its started intent is read.
        waitFor(loading::isFinishing);
        if (holiday != null) {
            // the remote config can't be fetched here; this stands for a fetched holiday name
            Field field = FirebaseRemoteConfigManager.class.getDeclaredField("mHoliday");
            field.setAccessible(true);
            field.set(FirebaseRemoteConfigManager.getInstance(), holiday);
        }
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, shadowOf(loading).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(main.findViewById(R.id.rvRelated)).size() > 15);
        return main;
    }

    /**
     * Taps the first main-menu tile, which opens the mods category, and waits until the category
     * has tabs and shows Furniture Mod.
     */
    private static ActivityCategory openMods(ActivityMain main) throws Exception {
        ((RecyclerView) main.findViewById(R.id.rvMainMenu)).getChildAt(0).findViewById(R.id.layoutItem).performClick();
        ActivityCategory mods = next(main);
        waitFor(() -> tabs(mods).size() > 0 && texts(mods.getWindow().getDecorView()).contains("Furniture Mod"));
        return mods;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps the grid cell titled name. */
    private static void tap(Activity activity, String name) {
        // A title that is not shown makes find return null, and the loop below then throws.
        View cell = find(activity.getWindow().getDecorView(), name);
        while (cell.getId() != R.id.rootLayout) cell = (View) cell.getParent();
        cell.performClick();
    }

    private static View find(View view, String text) {
        // Depth-first in child order, so the first match in layout order wins; the whole text must
        // match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> tabs(FragmentActivity activity) {
        TabLayout layout = activity.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        // Titles come in tab order; String.valueOf turns a tab with no text into "null".
        for (int i = 0; i < layout.getTabCount(); i++) titles.add(String.valueOf(layout.getTabAt(i).getText()));
        return titles;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // isShown also checks the ancestors, so nothing under a hidden parent is read; empty texts
        // are left out.
        if (view == null || !view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    public static void idle() throws InterruptedException {
        // Five rounds of running queued main-looper work, each with a 20 ms sleep so work on other
        // threads can post its results; about 100 ms per call.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Twenty seconds from now. The condition is checked before any idling, so one that already
        // holds returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Fails the test with "timed out" instead of waiting forever.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
        }
    }
}
