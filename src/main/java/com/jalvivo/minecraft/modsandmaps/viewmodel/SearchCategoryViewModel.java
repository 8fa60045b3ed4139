/*
 * Loads the item file's JSON array and derives tabbed, per-category and search views from it.
 * JsonItemAsyncTask receives the array together with the master list, the item and version
 * LiveData, isSortingExists and the normalized game version. Tab fragments and per-category lists
 * come from permanent observers on the item LiveData, so every new value, including a search
 * result posted by searchQuery, rebuilds them. Category strings are split on commas with
 * whitespace removed and matched without regard to case.
 */
package com.jalvivo.minecraft.modsandmaps.viewmodel;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchCategoryViewModel extends AndroidViewModel {

    public static final String TAG = "ItemsViewModel";

    private String mItemFile;
    /**
     * Game version name normalized through setVersionToDouble with a trailing "." appended, then
     * handed to each JsonItemAsyncTask.
     */
    private String versionMinecraft;
    private int currentTab = 0;

    /**
     * searchQuery filters this list rather than the LiveData value, so a query never narrows the
     * result of the previous query.
     */
    private List<JsonItemContent> mListJsonItem = new LinkedList<>();

    private MutableLiveData<List<JsonItemContent>> mListJsonItemLiveData = new MutableLiveData<>();
    private MutableLiveData<List<String>> mListVersionLiveData = new MutableLiveData<>();
    private MutableLiveData<List<FragmentAbstract>> mListFragmentLiveData = new MutableLiveData<>();
    /**
     * Cache of one LiveData per category name, so repeated requests for a category reuse one
     * observer and one stream.
     */
    private Map<String, MutableLiveData<List<JsonItemContent>>> mListCategoryLiveData = new HashMap<>();
    public MutableLiveData<Integer> isSortingExists = new MutableLiveData<>();

    public SearchCategoryViewModel(Application application, String itemFile) {
        super(application);
        mItemFile = itemFile;
        versionMinecraft = MinecraftHelper.getMinecraftVersionName(getApplication());
        versionMinecraft = MinecraftHelper.setVersionToDouble(versionMinecraft) + ".";
        Log.d(TAG, "ItemsViewModel: Constructor");
    }

    public void onDownloadEvent(DownloadFirebaseEvent downloadFirebaseEvent) {
        // Only events with type 1 and status 0 start a task; all others are ignored.
        if (downloadFirebaseEvent.type == 1
                && downloadFirebaseEvent.status == 0) {
            new JsonItemAsyncTask(getApplication(),
                    mListJsonItem,
                    mListJsonItemLiveData,
                    mListVersionLiveData,
                    mItemFile,
                    downloadFirebaseEvent.jsonArray,
                    isSortingExists,
                    versionMinecraft
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    //Get list Fragments for ViewPager
    public LiveData<List<FragmentAbstract>> getListFragmentLiveData(int type) {
        Log.d(TAG, "getListFragmentLiveData");
        checkListJsonItem();
        // Every call registers another permanent observer that is never removed, so after n calls
        // each new list value rebuilds the tabs n times.
        mListJsonItemLiveData.observeForever(jsonItemContentList -> {
            if (jsonItemContentList != null) {
                createAndPostTabs(jsonItemContentList, type);
            }
        });
        return mListFragmentLiveData;
    }

    private void checkListJsonItem() {
        // Same null check as elsewhere: until the first list arrives, each caller starts another
        // request.
        if (mListJsonItemLiveData.getValue() == null) {
            FirebaseStorageManager.requestDataArray(getApplication(), jsonArray -> {
                new JsonItemAsyncTask(getApplication(),
                        mListJsonItem,
                        mListJsonItemLiveData,
                        mListVersionLiveData,
                        mItemFile,
                        jsonArray,
                        isSortingExists,
                        versionMinecraft
                ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }, mItemFile);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    public LiveData<List<JsonItemContent>> getListJsonItemLiveDataCategory(String category, boolean showRewardAd) {
        Log.d(TAG, "getListJsonItemLiveDataCategory: " + category);
        checkListJsonItem();
        MutableLiveData<List<JsonItemContent>> listLiveData = mListCategoryLiveData.get(category);
        // Only the first request for a category builds its observer, so the showRewardAd value
        // from that first call is the one that sticks.
        if (listLiveData == null) {
            listLiveData = new MutableLiveData<>();
            MutableLiveData<List<JsonItemContent>> finalListLiveData = listLiveData;
            mListJsonItemLiveData.observeForever(jsonItemContentList -> {
                // An empty list, which a search with no matches also produces, shows a "content
                // not found" toast instead of filtering.
                if (jsonItemContentList != null && jsonItemContentList.size() != 0) {
                    new FilterCategoryAsyncTask(finalListLiveData,
                            jsonItemContentList,
                            category,
                            showRewardAd
                    ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    Toast.makeText(
                            getApplication().getApplicationContext(),
                            getApplication().getString(R.string.content_not_found),
                            Toast.LENGTH_LONG
                    ).show();
                }
            });
            mListCategoryLiveData.put(category, listLiveData);
        }
        return listLiveData;
    }

    private void createAndPostTabs(List<JsonItemContent> jsonItemContentList, int type) {
        Log.d(TAG, "createAndPostTabs");
        // Async method
        AsyncTask.execute(() -> {
            // Get categories
            Set<String> tabTitles = new HashSet<>();
            for (JsonItemContent jsonItemContent : jsonItemContentList) {
                String category = jsonItemContent.getCategory();
                // Whitespace is removed and the text is split on commas; for example "Mods, Maps
                // ,mods" gives the lowercase tabs "mods" and "maps".
                String[] categories = category.replaceAll("\\s+", "").split(",");
                for (String title : categories) {
                    if (!title.isEmpty()) {
                        tabTitles.add(title.toLowerCase());
                    }
                }
            }
            List<FragmentAbstract> fragments = new ArrayList<>();
            // The titles come from a HashSet, so tab order is unspecified; an item listing several
            // categories appears on each matching tab.
            for (String tabTitle : tabTitles) {
                fragments.add(createTab(
                        tabTitle,
                        Stream.of(jsonItemContentList)
                                .filter(jsonItemContent -> hasCategory(
                                        jsonItemContent.getCategory(), tabTitle))
                                .toList(),
                        type
                ));
            }
            // postValue is required because this runs on a background thread.
            mListFragmentLiveData.postValue(fragments);
        });
    }

    public void searchQuery(String query) {
        AsyncTask.execute(() -> {
            // Case-insensitive substring match on the item name; an empty query matches every
            // item.
            List<JsonItemContent> filterList = Stream.of(mListJsonItem)
                    .filter(jsonItemContent -> jsonItemContent.getName().toLowerCase().contains(query.toLowerCase()))
                    .toList();
            mListJsonItemLiveData.postValue(filterList);
        });
    }

    /**
     * Uses the same whitespace removal and comma split as the tab titles, so each item lands on
     * the tabs built from its own category text; for example "Mods,Maps" with "maps" returns true.
     */
    static boolean hasCategory(String category, String title) {
        for (String piece : category.replaceAll("\\s+", "").split(",")) {
            if (piece.equalsIgnoreCase(title)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the fragment for each tab and passes type under the "FRAGMENT_COLUMN" argument
     * together with the tab's item list and title.
     */
    private FragmentAbstract createTab(String title, List<JsonItemContent> jsonItemContentList, int type) {
        Log.d(TAG, "createTab");
        // Create Fragment based on list of the JsonItemContent
        FragmentTabView fragmentTabView = FragmentTabView.getInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("FRAGMENT_COLUMN", type);
        fragmentTabView.setArguments(bundle);
        fragmentTabView.setList(jsonItemContentList);
        fragmentTabView.setFragmentTitle(title);
        return fragmentTabView;
    }

    /**
     * Supplies the item file name the constructor needs; create ignores modelClass and always
     * returns a SearchCategoryViewModel.
     */
    public static class SearchCategoryViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        private Application mApplication;
        private String itemsFile;

        public SearchCategoryViewModelFactory(Application application, String itemsFile) {
            mApplication = application;
            this.itemsFile = itemsFile;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked,CastToConcreteClass
            return (T) new SearchCategoryViewModel(mApplication, itemsFile);
        }
    }
}
