/*
 * Filters a list of content items by category on a background thread and delivers the matching
 * items to a LiveData on the main thread. The constructor captures the source list, the category
 * text and the target LiveData. doInBackground builds the filtered list, and onPostExecute
 * publishes it.
 */
package com.jalvivo.minecraft.modsandmaps.asynctask;

import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import com.annimon.stream.Stream;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterCategoryAsyncTask extends AsyncTask<Void, Void, List<JsonItemContent>> {

    private MutableLiveData<List<JsonItemContent>> mMutableLiveDataCategory;
    private List<JsonItemContent> mListJsonItem;
    private String mCategory;
    private boolean mShuffle;

    public FilterCategoryAsyncTask(MutableLiveData<List<JsonItemContent>> mutableLiveDataCategory,
                                   List<JsonItemContent> listJsonItem,
                                   String category,
                                   boolean shuffle) {
        mMutableLiveDataCategory = mutableLiveDataCategory;
        mListJsonItem = listJsonItem;
        mCategory = category;
        mShuffle = shuffle;
    }

    @Override
    protected List<JsonItemContent> doInBackground(Void... voids) {

        // Starts as an empty list, so a null or empty source still publishes an empty result
        // rather than nothing.
        List<JsonItemContent> list = new ArrayList<>();

        if (mListJsonItem != null && !mListJsonItem.isEmpty()) {
            // Streams over a copy of the source list, so later changes to the caller's list cannot
            // affect this pass; an item is kept when StringUtil.containsIgnoreCase accepts its
            // category against mCategory.
            list = Stream.of(new ArrayList<>(mListJsonItem))
                    .filter(item -> StringUtil.containsIgnoreCase(item.getCategory(), mCategory)).toList();
        }

        return list;
    }

    @Override
    protected void onPostExecute(List<JsonItemContent> list) {

        // A null result is ignored and the LiveData keeps its previous value.
        if (list == null) {
            return;
        }

        if (mMutableLiveDataCategory != null) {
            // setValue is used because onPostExecute runs on the main thread.
            mMutableLiveDataCategory.setValue(list);
        }
    }
}
