/*
 * Collects the items of all nine main JSON files from Firebase storage into one list, sorted by
 * download count, and posts it to mContent once every file has arrived. mContent doubles as the
 * flag that loading has started: it stays null until getContent or getFilteredFragments first
 * creates it and triggers loadMainFiles. getFilteredFragments turns that list into search tabs,
 * one per item id, keeping only items whose name contains the query.
 */
package com.jalvivo.minecraft.modsandmaps.viewmodel;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.annimon.stream.Stream;
import com.jalvivo.minecraft.modsandmaps.fragment.FragmentAbstract;
import com.jalvivo.minecraft.modsandmaps.fragment.FragmentTabView;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemFactory;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseStorageManager;
import com.jalvivo.minecraft.modsandmaps.util.StringUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class MainContentViewModel extends AndroidViewModel {
    private static final String TAG = "MainContentViewModel";
    /**
     * Null until the first load is started; both entry points check this before loading.
     */
    MutableLiveData<List<JsonItemContent>> mContent, mRelated;
    /**
     * Number of files delivered in the current load; loadMainFiles resets it to 0.
     */
    int fileCounter;
    MutableLiveData<List<FragmentAbstract>> mFilteredFragments;
    MutableLiveData<List<JsonItemContent>> mFiltered, mFilteredCategory;
    int RELATED_COUNT_DEFAULT = 8;
    String[] mainFiles = {"mods.json", "maps.json", "skins.json", "servers.json", "buildings.json","textures.json", "bundles.json","seeds.json","packs.json"};

    public MainContentViewModel(@NonNull Application application) {
        super(application);
        mRelated = new MutableLiveData<>();
        mFiltered = new MutableLiveData<>();
        mFilteredFragments = new MutableLiveData<>();
        mFilteredCategory = new MutableLiveData<>();
    }

    public MutableLiveData<List<JsonItemContent>> getContent (){
        if (mContent == null){
            mContent = new MutableLiveData<>();

            loadMainFiles();
        }
        return mContent;
    }

    /**
     * Requests every file at once, and each reply appends its items. Only the reply that brings
     * the counter to mainFiles.length sorts and posts, so if any file never answers, nothing is
     * posted.
     */
    void loadMainFiles(){
        ArrayList<JsonItemContent> loadedList = new ArrayList<>();
        fileCounter = 0;
        for (String filename: mainFiles){
            FirebaseStorageManager.OnJsonArrayReceivedListener onJsonArrayReceivedListener = jsonArray -> {
                loadedList.addAll(JsonItemFactory.jsonArrayToItemList(jsonArray, filename));
                fileCounter++;
                if (fileCounter >= mainFiles.length){
                    // Ascending by downloads, fewer first: counts 3 and 10 give -1, so the item
                    // with 3 comes first, and equal counts give 0.
                    List <JsonItemContent> tmpList = Stream.of(loadedList).sorted(new Comparator<JsonItemContent>() {
                                @Override
                                public int compare(JsonItemContent o1, JsonItemContent o2) {
                                    if (Objects.equals(o1.getDownloads(), o2.getDownloads())) return 0;
                                    return (o1.getDownloads() > o2.getDownloads())? 1 : -1;
                                }
                            }
                    ).toList();
                    mContent.postValue(tmpList);
                }
            };
            FirebaseStorageManager.requestDataArray(getApplication(), onJsonArrayReceivedListener, filename);
        }
    }

    /**
     * Three cases. With no content yet, it creates mContent, loads, and waits for the first value
     * through a one-shot observer bound to the activity's lifecycle. With a loaded list, it posts
     * at once. If loading was started elsewhere but has no value yet, this call posts nothing.
     */
    public MutableLiveData<List<FragmentAbstract>> getFilteredFragments(AppCompatActivity activity, final String query, final int fragmentColumns){
        if (mContent == null){
            mContent = new MutableLiveData<>();
            final Observer<List<JsonItemContent>> contentObserver = new Observer<List<JsonItemContent>>() {
                @Override
                public void onChanged(List<JsonItemContent> jsonItemContents) {
                    postFilteredFragments(query, fragmentColumns);
                    // Removed after the first value so later posts to mContent don't re-run this
                    // query.
                    mContent.removeObserver(this);
                }
            };
            mContent.observe(activity, contentObserver);
            loadMainFiles();
        } else if (mContent.getValue() != null) {
            postFilteredFragments(query, fragmentColumns);
        }
        return mFilteredFragments;
    }

    /**
     * Matches the query as a case-insensitive substring of item names; for example, "craft"
     * matches "MineCraft Tools". Tabs are grouped by lower-cased id, skipping empty ids, and
     * titled with the first letter upper-cased, so "mods" becomes "Mods". HashSet order means tab
     * order is not fixed.
     */
    void postFilteredFragments(final String query, final int fragmentColumns){
        AsyncTask.execute(() -> {
            if (mContent == null || mContent.getValue() == null){
                return;
            }

            List<JsonItemContent> listAll = mContent.getValue();
            List<JsonItemContent> mFilteredList = Stream.of(listAll).filter(t-> t.getName().toLowerCase().contains(query.toLowerCase())).toList();

            Set<String> mTabList = new HashSet<>();

            for (JsonItemContent content : mFilteredList){
                String id = content.getId();
                if (!id.isEmpty()) mTabList.add(id.toLowerCase());
            }

            List<FragmentAbstract> r = new ArrayList<>();
            for (String category : mTabList){
                List<JsonItemContent> list = Stream.of(mFilteredList).filter(content -> content.getId().equalsIgnoreCase(category)).toList();
                FragmentAbstract fragment;
                fragment = FragmentTabView.getInstance();
                fragment.setList(list);
                fragment.setFragmentTitle(category.substring(0,1).toUpperCase() + category.substring(1));
                Bundle bundle = new Bundle();
                bundle.putInt("FRAGMENT_COLUMN", fragmentColumns);
                fragment.setArguments(bundle);
                r.add(fragment);

            }
            mFilteredFragments.postValue(r);
        });
    }

}
