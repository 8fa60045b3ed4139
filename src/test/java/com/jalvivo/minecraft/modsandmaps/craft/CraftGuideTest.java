/*
 * Opens the craft guide's activities on the shipped data and checks what they show and where their
 * taps lead. open builds an activity from its intent and runs queued main-thread work. click finds
 * a text, climbs to the nearest view with a click listener, taps it and returns the intent of the
 * activity this started. A test may then open that intent in turn. texts gathers the texts of
 * visible views, and type enters search text into etSearch. Each step idles the main looper once;
 * nothing here polls.
 */
package com.jalvivo.minecraft.modsandmaps.craft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityMain;
import com.jalvivo.minecraft.modsandmaps.craft.activity.ActivityBiome;
import com.jalvivo.minecraft.modsandmaps.craft.activity.ActivityCraftGuide;
import com.jalvivo.minecraft.modsandmaps.craft.activity.ActivityFinder;
import com.jalvivo.minecraft.modsandmaps.craft.activity.ActivityItem;
import com.jalvivo.minecraft.modsandmaps.craft.activity.ActivityMob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The craft guide's jobs on the shipped data files (assets craft/craft-guide). */
@RunWith(RobolectricTestRunner.class)
public class CraftGuideTest {

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup creates, starts and resumes the activity; idling the main looper then runs what
        // its setup posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static <T extends Activity> T open(Class<T> type, String key, String value) {
        // Adds a single string extra under key; typeOpensFinder passes an empty key and value.
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value));
    }

    private static void texts(View view, List<String> out) {
        // Stops at any view that is not VISIBLE, so nothing under a hidden parent is read; unlike
        // the texts in CatalogueTest, empty texts are kept.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    private static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static View find(View view, String text) {
        // contentEquals compares the characters of the shown CharSequence, so styled text matches
        // without toString.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Clicks the row that shows the text and returns the activity it started. */
    private static Intent click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // Fails with the sought text as the message when no view shows it.
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        ShadowLooper.idleMainLooper();
        // Null when the click started no activity, so a caller that reads its component then
        // fails.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.etSearch)).setText(text);
        // Idles so that anything done in response to the new text is applied before the screen is
        // read.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void guideShowsTypesMobsBiomesAndSearchesAcrossThem() {
        // reached as a user does: the sub-menu's first tile on the main screen
        ActivityMain main = open(ActivityMain.class, new Intent());
        ((RecyclerView) main.findViewById(R.id.rvSubMenu)).getChildAt(0).findViewById(R.id.layoutItem).performClick();
        // The sub-menu's first tile must start ActivityCraftGuide, which is then built from that
        // intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityCraftGuide.class.getName(), intent.getComponent().getClassName());
        ActivityCraftGuide guide = open(ActivityCraftGuide.class, intent);
        List<String> shown = texts(guide);
        assertTrue(shown.containsAll(List.of("Items", "Mobs", "Biomes", "Blocks", "Zombie")));

        // Tapping ivSearchBg opens the search; results for oak replace the type list, so Blocks is
        // gone.
        guide.findViewById(R.id.ivSearchBg).performClick();
        type(guide, "oak");
        shown = texts(guide);
        assertTrue(shown.containsAll(List.of("Oak Planks", "Oak Wood")));
        assertFalse(shown.contains("Blocks"));
        // results of every kind open their own page, on each tab
        assertEquals(ActivityItem.class.getName(), click(guide, "Oak Planks").getComponent().getClassName());

        // Clearing the text brings the type list back.
        type(guide, "");
        assertTrue(texts(guide).contains("Blocks"));

        ((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(1);
        // On pager page 1, co finds an item and a mob: Coal opens ActivityItem and Cow opens
        // ActivityMob.
        type(guide, "co");
        assertEquals(ActivityItem.class.getName(), click(guide, "Coal").getComponent().getClassName());
        Intent cow = click(guide, "Cow");
        assertEquals(ActivityMob.class.getName(), cow.getComponent().getClassName());
        // the search left the guide's data whole: the mob's page opens on it
        assertTrue(texts(open(ActivityMob.class, cow)).contains("Cow"));
        // Clearing the search on this page brings back the whole list, Zombie included.
        type(guide, "");
        assertTrue(texts(guide).contains("Zombie"));
    }

    @Test
    public void typeOpensFinderWithItsItems() {
        // Tapping the Blocks type passes block as the type extra to ActivityFinder.
        Intent intent = click(open(ActivityCraftGuide.class, "", ""), "Blocks");
        assertEquals(ActivityFinder.class.getName(), intent.getComponent().getClassName());
        assertEquals("block", intent.getStringExtra("type"));

        ActivityFinder finder = open(ActivityFinder.class, intent);
        assertTrue(texts(finder).containsAll(List.of("Oak Planks", "Oak Wood", "Iron Ore")));
        finder.findViewById(R.id.ivSearchBg).performClick();
        // ore keeps Iron Ore and drops Oak Wood.
        type(finder, "ore");
        assertTrue(texts(finder).contains("Iron Ore"));
        assertFalse(texts(finder).contains("Oak Wood"));
        // closing the search brings the whole list back
        finder.findViewById(R.id.ivClose).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(finder).containsAll(List.of("Oak Planks", "Oak Wood", "Iron Ore")));
    }

    @Test
    public void itemShowsRecipeSmeltingBrewingUsedInAndShares() {
        ActivityItem planks = open(ActivityItem.class, "name", "Wooden Plank (Oak)");
        // The planks page shows the translated name, the ID line, the recipe's count of 4, and its
        // ingredient and use texts.
        assertTrue(texts(planks).containsAll(List.of("Oak Planks", "ID: 5 (planks)", "4 x Items", "Oak Wood", "Crafting Table")));
        // Tapping Crafting Table starts an item page for it, named by the name extra.
        assertEquals("Crafting Table", click(planks, "Crafting Table").getStringExtra("name"));

        // Iron Ingot shows its smelting input and Any fuel.
        assertTrue(texts(open(ActivityItem.class, "name", "Iron Ingot")).containsAll(List.of("Iron Ore", "Any fuel")));

        ActivityItem potion = open(ActivityItem.class, "name", "Night Vision Potion (300)");
        assertTrue(texts(potion).containsAll(List.of("Golden Carrot", "Awkward Potion")));
        // The share menu item starts a chooser, not a share target directly.
        shadowOf(potion).clickMenuItem(R.id.shareMenuItem);
        Intent share = shadowOf(potion).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }

    @Test
    public void mobShowsDropsLinkingToItems() {
        ActivityMob zombie = open(ActivityMob.class, "name", "Zombie");
        assertTrue(texts(zombie).containsAll(List.of("Hostile", "Light level 0", "Not a craft item")));
        // A drop is tappable and leads to that item's page.
        Intent intent = click(zombie, "Rotten Flesh");
        assertEquals(ActivityItem.class.getName(), intent.getComponent().getClassName());

        // The Ender Dragon has no drops, so None is shown.
        assertTrue(texts(open(ActivityMob.class, "name", "Ender Dragon")).contains("None"));
    }

    @Test
    public void biomeShowsFeaturesLinkingToItemsAndMobs() {
        ActivityBiome plains = open(ActivityBiome.class, "name", "Plains");
        assertTrue(texts(plains).containsAll(List.of("ID: 1", "0.8", "Not a craft item")));
        // A biome's features link to mob pages, such as Cow, and to item pages named by the name
        // extra.
        assertEquals(ActivityMob.class.getName(), click(plains, "Cow").getComponent().getClassName());
        assertEquals("Oak Wood", click(plains, "Oak Wood").getStringExtra("name"));

        // Desert's page shows None.
        assertTrue(texts(open(ActivityBiome.class, "name", "Desert")).contains("None"));
    }
}
