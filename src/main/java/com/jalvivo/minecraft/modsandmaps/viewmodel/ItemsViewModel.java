/*
 * Holds the item list for one JSON file named at construction, fetched from Firebase storage and
 * parsed by JsonItemAsyncTask into mListJsonItem and mListJsonItemLiveData. That LiveData is the
 * hub. Forever-observers turn each posted list into category tab fragments
 * (getListFragmentLiveData), or into per-category lists filtered by FilterCategoryAsyncTask
 * (getListJsonItemLiveDataCategory). onSortFilter narrows and reorders the base list on a
 * background thread and posts the result back to the same LiveData, so every tab and category view
 * rebuilds from it. Download events only reach onDownloadEvent after setSettings, and onCleared
 * detaches that observer again.
 */
package com.jalvivo.minecraft.modsandmaps.viewmodel;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.annimon.stream.Stream;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.asynctask.FilterCategoryAsyncTask;
import com.jalvivo.minecraft.modsandmaps.asynctask.JsonItemAsyncTask;
import com.jalvivo.minecraft.modsandmaps.events.DownloadFirebaseEvent;
import com.jalvivo.minecraft.modsandmaps.fragment.FragmentAbstract;
import com.jalvivo.minecraft.modsandmaps.fragment.FragmentTabView;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseStorageManager;
import com.jalvivo.minecraft.modsandmaps.util.MinecraftHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeParseException;

public class ItemsViewModel extends AndroidViewModel {

    public static final String TAG = "ItemsViewModel";
    private final String logTag = "sortingTest";
    /**
     * Base list handed to JsonItemAsyncTask along with the LiveData. onSortFilter always starts
     * from this field, not from the last posted result, so a new filter choice replaces the
     * previous one instead of narrowing it further.
     */
    private List<JsonItemContent> mListJsonItem = new LinkedList<>();
    /**
     * Item name to download count, filled from the raw numberofdownloads resource by
     * sortByDownloads. It lives across calls, so each re-read overwrites names already present
     * rather than starting empty. Lookups are exact and case-sensitive.
     */
    private TreeMap<String, Integer> numberOfDownloads = new TreeMap<>();
    private String versionMinecraft;
    /**
     * Shared by all observers in this class. onSortFilter posts here too, so a sort or filter
     * rebuilds the tabs and re-runs every category filter.
     */
    private MutableLiveData<List<JsonItemContent>> mListJsonItemLiveData = new MutableLiveData<>();
    private MutableLiveData<List<String>> mListVersionLiveData = new MutableLiveData<>();
    private MutableLiveData<List<FragmentAbstract>> mListFragmentLiveData = new MutableLiveData<>();
    private String mItemFile;
    public MutableLiveData<Integer> isSortingExists = new MutableLiveData<>();
    /**
     * One LiveData per category name, so repeated requests for a category reuse the same object
     * and do not add another observer.
     */
    private Map<String, MutableLiveData<List<JsonItemContent>>> mListCategoryLiveData = new HashMap<>();
    public MutableLiveData<String> isRead = new MutableLiveData<>();
    /**
     * Codes for the filterDate argument of onSortFilter, read by makeDateFilter.
     */
    private static final int TODAY = 1;
    private static final int YESTERDAY = 2;
    private static final int LAST_WEEK = 3;
    private static final int LAST_TWO_WEEK = 4;
    private static final int LAST_MONTH = 5;

    /**
     * Codes for filterSize. They start at 3, so passing 1 or 2 matches no case in filterBySize and
     * yields an empty list.
     */
    private static final int LESS_THAT_ONE_MEGABYTE = 3;
    private static final int BETWEEN_ONE_AND_TWO_MEGABYTES = 4;
    private static final int BETWEEN_TWO_AND_FIVE_MEGABYTES = 5;
    private static final int BETWEEN_FIVE_AND_TEN_MEGABYTES = 6;
    private static final int MORE_THAN_TEN_MEGABYTES = 7;

    /**
     * Codes for sorting. Any other value still fills in download counts but leaves the order
     * unchanged.
     */
    private static final int ASCENDING_SORTING = 1;
    private static final int DESCENDING_SORTING = 2;

    private int currentTab = 0;
    /**
     * Unit of the size buckets in filterBySize. The top bucket begins at megabyte*10, that is
     * 10240.
     */
    private final long megabyte = 1024;
    private boolean mSortPaid = true;
    private MutableLiveData<DownloadFirebaseEvent> eventData = new MutableLiveData<>();
    /**
     * Kept in a field so onCleared removes the very instance setSettings registered. A fresh
     * method reference there would not match.
     */
    private final Observer<DownloadFirebaseEvent> downloadEventObserver = this::onDownloadEvent;

    /**
     * NewInstanceFactory can only call a no-argument constructor, so this factory carries the
     * application and file name in.
     */
    public static class ItemsViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        private Application mApplication;
        private String itemsFile;

        public ItemsViewModelFactory(Application mApplication, String itemsFile){
            this.mApplication = mApplication;
            this.itemsFile = itemsFile;
        }

        /**
         * Ignores modelClass and always builds an ItemsViewModel with the stored application and
         * file name.
         */
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            //noinspection unchecked
            return (T) new ItemsViewModel(mApplication, itemsFile);
        }
    }

    /**
     * Reads the installed Minecraft version once through MinecraftHelper and stores it with a
     * trailing dot. This string goes to every JsonItemAsyncTask run. Nothing is loaded here;
     * loading starts on the first getter that calls checkListJsonItem.
     */
    public ItemsViewModel (Application application, String filename){
        super(application);
        mItemFile = filename;
        versionMinecraft = MinecraftHelper.setVersionToDouble(MinecraftHelper.getMinecraftVersionName(getApplication()))+ ".";
        Log.d(TAG, "ItemsViewModel: Constructor");
    }

    /**
     * onDownloadEvent only receives events posted to eventData after this is called. Later calls
     * reuse the same observer.
     */
    public void setSettings(){
        eventData.observeForever(downloadEventObserver);
    }

    /**
     * Only an event with type 1 and status 0 starts a parse. Its jsonArray is fed to the same list
     * and LiveData as the initial load, so observers rebuild from the new data. The task runs on
     * the thread pool, so several events can be parsed at the same time.
     */
    public void onDownloadEvent(DownloadFirebaseEvent event ){
        if (event.type == 1 && event.status == 0 ){
            JsonItemAsyncTask asyncTask = new JsonItemAsyncTask(getApplication(),mListJsonItem,
                    mListJsonItemLiveData, mListVersionLiveData, mItemFile,
                    event.jsonArray, isSortingExists, versionMinecraft);
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Starts loading if needed and returns the tab list LiveData, which fills once a non-null item
     * list arrives. Each call adds its own forever-observer with the given column count, and every
     * such observer rebuilds the tabs on each new list.
     */
    public LiveData<List<FragmentAbstract>> getListFragmentLiveData(int fragmentColumns){
        Log.d(TAG, "getListFragmentLiveData");
        checkListJsonItem();

        final Observer<List<JsonItemContent>> listObserver = list -> {
            if (list != null) {
                createAndPostTabs(list, fragmentColumns);
            }
        };

        // observeForever is not tied to any lifecycle. If the LiveData already holds a list, it
        // delivers it right away, so tabs are built even when loading finished earlier.
        mListJsonItemLiveData.observeForever(listObserver);
        return mListFragmentLiveData;
    }

    public LiveData<DownloadFirebaseEvent> getEventLiveData(){
        return eventData;
    }

    /**
     * Requests the file only while mListJsonItemLiveData has no value. The value stays null until
     * a parse posts, so two calls before then each send a request and each start a parse.
     */
    private void checkListJsonItem(){

        // загрузка основного файла из firebase
        if (mListJsonItemLiveData.getValue() == null){
            // Runs when the downloaded array arrives and moves parsing onto the thread pool, off
            // the delivering thread.
            FirebaseStorageManager.OnJsonArrayReceivedListener onJsonArrayReceivedListener = array -> {
                JsonItemAsyncTask asyncTask = new JsonItemAsyncTask(getApplication(),mListJsonItem,
                        mListJsonItemLiveData, mListVersionLiveData,
                        mItemFile, array, isSortingExists, versionMinecraft);
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            };
            FirebaseStorageManager.requestDataArray(getApplication(),onJsonArrayReceivedListener, mItemFile);
        }
    }

    public LiveData<List<String>> getVersionListLiveData() {
        Log.d(TAG, "getVersionListLiveData");
        return mListVersionLiveData;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    /**
     * Sorts the given list in place and returns that same list, so callers see the new order
     * either way. The comparator subtracts counts; for example, 5 and 12 give -7 for ascending,
     * placing 5 first.
     */
    private List<JsonItemContent> sortByNumberOfDownloads(List<JsonItemContent> list, boolean ascending){
        if (ascending) {
            Collections.sort(list, (o1, o2) -> o1.getDownloads() - o2.getDownloads());
        } else {
            Collections.sort(list, (o1, o2) -> o2.getDownloads() - o1.getDownloads());
        }
        return list;
    }

    /**
     * Keeps only items whose yyyy-MM-dd date falls in the window chosen by filterDate, counted
     * back from today. Items with an empty date are always dropped. An unknown filterDate keeps
     * every dated item. Items with a date in any other format are dropped too.
     */
    List<JsonItemContent> makeDateFilter(List<JsonItemContent> list, int filterDate){
        List<JsonItemContent> filteredListDate = new ArrayList<>();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate firstDate = LocalDate.now();
        // firstDate is fixed before filtering, so every item is compared with the same day.
        filteredListDate = Stream.of(list).filter(content -> {
            if (content.getDate().isEmpty()) return false;
            LocalDate secondDate;
            try {
                secondDate = LocalDate.parse(content.getDate(), formatter);
            } catch (DateTimeParseException e) {
                return false;
            }
            // Windows exclude their far edge: if today is day 10 of a month, LAST_WEEK compares
            // against day 3 and keeps day 4 onward. Dates after today also pass the LAST_* checks,
            // as isBefore only bounds them from below.
            switch (filterDate) {
                case TODAY:
                    return firstDate.equals(secondDate);
                case YESTERDAY:
                    return firstDate.minusDays(1).equals(secondDate);
                case LAST_WEEK:
                    return firstDate.minusWeeks(1).isBefore(secondDate);
                case LAST_TWO_WEEK:
                    return firstDate.minusWeeks(2).isBefore(secondDate);
                case LAST_MONTH:
                    return firstDate.minusMonths(1).isBefore(secondDate);
                default:
                    return true;
            }
        }).toList();
        return filteredListDate;
    }

    /**
     * Bounds are multiples of megabyte (1024); for example, BETWEEN_ONE_AND_TWO_MEGABYTES keeps
     * sizes from 1024 up to, not including, 2048; each bucket holds its lower bound, and a size of
     * 0 is never kept. Within a bucket, sorting on
     * price > 0 puts free items (false) before paid ones (true). An unknown filterSize returns an
     * empty list.
     */
    List<JsonItemContent> filterBySize(List<JsonItemContent> list, int filterSize){
        List<JsonItemContent> filteredListSize = new ArrayList<>();
        // Each bucket is a half-open range over getSize in units of megabyte. A size of exactly
        // 10240 falls in MORE_THAN_TEN_MEGABYTES, not the five-to-ten bucket.
        switch (filterSize){
            case LESS_THAT_ONE_MEGABYTE:
                filteredListSize = Stream.of(list)
                        .filter(content -> content.getSize() > 0 && content.getSize() < megabyte)
                        .sortBy(content -> content.getPrice() > 0)
                        .toList();
                break;
            case BETWEEN_ONE_AND_TWO_MEGABYTES:
                filteredListSize = Stream.of(list)
                        .filter(content -> content.getSize() >= megabyte && content.getSize() < megabyte*2)
                        .sortBy(content -> content.getPrice() > 0)
                        .toList();
                break;
            case BETWEEN_TWO_AND_FIVE_MEGABYTES:
                filteredListSize = Stream.of(list)
                        .filter(content -> content.getSize() >= megabyte*2 && content.getSize() < megabyte*5)
                        .sortBy(content -> content.getPrice() > 0)
                        .toList();
                break;
            case BETWEEN_FIVE_AND_TEN_MEGABYTES:
                filteredListSize = Stream.of(list)
                        .filter(content -> content.getSize() >= megabyte*5 && content.getSize() < megabyte*10)
                        .sortBy(content -> content.getPrice() > 0)
                        .toList();
                break;
            case MORE_THAN_TEN_MEGABYTES:
                filteredListSize = Stream.of(list).filter(content -> content.getSize() >= megabyte*10)
                        .sortBy(content -> content.getPrice() > 0)
                        .toList();
                break;
        }
        return filteredListSize;
    }

    /**
     * Sets each item's download count from the raw resource, then orders by it when sorting is
     * ASCENDING_SORTING or DESCENDING_SORTING. The whole file is read on every call, on the
     * caller's thread; onSortFilter calls it from a background task.
     */
    List<JsonItemContent> sortByDownloads(List<JsonItemContent> list, int sorting){

        InputStream inputStream = getApplication().getResources().openRawResource(R.raw.numberofdownloads);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
        String line = "";
        try {
            // Each line must hold at least two commas. The name is everything before the
            // second-to-last comma and the count is the field between the last two commas, so
            // names may contain commas. Reversing and splitting with limit 3 cuts at the last two
            // commas. For example, "Cool, Mod,1500,x" reverses to "x,0051,doM ,looC", splits into
            // "x", "0051" and "doM ,looC", and reverses back to name "Cool, Mod" and count 1500.
            while(( line = bufferedReader.readLine()) != null ){
                //inverting reading from end to start
                StringBuilder sb = new StringBuilder(line);
                String reversedString = sb.reverse().toString();
                String[] tokens = reversedString.split(",", 3);

                //restoring the original order of the tokens
                StringBuilder sb2 = new StringBuilder(tokens[2]);
                sb2 = sb2.reverse();
                tokens[2] = sb2.toString();
                StringBuilder sb3 = new StringBuilder(tokens[1]);
                sb3 = sb3.reverse();
                tokens[1] = sb3.toString();
                numberOfDownloads.put(tokens[2], Integer.parseInt(tokens[1]));
            }
        } catch (IOException e) {
            // A read error is logged and ends reading. Lines read before it stay in the table, and
            // the items are still updated and sorted.
            Log.e("MainActivity", "Error" + line, e);
            e.printStackTrace();
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                Log.e("MainActivity", "Error closing", e);
            }
        }
        // The filtered list holds the same item objects as mListJsonItem, so setting counts here
        // also changes the items in the base list.
        for (JsonItemContent content : list) {
            content.setDownloads(numberOfDownloads.get(content.getName()));
        }
        if (sorting == ASCENDING_SORTING) {
            list = sortByNumberOfDownloads(list, true);
        }
        if (sorting == DESCENDING_SORTING) {
            list = sortByNumberOfDownloads(list, false);
        }

        return list;
    }

    /**
     * Returns a LiveData that FilterCategoryAsyncTask refills whenever a new item list is posted.
     * isNew only matters on the first call for a category; later calls get the cached LiveData,
     * still filtered with the first isNew.
     */
    public LiveData<List<JsonItemContent>> getListJsonItemLiveDataCategory(String category, boolean isNew){
        Log.d(TAG, "getListJsonItemLiveDataCategory: " + category);
        checkListJsonItem();
        MutableLiveData<List<JsonItemContent>> categoryLiveData = mListCategoryLiveData.get(category);
        if(categoryLiveData == null){
            categoryLiveData = new MutableLiveData<>();
            MutableLiveData<List<JsonItemContent>> finalCategoryLiveData = categoryLiveData;

            // Here mListJsonItem is the lambda's parameter, the latest posted list (possibly
            // already sorted or filtered), not the field.
            final Observer<List<JsonItemContent>> listObserver = mListJsonItem -> {
                // A null or empty list shows a toast and leaves the category's last value in
                // place.
                if (mListJsonItem != null && mListJsonItem.size() != 0) {
                    FilterCategoryAsyncTask filterCategoryAsyncTask = new FilterCategoryAsyncTask(finalCategoryLiveData,
                            mListJsonItem,category, isNew);
                    filterCategoryAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    Toast.makeText(getApplication().getApplicationContext(),
                            getApplication().getString(R.string.content_not_found), Toast.LENGTH_LONG).show();
                }
            };
            mListJsonItemLiveData.observeForever(listObserver);
            mListCategoryLiveData.put(category,categoryLiveData);
        }
        return categoryLiveData;
    }

    /**
     * Each null argument skips its step. The steps run in the fixed order version, date, size,
     * then sort, on AsyncTask's shared serial executor. The result replaces the value of
     * mListJsonItemLiveData, so tab and category observers rebuild from it.
     */
    public void onSortFilter(Integer sorting, Integer filterDate, Integer filterSize, String versionMc){

        if (mListJsonItem ==null) return;
        AsyncTask.execute(()->{

            List <JsonItemContent> sortFilterList = mListJsonItem;

            if (versionMc != null) {
                // Lower-cases versionMc, then removes every x before a substring test. So "1.16.X"
                // becomes "1.16." and matches an item version such as "1.16.5".
                sortFilterList = Stream.of(sortFilterList).filter(content -> content.getVersion().toLowerCase().contains(versionMc.toLowerCase().replace("x", "")))
                        .toList();
            }

            if (filterDate != null) {
                sortFilterList = makeDateFilter(sortFilterList, filterDate);
            }

            if (filterSize != null) {
                sortFilterList = filterBySize(sortFilterList, filterSize);
            }

            if (sorting != null) {
                sortFilterList = sortByDownloads(sortFilterList, sorting);
            }

            mListJsonItemLiveData.postValue(sortFilterList);
        });
    }

    /**
     * Tab names come from each item's comma-separated category field with all whitespace removed
     * and lower-cased; for example, "Mods, Add Ons" yields "mods" and "addons". A HashSet removes
     * duplicates, so tab order is not fixed. Building runs off the main thread, and the fragments
     * are posted when done.
     */
    private void createAndPostTabs(@NonNull List<JsonItemContent> listAll, int fragmentColumns){

        Log.d(TAG, "createAndPostTabs");

        AsyncTask.execute(() -> {
            Set<String> mTabList = new HashSet<>();

            for (JsonItemContent content : listAll){
                String[] categories = content.getCategory().replaceAll("\\s+", "").split(",");
                for (String category : categories){
                    if (!category.isEmpty()) mTabList.add(category.toLowerCase());
                }
            }

            List<FragmentAbstract> r = new ArrayList<>();
            for (String category : mTabList){
                // The item's raw category string is passed, not the normalized one, so matching it
                // against the lower-cased tab name happens inside hasCategory.
                List<JsonItemContent> list = Stream.of(listAll).filter(content -> SearchCategoryViewModel.hasCategory(content.getCategory(), category)).toList();
                FragmentAbstract fragment = createTab(category, list, fragmentColumns);
                r.add(fragment);
            }
            mListFragmentLiveData.postValue(r);
        });
    }

    /**
     * Creates one tab fragment for a category. The column count goes in its arguments under
     * FRAGMENT_COLUMN, while the list and title are set on the instance directly.
     */
    private FragmentAbstract createTab(String category, List<JsonItemContent> list, int fragmentColumns){

        Log.d(TAG, "createTab");

        FragmentAbstract r;
        r = FragmentTabView.getInstance();

        Bundle bundle = new Bundle();
        bundle.putInt("FRAGMENT_COLUMN", fragmentColumns);
        r.setArguments(bundle);

        r.setList(list);
        r.setFragmentTitle(category);
        return r;
    }

    /**
     * Detaches the download observer that setSettings added. Removing an observer that was never
     * added does nothing.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        eventData.removeObserver(downloadEventObserver);
    }
}
