/*
 * Checks the craft guide's data layer: items with their recipes, smelting and brewing, mobs,
 * parsing of given JSON text, and how TranslateManager picks a word for the device language.
 * Several tests change the JVM-wide default locale, so restoreLocale puts back the one saved when
 * the test object was made.
 */
package com.jalvivo.minecraft.modsandmaps.craft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalvivo.minecraft.modsandmaps.craft.model.Biome;
import com.jalvivo.minecraft.modsandmaps.craft.model.Item;
import com.jalvivo.minecraft.modsandmaps.craft.model.Mob;
import com.jalvivo.minecraft.modsandmaps.craft.utils.DataManager;
import com.jalvivo.minecraft.modsandmaps.craft.utils.JSONParser;
import com.jalvivo.minecraft.modsandmaps.craft.utils.TranslateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CraftDataTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Saved when the test object is made, before any test changes the locale.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * Returns the first item whose name matches exactly; a missing name fails with that name as
     * the message.
     */
    private static Item item(ArrayList<Item> items, String name) {
        for (Item item : items) if (item.getName().equals(name)) return item;
        throw new AssertionError(name);
    }

    @Test
    public void itemsFileGivesRecipesSmeltingAndBrewing() throws Exception {
        ArrayList<Item> items = DataManager.getInstance().getItems(context);

        Item table = item(items, "Crafting Table");
        assertTrue(table.getCrafts());
        // The crafting grid has nine cells in order; an empty cell holds an empty string, as at
        // index 2.
        assertEquals(9, table.getCrafting().size());
        assertEquals("Wooden Planks", table.getCrafting().get(0));
        assertEquals("", table.getCrafting().get(2));
        assertFalse(table.getSmelts());

        Item ingot = item(items, "Iron Ingot");
        assertTrue(ingot.getSmelts());
        assertEquals("Iron Ore", ingot.getSmelting());

        Item potion = item(items, "Night Vision Potion (300)");
        assertTrue(potion.getBrews());
        assertEquals(2, potion.getBrewing().size());
        // The text ID is the four-letter string "null", not a Java null.
        assertEquals("null", item(items, "Awkward Potion").getTextID());
        // The recipe gives 4, the same count the item page shows as 4 x Items.
        assertEquals(4, item(items, "Wooden Plank (Oak)").getCraftGives());
    }

    @Test
    public void absentTranslationsFallBackToTheName() throws Exception {
        Item flesh = item(DataManager.getInstance().getItems(context), "Rotten Flesh");
        assertEquals(6, flesh.getTranslations().size());
        // The item has six texts, yet under the test's default locale pickWord returns the name
        // given as fallback.
        assertEquals("Rotten Flesh", TranslateManager.pickWord(flesh.getTranslations(), flesh.getName()));
    }

    @Test
    public void mobsFileGivesDropsAndBossStrength() throws Exception {
        ArrayList<Mob> mobs = DataManager.getInstance().getMobs(context);
        // Mobs keep file order: the zombie is at index 0 and the dragon at index 2.
        assertEquals(3, mobs.size());
        Mob zombie = mobs.get(0);
        assertEquals(20.0, zombie.getHealth(), 0);
        assertTrue(zombie.getDrops().contains("Rotten Flesh"));
        // Hard strength is 0 for the zombie and 15 for the dragon, whose drop list is empty.
        assertEquals(0.0, zombie.getHardStrength(), 0);
        Mob dragon = mobs.get(2);
        assertEquals(15.0, dragon.getHardStrength(), 0);
        assertTrue(dragon.getDrops().isEmpty());
    }

    @Test
    public void descriptionPrefersDeviceLanguage() throws Exception {
        String json = "[{\"name\":\"A\",\"description\":\"plain\",\"description-de\":\"deutsch\",\"description-ru\":\"\"}]";
        Locale.setDefault(Locale.GERMANY);
        // Under German, the description-de text wins. Under Russian, description-ru is empty, so
        // the plain description is used.
        assertEquals("deutsch", JSONParser.parseItems(json).get(0).getDescription());
        Locale.setDefault(new Locale("ru"));
        assertEquals("plain", JSONParser.parseItems(json).get(0).getDescription());
    }

    @Test
    public void nonArrayTextGivesEmptyLists() throws Exception {
        // A JSON object instead of an array, and text that is not JSON at all, both give empty
        // lists instead of throwing.
        assertTrue(JSONParser.parseItems("{\"name\":\"A\"}").isEmpty());
        assertTrue(JSONParser.parseBiomes("not json").isEmpty());
    }

    @Test
    public void pickWordUsesDeviceLanguageThenUsThenFallback() throws Exception {
        ArrayList<Item> items = DataManager.getInstance().getItems(context);
        Item table = item(items, "Crafting Table");

        Locale.setDefault(Locale.GERMANY);
        assertEquals("Werkbank", TranslateManager.pickWord(table.getTranslations(), "x"));
        // pickWordFromName finds the item by name and picks its word the same way; an unknown name
        // comes back as it is.
        assertEquals("Werkbank", TranslateManager.pickWordFromName("Crafting Table", items));
        assertEquals("Unknown", TranslateManager.pickWordFromName("Unknown", items));

        Locale.setDefault(new Locale("es"));
        // Oak Wood has no "es" text, so the "us" text is used.
        assertEquals("Oak Wood", TranslateManager.pickWordFromName("Oak Wood", items));

        Locale.setDefault(Locale.ENGLISH);
        // "en" matches no code: English devices get the "us" text.
        assertEquals("Oak Planks", TranslateManager.pickWordFromName("Wooden Plank (Oak)", items));
    }

    @Test
    public void deviceTextStartingWithSpaceIsSkipped() throws Exception {
        ArrayList<Item> items = JSONParser.parseItems(
                "[{\"name\":\"A\",\"translations\":{\"us\":\"Apple\",\"de\":\" Apfel\"}}]");
        Locale.setDefault(Locale.GERMANY);
        // The de text starts with a space, so it is passed over and the us text, Apple, is used.
        assertEquals("Apple", TranslateManager.pickWord(items.get(0).getTranslations(), "A"));
    }
}
