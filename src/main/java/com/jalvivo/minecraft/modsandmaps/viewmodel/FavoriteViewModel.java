/*
 * Tracks whether one content item is in the user's "my files" list or liked list, toggles those
 * memberships in shared preferences, and builds the favorites screen's tab fragments and filtered
 * item lists from the stored arrays. The item is bound either by the two-argument constructor
 * through the nested factory or by resetData on an instance from get. The getters lazily create
 * their LiveData and read membership through FavoriteManager. The toggles run on AsyncTask's
 * background executor, flip the cached boolean and post the new value, and removals also rebuild
 * the tab list in ALL mode.
 */
package com.jalvivo.minecraft.modsandmaps.viewmodel;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.annimon.stream.Stream;
import com.jalvivo.minecraft.modsandmaps.fragment.FragmentAbstract;
import com.jalvivo.minecraft.modsandmaps.fragment.FragmentTabFavorite;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemFactory;
import com.jalvivo.minecraft.modsandmaps.manager.FavoriteManager;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;
import com.jalvivo.minecraft.modsandmaps.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoriteViewModel extends AndroidViewModel {

    public static final String TAG = FavoriteViewModel.class.getSimpleName();

    /**
     * Selects which stored arrays feed the lists; toInt gives the number stored under "mode" in
     * each tab fragment's arguments.
     */
    public enum FavoritesMode {
        ALL(0),
        LIKES(1),
        MY_FILES(2);

        private final int value;

        FavoritesMode(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

    /**
     * Holds one tab fragment per distinct title, rebuilt by every loadData call.
     */
    private MutableLiveData<List<FragmentAbstract>> mFragmentLiveData = new MutableLiveData<>();
    /**
     * Computed at most once, because getJsonItemListLiveData starts a load only while the value is
     * still null.
     */
    private MutableLiveData<List<JsonItemContent>> mJsonItemLiveData = new MutableLiveData<>();
    /**
     * Null until a getter or toggle creates it; resetData nulls it so that the next read takes the
     * new item's membership.
     */
    private MutableLiveData<Boolean> mFavoriteLiveData;
    private MutableLiveData<Boolean> mLikedLiveData;
    /**
     * Cached memberships of mItem; the toggles flip these instead of querying FavoriteManager
     * again.
     */
    private boolean isInMyFiles;
    private boolean isLiked;
    /**
     * Becomes true once the item is seen liked or liked here, and stays true after an unlike; only
     * resetData clears it.
     */
    private boolean isAlreadyLiked = false;
    private JsonItemContent mItem;

    /**
     * Reached through get's AndroidViewModelFactory, which leaves mItem and the item LiveData
     * null, so resetData must bind an item before the item getters or toggles run.
     */
    public FavoriteViewModel(Application application) {
        super(application);
    }

    /**
     * Reads both memberships immediately, but creates only the "my files" LiveData; the liked
     * LiveData is left for getLikedLiveData.
     */
    public FavoriteViewModel(Application application, JsonItemContent jsonItemContent) {
        super(application);
        mItem = jsonItemContent;
        mFavoriteLiveData = new MutableLiveData<>();
        isInMyFiles = FavoriteManager.isMyFilesContent(getApplication(), mItem);

        isLiked = FavoriteManager.isLikedContent(getApplication(), mItem);
        if (isLiked) {
            isAlreadyLiked = true;
        }

        AsyncTask.execute(() -> mFavoriteLiveData.postValue(isInMyFiles));
    }

    /**
     * Clearing both LiveData fields before calling the getters makes them read the new item's
     * memberships into new LiveData objects, so observers of the old objects get no further
     * updates.
     */
    public void resetData(Application application, JsonItemContent jsonItemContent) {
        mItem = jsonItemContent;
        mFavoriteLiveData = null;
        isAlreadyLiked = false;
        mLikedLiveData = null;
        getLikedLiveData();
        getFavoriteLiveData();
    }

    /**
     * Scoped to the activity, so all of its fragments share one instance.
     */
    public static FavoriteViewModel get(FragmentActivity activity) {
        ViewModelProvider provider = new ViewModelProvider(activity, new ViewModelProvider.AndroidViewModelFactory(activity.getApplication()));
        return provider.get(FavoriteViewModel.class);
    }

    /**
     * setValue empties the list on the calling thread, which must be the main thread, so observers
     * see an empty list before loadData posts the built fragments.
     */
    public LiveData<List<FragmentAbstract>> getFragmentListLiveData(FavoritesMode mode) {
        mFragmentLiveData.setValue(new ArrayList<>());
        loadData(mode);
        return mFragmentLiveData;
    }

    /**
     * Later calls return the cached LiveData unchanged, whatever searchText or mode they pass.
     */
    public LiveData<List<JsonItemContent>> getJsonItemListLiveData(String searchText, FavoritesMode mode) {
        if (mJsonItemLiveData.getValue() == null) {
            AsyncTask.execute(() -> {
                List<JsonItemContent> listItems;
                if (mode == FavoritesMode.ALL) {
                    // In ALL mode both arrays are concatenated, so an item stored in both appears
                    // twice until distinctBy runs.
                    listItems = JsonItemFactory.getListJsonItemFromJsonArray(SharedPreferenceManager.myFiles.get(), true);
                    listItems.addAll(JsonItemFactory.getListJsonItemFromJsonArray(SharedPreferenceManager.likes.get(), true));
                } else if (mode == FavoritesMode.LIKES) {
                    listItems = JsonItemFactory.getListJsonItemFromJsonArray(SharedPreferenceManager.likes.get(), true);
                } else {
                    listItems = JsonItemFactory.getListJsonItemFromJsonArray(SharedPreferenceManager.myFiles.get(), true);
                }

                // distinctBy keeps the first item for each name, which in ALL mode is the "my
                // files" entry; items with id "Hot" are then matched against searchText by
                // category, and all others by id.
                List<JsonItemContent> listTitles = Stream.of(listItems)
                        .distinctBy(JsonItemContent::getName)
                        .filter(jsonItemContent -> {
                            if (jsonItemContent.getId().equals("Hot")) {
                                String category = jsonItemContent.getCategory();
                                return StringUtil.containsIgnoreCase(category, searchText);
                            } else {
                                if (StringUtil.containsIgnoreCase(jsonItemContent.getId(), searchText)) {
                                    return true;
                                }
                                return false;
                            }
                        })
                        .toList();

                mJsonItemLiveData.postValue(listTitles);
            });
        }
        return mJsonItemLiveData;
    }

    public LiveData<Boolean> getFavoriteLiveData() {
        if (mFavoriteLiveData == null) {
            mFavoriteLiveData = new MutableLiveData<>();
            isInMyFiles = FavoriteManager.isMyFilesContent(getApplication(), mItem);
            AsyncTask.execute(() -> mFavoriteLiveData.postValue(isInMyFiles));
        }
        return mFavoriteLiveData;
    }

    public LiveData<Boolean> getLikedLiveData() {
        // Unlike getFavoriteLiveData, this reads preferences on the calling thread; postValue
        // still delivers the value on the main thread.
        if (mLikedLiveData == null) {
            mLikedLiveData = new MutableLiveData<>();
            isLiked = FavoriteManager.isLikedContent(getApplication(), mItem);
            if (isLiked) {
                isAlreadyLiked = true;
            }
            mLikedLiveData.postValue(isLiked);
        }
        return mLikedLiveData;
    }

    /**
     * Removal rebuilds the tabs in ALL mode, while addition only raises the "my_files_updated"
     * flag. The flip relies on the cached isInMyFiles, not on a fresh read of the stored array.
     */
    public void setFavoriteLiveData() {
        if (mFavoriteLiveData == null) {
            mFavoriteLiveData = new MutableLiveData<>();
        }

        AsyncTask.execute(() -> {
            if (isInMyFiles) {
                SharedPreferenceManager.myFiles.delete(mItem.getJsonObject());
                loadData(FavoritesMode.ALL);
            } else {
                SharedPreferenceManager.myFiles.add(mItem.getJsonObject());
                SharedPreferenceManager.getInstance().putBoolean("my_files_updated", true);
            }
            isInMyFiles = !isInMyFiles;
            mFavoriteLiveData.postValue(isInMyFiles);
        });
    }

    public void setLikedLiveData() {
        if (mLikedLiveData == null) {
            mLikedLiveData = new MutableLiveData<>();
        }

        // The counter is read inside the task, and the task writes that value plus or minus one.
        // The decrement is skipped at zero, so the counter never goes negative.
        AsyncTask.execute(() -> {
            // The counter is kept per item, under the item id followed by "_fav_unseen".
            int unSeen = SharedPreferenceManager.getInstance().getInt(mItem.getId() + "_fav_unseen", 0);
            if (isLiked) {
                if (unSeen > 0)
                    SharedPreferenceManager.getInstance().putInt(mItem.getId() + "_fav_unseen", unSeen - 1);
                SharedPreferenceManager.likes.delete(mItem.getJsonObject());
                // Only unliking rebuilds the tabs; liking instead raises the "favorites_updated"
                // flag.
                loadData(FavoritesMode.ALL);
            } else {
                SharedPreferenceManager.getInstance().putInt(mItem.getId() + "_fav_unseen", unSeen + 1);
                SharedPreferenceManager.likes.add(mItem.getJsonObject());
                isAlreadyLiked = true;
                SharedPreferenceManager.getInstance().putBoolean("favorites_updated", true);
            }
            isLiked = !isLiked;
            mLikedLiveData.postValue(isLiked);
        });
    }

    /**
     * Maps each stored item to a title, its category for id "Hot" and otherwise its id, drops
     * repeated titles and creates one FragmentTabFavorite per title; for example, ids "Mods",
     * "Maps", "Mods" give two tabs.
     */
    private void loadData(FavoritesMode mode) {
        Log.d(TAG, "loadData");
        AsyncTask.execute(() -> {
            // Every fragment built in one run receives this same Bundle, holding mode's number
            // under "mode".
            Bundle bundle = new Bundle();
            bundle.putInt("mode", mode.toInt());

            List<JsonItemContent> listFinalItems;
            if (mode == FavoritesMode.ALL) {
                listFinalItems = JsonItemFactory.getListJsonItemFromJsonArray(SharedPreferenceManager.myFiles.get(), true);
                listFinalItems.addAll(JsonItemFactory.getListJsonItemFromJsonArray(SharedPreferenceManager.likes.get(), true));
            } else if (mode == FavoritesMode.LIKES) {
                listFinalItems = JsonItemFactory.getListJsonItemFromJsonArray(SharedPreferenceManager.likes.get(), true);
            } else {
                listFinalItems = JsonItemFactory.getListJsonItemFromJsonArray(SharedPreferenceManager.myFiles.get(), true);
            }

            List<FragmentAbstract> fragmentFavoriteList = Stream.of(listFinalItems)
                    .map(jsonItemContent -> {
                        if (jsonItemContent.getId().equals("Hot")) {
                            return jsonItemContent.getCategory();
                        } else {
                            return jsonItemContent.getId();
                        }
                    })
                    .distinct()
                    .map(title -> {
                        FragmentAbstract fragmentFavoriteTab = FragmentTabFavorite.getInstance();
                        fragmentFavoriteTab.setFragmentTitle(title);
                        fragmentFavoriteTab.setArguments(bundle);

                        return fragmentFavoriteTab;
                    }).toList();

            mFragmentLiveData.postValue(fragmentFavoriteList);
        });
    }

    public boolean isAlreadyLiked() {
        return isAlreadyLiked;
    }

    /**
     * Supplies the item-bound constructor to ViewModelProvider; create ignores modelClass and
     * always builds a FavoriteViewModel for the stored item.
     */
    public static class FavoriteViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        private Application mApplication;
        private JsonItemContent mItem;

        public FavoriteViewModelFactory(Application application, JsonItemContent jsonItemContent) {
            mApplication = application;
            mItem = jsonItemContent;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new FavoriteViewModel(mApplication, mItem);
        }
    }
}
