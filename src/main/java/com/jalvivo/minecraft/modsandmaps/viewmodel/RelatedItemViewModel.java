/*
 * Builds a list of items related to one item and exposes it through LiveData. The first read of
 * the LiveData asks FirebaseStorageManager for the JSON array named after that item; the callback,
 * like a download event of type 1, hands the array to a static background task. The task turns the
 * array into items, sorts them against the held item, keeps at most 16, and sets the LiveData on
 * the main thread only when the result is non-empty. The nested factory exists because the
 * constructor needs the item as well as the Application.
 */
package com.jalvivo.minecraft.modsandmaps.viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.annimon.stream.Stream;
import com.jalvivo.minecraft.modsandmaps.events.DownloadFirebaseEvent;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemFactory;
import com.jalvivo.minecraft.modsandmaps.util.ContentHelper;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseStorageManager;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;

public class RelatedItemViewModel extends AndroidViewModel {

    public static final String TAG = RelatedItemViewModel.class.getSimpleName();

    /**
     * Reference item: it names the JSON file to request and is the item the task sorts the others
     * against.
     */
    private JsonItemContent mItem;

    /**
     * Cap on how many related items are kept after sorting; for example, 40 parsed items leave the
     * first 16.
     */
    static final int RELATED_COUNT_DEFAULT = 16;

    /**
     * Stays null until a task delivers a non-empty list, and getRelatedItemsLiveData uses that
     * null to decide whether to start a load.
     */
    private MutableLiveData<List<JsonItemContent>> mRelatedItemListLiveData = new MutableLiveData<>();

    public RelatedItemViewModel(Application application, JsonItemContent jsonItemContent) {
        super(application);
        mItem = jsonItemContent;
    }

    public void onDownloadEvent(DownloadFirebaseEvent downloadFirebaseEvent) {
        // Other event types are ignored; a type 1 event reruns the task on the event's array, so a
        // later download can replace the list.
        if (downloadFirebaseEvent.type == 1) {
            new RelatedItemAsyncTask(getApplication(),
                    mItem, mRelatedItemListLiveData, downloadFirebaseEvent.jsonArray
            ).execute();
        }
    }

    public LiveData<List<JsonItemContent>> getRelatedItemsLiveData() {
        // While the value is still null, each call issues a new request, so several reads before
        // the first result can start several loads.
        if (mRelatedItemListLiveData.getValue() == null) {
            FirebaseStorageManager.requestDataArray(getApplication(),
                    jsonArray -> new RelatedItemAsyncTask(getApplication(),
                            mItem,
                            mRelatedItemListLiveData,
                            jsonArray
                    ).execute(),
                    ContentHelper.getJsonNameItem(mItem));
        }
        return mRelatedItemListLiveData;
    }

    public void notifyViewModel() {
        // getRelatedItemsLiveData returns this same LiveData, so this reposts the current value to
        // make observers fire again; if it is still null it also starts a request and posts null.
        mRelatedItemListLiveData.postValue(getRelatedItemsLiveData().getValue());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Requires mItem to be non-null, since its name is read here.
        Log.d(TAG, "onCleared: " + mItem.getName());
    }

    /**
     * Static, so it keeps no implicit reference to the ViewModel; the Context is held weakly and
     * may be null by the time doInBackground runs.
     */
    private static class RelatedItemAsyncTask extends AsyncTask<Void, Void, List<JsonItemContent>> {

        private WeakReference<Context> mContextWeakReference;
        private JsonItemContent mJsonItemContent;
        private JSONArray mJsonArray;
        private MutableLiveData<List<JsonItemContent>> mRelatedItemListLiveData;

        public RelatedItemAsyncTask(Context context, JsonItemContent jsonItemContent,
                                    MutableLiveData<List<JsonItemContent>> relatedItemListLiveData, JSONArray jsonArray) {
            mContextWeakReference = new WeakReference<>(context);
            mJsonItemContent = jsonItemContent;
            mRelatedItemListLiveData = relatedItemListLiveData;
            mJsonArray = jsonArray;
        }

        @Override
        protected List<JsonItemContent> doInBackground(Void... voids) {
            // With no array the result stays null and onPostExecute changes nothing.
            List<JsonItemContent> jsonItemContentList = null;
            if (mJsonArray != null)
                jsonItemContentList = JsonItemFactory.jsonArrayToItemList(mJsonArray,
                        ContentHelper.getJsonNameItem(mJsonItemContent));
            // Without a reference item the parsed list is returned unsorted and uncapped.
            if (mJsonItemContent != null && jsonItemContentList != null) {
                JsonItemContent.sortItems(
                        jsonItemContentList,
                        mJsonItemContent,
                        mContextWeakReference.get(),
                        2,
                        4,
                        false
                );
                // Keeps the leading RELATED_COUNT_DEFAULT entries of the sorted list; a shorter
                // list is kept whole.
                jsonItemContentList = Stream.of(jsonItemContentList)
                        .limit(RELATED_COUNT_DEFAULT)
                        .toList();
            }
            return jsonItemContentList;
        }

        @Override
        protected void onPostExecute(List<JsonItemContent> jsonItemContentList) {
            // Runs on the main thread, so setValue is allowed; a null or empty result leaves the
            // previous value in place.
            if (jsonItemContentList != null && !jsonItemContentList.isEmpty() && mRelatedItemListLiveData != null) {
                mRelatedItemListLiveData.setValue(jsonItemContentList);
            }
        }
    }

    /**
     * create ignores modelClass and always builds a RelatedItemViewModel, so the unchecked cast
     * holds only when that class is requested.
     */
    public static class RelatedItemViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        private Application mApplication;
        private JsonItemContent mItem;

        public RelatedItemViewModelFactory(Application application, JsonItemContent jsonItemContent) {
            mApplication = application;
            mItem = jsonItemContent;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked,CastToConcreteClass
            return (T) new RelatedItemViewModel(mApplication, mItem);
        }
    }
}
