/*
 * Turns a JSON array of content entries into item objects, sorts them, and publishes the results
 * to the caller's list and LiveData objects. In the background the task builds the item list,
 * starts a separate date check that reports how recent the newest dated items are, and applies the
 * configured sorts. It then appends the sorted items to the shared list, posts them, and posts the
 * distinct supported versions. The list and LiveData targets are held through weak references,
 * while the recency code goes to a LiveData held directly. All results are sent with postValue
 * because doInBackground runs off the main thread.
 */
package com.jalvivo.minecraft.modsandmaps.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.annimon.stream.Stream;
import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemFactory;
import com.jalvivo.minecraft.modsandmaps.util.MinecraftHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeParseException;

public class JsonItemAsyncTask extends AsyncTask<Void, Void, Void> {
    private final String TAG = JsonItemAsyncTask.class.getSimpleName();
    /**
     * These targets are held weakly; if one has been collected, get() returns null, the
     * dereference in doInBackground throws, and the catch there ends the work quietly.
     */
    private WeakReference<Context> mContextWeakReference;
    private WeakReference<List<JsonItemContent>> mListJsonItemWeakReference;
    private WeakReference<MutableLiveData<List<JsonItemContent>>> mMutableLiveDataListJsonItemWeakReference;
    private WeakReference<MutableLiveData<List<String>>> mMutableLiveDataListVersionWeakReference;
    private String mItemFile;
    private JSONArray mJsonArray;
    private String mVersionMinecraft;

    public JsonItemAsyncTask(Context context,
                             List<JsonItemContent> listJsonItem,
                             MutableLiveData<List<JsonItemContent>> mutableLiveDataListJsonItem,
                             MutableLiveData<List<String>> mutableLiveDataListVersion,
                             String itemFile,
                             JSONArray jsonArray, MutableLiveData<Integer> sortingExisting, String sVersionMinecraft) {

        mContextWeakReference = new WeakReference<>(context);
        mListJsonItemWeakReference = new WeakReference<>(listJsonItem);
        mMutableLiveDataListJsonItemWeakReference = new WeakReference<>(mutableLiveDataListJsonItem);
        mMutableLiveDataListVersionWeakReference = new WeakReference<>(mutableLiveDataListVersion);

        mItemFile = itemFile;
        mJsonArray = jsonArray;
        mVersionMinecraft = sVersionMinecraft;
        this.sortingExisting = sortingExisting;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        try {
            Log.d(TAG, "doInBackground: mItemFile Url gs://storage-bucket.example/content/master/" + mItemFile);
            // Builds the item objects from the JSON array, passing the file name along with it.
            List<JsonItemContent> listJsonItem = JsonItemFactory.jsonArrayToItemList(mJsonArray, mItemFile);
            // Post which date range contains recently added items
            checkExistingSorting(listJsonItem);
            List<JsonItemContent> sortedList = makeStandartSorts(listJsonItem);
            // Appends to the caller's list before posting, so observers of the LiveData can also
            // read the shared list.
            mListJsonItemWeakReference.get().addAll(sortedList);
            mMutableLiveDataListJsonItemWeakReference.get().postValue(sortedList);
            setLiveDataVersionList(sortedList);

        } catch (Exception e) {
            // Any failure during parsing, sorting or posting is only printed, and the steps after
            // it are skipped.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sorts the list by version (if enabled in config), then by paid state (if enabled in config),
     * then by price (paid items only), each as a separate sorted() pass.
     * @param listJsonItem input list
     * @return sorted list
     */
    List<JsonItemContent> makeStandartSorts(List<JsonItemContent> listJsonItem) {
        Stream<JsonItemContent> sorted = Stream.of(listJsonItem);
        // Returns 1 whenever the second item's version string contains the current Minecraft
        // version, otherwise -1, so items matching that version tend to move forward; it never
        // reports two items as equal.
        if(Config.SORT_BY_VERSION) sorted =
                sorted.sorted((o1, o2) -> o2.getVersion().contains(mVersionMinecraft) ? 1 : -1);
        if (Config.SORT_BY_PAID) sorted =
                sorted.sorted((o1, o2) -> Boolean.compare(o2.isPaid(), o1.isPaid()));
        // The price pass is applied whatever the config flags are.
        return sorted.sorted(priceComparator).toList();
    }


    /**
     * Orders paid items by price, highest first: for prices 5 and 10, Integer.compare(10, 5) is
     * positive, so the 5 moves after the 10; any pair that includes a free item compares equal.
     */
    Comparator<JsonItemContent> priceComparator = new Comparator<JsonItemContent>() {
        @Override
        public int compare(JsonItemContent o1, JsonItemContent o2) {
            if(o1.isPaid() && o2.isPaid()) {
                return Integer.compare(o2.getPrice(), o1.getPrice());
            }
            return 0;
        }
    };

    /**
     * Receives one of the codes below, which report the most recent date window that holds at
     * least one item.
     */
    private MutableLiveData<Integer> sortingExisting;
    private static final int TODAY_AND_YESTERDAY_EXIST = 0;
    private static final int TODAY_EXIST = 1;
    private static final int YESTERDAY_EXIST = 2;
    private static final int LAST_WEEK_EXIST = 3;
    private static final int LAST_TWO_WEEKS_EXIST = 4;
    private static final int LAST_MONTH_EXIST = 5;
    private static final int NOTHING_EXIST = 6;
    /**
     * Tests windows from narrowest to widest and posts the first that matches: today and yesterday
     * together, today only, yesterday only, then the last week, two weeks or month, and otherwise
     * NOTHING_EXIST. A null list posts nothing.
     */
    private void checkExistingSorting(List<JsonItemContent> listJsonItem) {
        if (listJsonItem != null) {
            // Captured once, before the task is queued, so every window is measured from the same
            // day.
            final LocalDate today = LocalDate.now();
            AsyncTask.execute(() -> {
                final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                final List<JsonItemContent> listTodayItem = Stream.of(listJsonItem).filter(item -> {
                    // Items with an empty or unparseable date are skipped instead of making the
                    // parse throw.
                    if(!hasValidDate(item.getDate(), formatter)) return false;
                    LocalDate localDate = LocalDate.parse(item.getDate(), formatter);
                    return today.equals(localDate);}).toList();

                final List<JsonItemContent> listYesterdayItem = Stream.of(listJsonItem).filter(item -> {
                    if(!hasValidDate(item.getDate(), formatter)) return false;
                    LocalDate localDate = LocalDate.parse(item.getDate(), formatter);
                    return today.minusDays(1).equals(localDate);}).toList();

                // For example, one item dated today and none dated yesterday posts TODAY_EXIST.
                if(listTodayItem.size() != 0 && listYesterdayItem.size() != 0) {
                    sortingExisting.postValue(TODAY_AND_YESTERDAY_EXIST);
                } else if(listTodayItem.size() != 0 && listYesterdayItem.size() == 0) {
                    sortingExisting.postValue(TODAY_EXIST);
                } else if(listTodayItem.size() == 0 && listYesterdayItem.size() != 0) {
                    sortingExisting.postValue(YESTERDAY_EXIST);
                } else {
                    // The wider windows are only checked when neither today nor yesterday has an
                    // item.
                    final List<JsonItemContent> listLastWeekItem = Stream.of(listJsonItem).filter(item -> {
                        if(!hasValidDate(item.getDate(), formatter)) return false;
                        LocalDate localDate = LocalDate.parse(item.getDate(), formatter);
                        // isBefore is strict: with today as day 10, a week back is day 3, so an
                        // item dated day 4 counts and one dated day 3 does not; dates after today
                        // also count.
                        return today.minusWeeks(1).isBefore(localDate);}).toList();
                    if(listLastWeekItem.size() != 0) {
                        sortingExisting.postValue(LAST_WEEK_EXIST);
                    } else {
                        final List<JsonItemContent> listLastTwoWeeksItem = Stream.of(listJsonItem).filter(item -> {
                            if(!hasValidDate(item.getDate(), formatter)) return false;
                            LocalDate localDate = LocalDate.parse(item.getDate(), formatter);
                            return today.minusWeeks(2).isBefore(localDate);}).toList();
                        if(listLastTwoWeeksItem.size() != 0) {
                            sortingExisting.postValue(LAST_TWO_WEEKS_EXIST);
                        } else {
                            // minusMonths uses calendar months, so the length of this window
                            // depends on the month.
                            final List<JsonItemContent> listLastMonthItem = Stream.of(listJsonItem).filter(item -> {
                                if(!hasValidDate(item.getDate(), formatter)) return false;
                                LocalDate localDate = LocalDate.parse(item.getDate(), formatter);
                                return today.minusMonths(1).isBefore(localDate);}).toList();

                            if(listLastMonthItem.size() != 0) {
                                sortingExisting.postValue(LAST_MONTH_EXIST);
                            } else {
                                sortingExisting.postValue(NOTHING_EXIST);
                            }
                        }
                    }
                }
            });
        }

    }

    private static boolean hasValidDate(String date, DateTimeFormatter formatter) {
        // An empty date counts as invalid without trying to parse it.
        if (date.isEmpty()) return false;
        try {
            LocalDate.parse(date, formatter);
            return true;
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    /**
     * Gathers the versions of every item into a set, so repeated versions appear once, then sorts
     * them with MinecraftHelper.compareVersion. An empty result still posts an empty list.
     */
    private void setLiveDataVersionList(List<JsonItemContent> listJsonItem) {
        Set<String> setVersion = new HashSet<>();
        for (JsonItemContent jsonItem : listJsonItem) {
            String[] strArray = getArrayOfStringVersion(jsonItem.getVersion());
            Collections.addAll(setVersion, strArray);
        }
        List<String> listVersion = new ArrayList<>();
        if (!setVersion.isEmpty()) {
            listVersion.addAll(setVersion);
            Collections.sort(listVersion, MinecraftHelper::compareVersion);
        }
        mMutableLiveDataListVersionWeakReference.get().postValue(listVersion);
    }

    /**
     * Splits a comma-separated version string after removing all whitespace, so "1.16, 1.17" gives
     * two entries, each replaced by the value MinecraftHelper.setVersionToDouble returns for it
     * with ".X" appended. An empty string gives an empty array.
     */
    private static String[] getArrayOfStringVersion(String sVersion) {

        String[] array = new String[0];

        if (!sVersion.isEmpty()) {

            sVersion = sVersion.replaceAll("\\s+","");
            array = sVersion.split(",");

            for (int i = 0; i < array.length; i++) {
                array[i] = MinecraftHelper.setVersionToDouble(array[i]) + ".X";
            }
        }

        return array;
    }
}
