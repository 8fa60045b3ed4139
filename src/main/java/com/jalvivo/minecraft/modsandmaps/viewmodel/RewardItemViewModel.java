/*
 * Finds one reward item by name in the "reward.json" array and publishes it through LiveData. The
 * first read of the LiveData requests the array, scans it off the main thread for the name given
 * to setRewardItemName, and posts a copy of the match, or null when nothing matches.
 */
package com.jalvivo.minecraft.modsandmaps.viewmodel;

import android.app.Application;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.jalvivo.minecraft.modsandmaps.events.DownloadFirebaseEvent;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemFactory;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseStorageManager;

import java.util.List;

import org.json.JSONArray;

public class RewardItemViewModel extends AndroidViewModel {

    private MutableLiveData<JsonItemContent> mRewardItemLiveData;

    /**
     * Must be set before the scan runs; the scan compares each item's name to it with equals.
     */
    private String mItemName;

    public RewardItemViewModel(Application application) {
        super(application);
        mRewardItemLiveData = new MutableLiveData<>();
    }

    /**
     * Scopes the instance to the activity, so fragments of the same activity share one ViewModel
     * and its loaded item.
     */
    public static RewardItemViewModel get(FragmentActivity activity) {
        ViewModelProvider.AndroidViewModelFactory factory = new ViewModelProvider.AndroidViewModelFactory(
                activity.getApplication());
        return new ViewModelProvider(activity, factory).get(RewardItemViewModel.class);
    }

    public LiveData<JsonItemContent> getRewardItemLiveData() {
        // A null value covers both "not loaded yet" and "no match", so either case starts a new
        // request on the next read.
        if (mRewardItemLiveData.getValue() == null) {
            // AsyncTask.execute runs the scan on a background executor, which is why getDataItem
            // must post rather than set.
            FirebaseStorageManager.requestDataArray(this.getApplication(),
                    (jsonArray) -> AsyncTask.execute(() -> getDataItem(jsonArray, "reward.json")),
                    "reward.json");
        }
        return mRewardItemLiveData;
    }

    public void setRewardItemName(String name) {
        mItemName = name;
    }

    public void onDownloadEvent(DownloadFirebaseEvent downloadFirebaseEvent) {
        int type = downloadFirebaseEvent.type;
    }

    private void getDataItem(JSONArray jsonArray, String fileName) {
        JsonItemContent rewardItem = null;
        List<JsonItemContent> list = JsonItemFactory.jsonArrayToItemList(jsonArray, fileName);
        // The loop does not stop at the first hit, so when several items share the name the last
        // one wins.
        for (JsonItemContent jsonItemContent: list) {
            if (jsonItemContent.getName().equals(mItemName)) {
                // Publishes a new JsonItemContent built from the match's JSON object instead of
                // the list element itself.
                rewardItem = new JsonItemContent(jsonItemContent.getJsonObject());
            }
        }

        mRewardItemLiveData.postValue(rewardItem);
    }

    public void notifyViewModel() {
        // setValue must be called on the main thread; it re-emits the current value, which may be
        // null.
        mRewardItemLiveData.setValue(getRewardItemLiveData().getValue());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
