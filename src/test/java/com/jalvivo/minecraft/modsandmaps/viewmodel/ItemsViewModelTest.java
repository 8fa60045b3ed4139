/*
 * Builds a view model over "mods.json" and drives its download sort, size filter, date filter and
 * tab building with items made from small JSON objects. Results are compared by item name, because
 * each helper returns lists of JsonItemContent. The tab test feeds a JSON array through the
 * download event. It then polls with the shared waitFor helper until live data is posted, and
 * reads each tab's items back by reflection.
 */
package com.jalvivo.minecraft.modsandmaps.viewmodel;

import static com.jalvivo.minecraft.modsandmaps.catalogue.CatalogueTest.waitFor;
import static org.junit.Assert.assertEquals;

import com.annimon.stream.Stream;
import com.jalvivo.minecraft.modsandmaps.events.DownloadFirebaseEvent;
import com.jalvivo.minecraft.modsandmaps.fragment.FragmentAbstract;
import com.jalvivo.minecraft.modsandmaps.fragment.FragmentTabView;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sort and filters behind the category screen's filter dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemsViewModelTest {

    /**
     * JUnit creates a new test instance for each method, so no model state carries over between
     * tests.
     */
    private final ItemsViewModel model = new ItemsViewModel(RuntimeEnvironment.getApplication(), "mods.json");

    @Test
    public void downloadsSortUsesTheCountListedForEachNameCommasIncluded() throws Exception {
        List<JsonItemContent> list = new ArrayList<>(List.of(item("Cars Mod", 0, 0, ""),
                item("Dragons Mod", 0, 0, ""), item("Parkour, Level 1", 0, 0, ""), item("Furniture Mod", 0, 0, "")));

        // The items are built with no download count, yet the order depends on the names, so the
        // counts come from a source keyed by name. "Parkour, Level 1" checks that a comma inside a
        // name does not split it. Modes 2 and 1 give exactly reversed orders of the same four
        // items.
        assertEquals(List.of("Furniture Mod", "Cars Mod", "Parkour, Level 1", "Dragons Mod"), names(model.sortByDownloads(list, 2)));
        assertEquals(List.of("Dragons Mod", "Parkour, Level 1", "Cars Mod", "Furniture Mod"), names(model.sortByDownloads(list, 1)));
        // The sort fills in download counts as a side effect, so the item at index 1 of the list
        // passed in now reports 3105.
        assertEquals(3105, (int) list.get(1).getDownloads());
    }

    @Test
    public void eachSizeBucketHoldsItsLowerBoundAndListsFreeItemsFirst() throws Exception {
        List<JsonItemContent> list = List.of(item("none", 0, 0, ""), item("small", 512, 0, ""),
                item("one paid", 1024, 10, ""), item("one free", 2047, 0, ""), item("two", 2048, 0, ""),
                item("ten", 10240, 0, ""));

        // Size 0 falls in none of buckets 3 to 7, and 512 lands only in bucket 3.
        assertEquals(List.of("small"), names(model.filterBySize(list, 3)));
        // Both 1024 and 2047 are in bucket 4, so each bucket includes its lower bound and excludes
        // the next one. The free item (price 0) is listed before the paid one (price 10), although
        // it comes later in the input and is larger.
        assertEquals(List.of("one free", "one paid"), names(model.filterBySize(list, 4)));
        assertEquals(List.of("two"), names(model.filterBySize(list, 5)));
        // None of the sizes falls in bucket 6: 2048 belongs to bucket 5 and 10240 to bucket 7.
        assertEquals(List.of(), names(model.filterBySize(list, 6)));
        assertEquals(List.of("ten"), names(model.filterBySize(list, 7)));
    }

    @Test
    public void dateWindowsCountBackFromToday() throws Exception {
        LocalDate today = LocalDate.now();
        // Dates are written with LocalDate.toString, which gives the yyyy-MM-dd form. The empty
        // date and the dd.MM.yyyy copy of today appear in no mode's result, so only the ISO form
        // is read.
        List<JsonItemContent> list = List.of(item("today", 0, 0, today.toString()),
                item("yesterday", 0, 0, today.minusDays(1).toString()), item("ten days", 0, 0, today.minusDays(10).toString()),
                item("twenty days", 0, 0, today.minusDays(20).toString()), item("forty days", 0, 0, today.minusDays(40).toString()),
                item("undated", 0, 0, ""), item("other format", 0, 0, today.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))));

        assertEquals(List.of("today"), names(model.makeDateFilter(list, 1)));
        assertEquals(List.of("yesterday"), names(model.makeDateFilter(list, 2)));
        // Mode 3 covers today and yesterday but stops short of ten days back. Mode 4 reaches ten
        // days but not twenty, and mode 5 reaches twenty but not forty.
        assertEquals(List.of("today", "yesterday"), names(model.makeDateFilter(list, 3)));
        assertEquals(List.of("today", "yesterday", "ten days"), names(model.makeDateFilter(list, 4)));
        assertEquals(List.of("today", "yesterday", "ten days", "twenty days"), names(model.makeDateFilter(list, 5)));
    }

    @Test
    public void eachTabListsTheItemsWhoseCategoryIsExactlyItsTitleSpacesLeftOut() throws Exception {
        // The categories differ in case, spacing and plural ("cars" against "car"), which shows
        // that matching is exact rather than by prefix or substring.
        model.onDownloadEvent(new DownloadFirebaseEvent(new JSONArray("[{\"name\":\"Shark Mod\",\"category\":\"Sea Creatures\",\"date\":\"2024-01-01\"},"
                + "{\"name\":\"Race Mod\",\"category\":\"cars\",\"date\":\"2024-01-01\"},"
                + "{\"name\":\"Kart Mod\",\"category\":\"car\",\"date\":\"2024-01-01\"}]"), 0));
        // Waits for the version list to be posted, taken as the sign that the event has been
        // processed, before asking for the fragments.
        waitFor(() -> model.getVersionListLiveData().getValue() != null);
        List<List<FragmentAbstract>> posted = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every posted list of tabs is captured
        // directly into posted.
        model.getListFragmentLiveData(2).observeForever(posted::add);
        waitFor(() -> !posted.isEmpty());

        Map<String, List<String>> tabs = new HashMap<>();
        // The tab's items are read from its private mData field by reflection, so renaming that
        // field breaks this test at run time, not at compile time.
        Field data = FragmentTabView.class.getDeclaredField("mData");
        data.setAccessible(true);
        // Every posted tab must be a FragmentTabView, or Field.get throws
        // IllegalArgumentException.
        for (FragmentAbstract tab : posted.get(0)) tabs.put(tab.getTitle(), names((List<JsonItemContent>) data.get(tab)));
        // "Sea Creatures" becomes the title "seacreatures", lower-cased with its space removed.
        // "cars" and "car" stay apart, each holding only its exact match. Map equality also
        // requires exactly these three tabs.
        assertEquals(Map.of("seacreatures", List.of("Shark Mod"), "cars", List.of("Race Mod"), "car", List.of("Kart Mod")), tabs);
    }

    /**
     * Only name, size, price and date are put into the JSON object the item is built from.
     */
    private static JsonItemContent item(String name, long size, int price, String date) throws Exception {
        return new JsonItemContent(new JSONObject().put("name", name).put("size", size).put("price", price).put("date", date));
    }

    /**
     * Maps the items to their names so lists can be compared with equals, which makes the order
     * part of each assertion.
     */
    private static List<String> names(List<JsonItemContent> list) {
        return Stream.of(list).map(JsonItemContent::getName).toList();
    }
}
