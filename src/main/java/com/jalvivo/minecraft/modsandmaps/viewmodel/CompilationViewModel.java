/*
 * Loads compilation data as JSON arrays through FirebaseStorageManager.requestDataArray and
 * exposes the results to the UI as LiveData. getCompilations keeps one LiveData and starts its
 * request only on the first call. The other three methods start a new request on every call,
 * return a new LiveData, and parse the array with JsonItemFactory.jsonArrayToItemList under the
 * "compilation.json" argument. Every result arrives through postValue from the callback, so
 * observers see it only after the request completes, never at the moment the method returns.
 */
package com.jalvivo.minecraft.modsandmaps.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.annimon.stream.Stream;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemFactory;
import com.jalvivo.minecraft.modsandmaps.model.Compilation;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseStorageManager;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class CompilationViewModel extends AndroidViewModel {

    private static final String TAG = "CompilationViewModel";

    /**
     * Null until the first getCompilations call, which creates it so that all later calls share
     * that single request and its result.
     */
    MutableLiveData<List<Compilation>> mCompilations;
    final int sampleSize = 3;

    public CompilationViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<List<Compilation>> getCompilations() {
        // Only the first call starts a request; repeated calls return the same LiveData even if
        // that first request never delivers.
        if (mCompilations == null) {
            mCompilations = new MutableLiveData<>();

            // postValue is used because the callback may run off the main thread.
            FirebaseStorageManager.requestDataArray(getApplication(),
                    dataArray -> mCompilations.postValue(JsonItemFactory.getCompilationsFromJsonArray(dataArray)),
                    "compilation.json");
        }
        return mCompilations;
    }

    /**
     * Each call issues a new request and returns a new LiveData holding up to size newest items of
     * the file named by suffix.
     */
    public MutableLiveData<List<JsonItemContent>> getSampleCompilation(String suffix, int size) {
        // Dates must be ISO day strings, for example "2021-03-05"; anything else makes
        // LocalDate.parse throw inside the comparator.
        DateTimeFormatter pattern = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        final MutableLiveData<List<JsonItemContent>> mutableLiveData = new MutableLiveData<>();
        FirebaseStorageManager.requestDataArray(getApplication(),
                dataArray -> {
                    // newest items first
                    List<JsonItemContent> content = Stream.of(JsonItemFactory.jsonArrayToItemList(dataArray, "compilation.json"))
                            .sorted((o1, o2) -> {
                                // Returns 1 when o1 is earlier, so later dates sort first; for
                                // example, 2021-03-05 against 2021-04-01 gives 1 and April comes
                                // out ahead. When either date fails to parse, the pair compares as
                                // equal.
                                try {
                                    LocalDate date1 = LocalDate.parse(o1.getDate(), pattern);
                                    LocalDate date2 = LocalDate.parse(o2.getDate(), pattern);
                                    if (date1.isBefore(date2)) {
                                        return 1;
                                    }
                                    if (date1.isAfter(date2)) {
                                        return -1;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return 0;
                                }
                                return 0;
                            })
                            .toList();

                    // Math.min clamps the slice to the list length: size 3 with 2 items posts
                    // both, and size 0 posts an empty list.
                    if (content != null) {
                        mutableLiveData.postValue(content.subList(0, Math.min(size, content.size())));
                    } else {
                        mutableLiveData.postValue(new ArrayList<>());
                    }
                }, suffix
        );
        return mutableLiveData;
    }

    /**
     * Posts how many items the file named by suffix parses into, or 0 when parsing yields null.
     */
    public LiveData<Integer> getCompilationSize(String suffix) {
        final MutableLiveData<Integer> mutableLiveData = new MutableLiveData<>();
        FirebaseStorageManager.requestDataArray(getApplication(),
                dataArray -> {
                    List<JsonItemContent> result = JsonItemFactory
                            .jsonArrayToItemList(dataArray, "compilation.json");

                    if (result != null) {
                        mutableLiveData.postValue(result.size());
                    } else {
                        mutableLiveData.postValue(0);
                    }
                }, suffix
        );

        return mutableLiveData;
    }

    /**
     * Posts the parsed list unsorted and untrimmed; whatever jsonArrayToItemList returns,
     * including null, is posted as is.
     */
    public MutableLiveData<List<JsonItemContent>> getFullCompilation(String suffix) {
        final MutableLiveData<List<JsonItemContent>> mutableLiveData = new MutableLiveData<>();
        FirebaseStorageManager.requestDataArray(getApplication(),
                dataArray -> mutableLiveData.postValue(
                        JsonItemFactory.jsonArrayToItemList(dataArray, "compilation.json")),
                suffix);
        return mutableLiveData;
    }


}
