/*
 * Wraps one content entry's JSON and exposes its fields through optional getters, which default to
 * empty strings, zero or false. It builds the local save path from ContentHelper's folder and the
 * file name in the file link. It opens the detail screen that JsonItemFactory picks for the item's
 * id. It also reorders lists so that runs of paid items alternate with runs of free ones. The
 * download counter is the only state kept outside the JSON, and it is all that equals and hashCode
 * compare.
 */
package com.jalvivo.minecraft.modsandmaps.json;

import android.content.Context;
import android.content.Intent;

import com.jalvivo.minecraft.modsandmaps.manager.billing.PurchaseManager;
import com.jalvivo.minecraft.modsandmaps.util.ContentHelper;
import com.jalvivo.minecraft.modsandmaps.util.JsonHelper;
import com.jalvivo.minecraft.modsandmaps.util.UrlHelper;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class JsonItemContent extends JsonItem {

    /**
     * Starts at zero, and setDownloads ignores null, so equals and hashCode can dereference it.
     */
    private Integer downloads = 0;

    public JsonItemContent(JSONObject object) {
        super(object);
    }

    public Integer getDownloads() {
        return this.downloads;
    }

    @Override
    @Deprecated
    public boolean equals(Object o) {//Переопределяем метод класса, проверяем, что данный элемент равен другому
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        JsonItemContent that = (JsonItemContent) o;

        return downloads.equals(that.downloads);
    }

    @Override
    public int hashCode() {
        return downloads.hashCode();
    }

    public void setDownloads(Integer downloads) {//Обновляем данные
        if (downloads != null)
            this.downloads = downloads;//Присваиваем новые значения
    }

    public String getName() {
        return JsonHelper.checkLocaleJsonObject(mJSONObject, "name");
    }

    public String getDesc_link() {
        return mJSONObject.optString("desc_link");
    }

    public String getCategory() {
        return mJSONObject.optString("category");
    }

    public String getVersion() {
        return mJSONObject.optString("version");
    }

    public String getImageLink() {
        return mJSONObject.optString("image_link");
    }

    public String getFileLink() {
        return mJSONObject.optString("file_link");
    }

    public String getWorldLink() {
        return mJSONObject.optString("world_link");
    }

    public String getSkinsLink() {
        return mJSONObject.optString("skins_link");
    }

    /**
     * A missing "count" key means 1, while a present but non-numeric value gives 0 through optInt.
     */
    public int getCount() {
        if (mJSONObject.has("count")) {
            return mJSONObject.optInt("count");
        }

        return 1;
    }

    public int getPrice() {
        return mJSONObject.optInt("price");
    }

    public int getSizeX() {
        return mJSONObject.optInt("size_x");
    }

    public int getSizeY() {
        return mJSONObject.optInt("size_y");
    }

    public int getSizeZ() {
        return mJSONObject.optInt("size_z");
    }

    /**
     * A missing or non-numeric price reads as 0, so such items count as free.
     */
    public boolean isPaid() {
        return mJSONObject.optInt("price") > 0;
    }

    public boolean isAds() {
        // The id is compared ignoring case, so "ads" matches too.
        return mJSONObject.optString("id").equalsIgnoreCase("ADS");
    }

    public boolean isAdsNative() {
        return mJSONObject.optString("id").equalsIgnoreCase("Native_ad");
    }

    public boolean isTop() {
        return mJSONObject.optBoolean("top");
    }

    public long getSize() {
        return mJSONObject.optLong("size");
    }

    public String getDate() {
        return mJSONObject.optString("date");
    }

    /**
     * Picks the screen class from the item's id via JsonItemFactory.getClass, and wraps the JSON
     * in SerializableJSONObject under "JSON_OBJECT_KEY" so the JSON can cross the Intent boundary.
     */
    public void onOpenActivityItem(final Context context) {
        Intent mIntentActivityBase = new Intent(context, JsonItemFactory.getClass(getId()));
        mIntentActivityBase.putExtra("JSON_OBJECT_KEY", new SerializableJSONObject(getJsonObject()));
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, mIntentActivityBase);
    }

    public String getPath() {
        // Relative path made of the item's save folder from ContentHelper followed by the file
        // name that UrlHelper extracts from the file link.
        return ContentHelper.getFileSavePathItem(this) + UrlHelper.getFileNameUrl(getFileLink());
    }

    public File getFile(Context context) {
        // Existence is not checked here; sortItems calls exists() on this File to tell downloaded
        // items from the others.
        return new File(context.getExternalFilesDir(null) + getPath());
    }

    @Override
    public String toString() {
        return "JsonItemContent{" +
                (isPaid() ? "ПРЕМИУМ " : "") +
                getName() + '}';
    }

    /**
     * Sorts items into four buckets: paid items neither bought nor on disk, other paid items, free
     * items not on disk, and free items on disk. Any item whose name equals fragmentTitle is
     * skipped. The buckets are then interleaved: up to maxCountOfPaid paid items, then up to
     * maxCountOfFree free items, and so on, with each bucket drained in input order before the
     * next one in its group. When newList is false, the input list itself is cleared and refilled.
     * A null context or empty input returns the input, or a new empty list when the input is null.
     */
    public static List<JsonItemContent> sortItems(List<JsonItemContent> mContent, String fragmentTitle, Context context, int maxCountOfPaid, int maxCountOfFree, boolean newList) {
        if (context != null && mContent != null && !mContent.isEmpty()) {
            List<JsonItemContent> allItems = new LinkedList<>(mContent);

            List<JsonItemContent> paidNotBoughtItems = new ArrayList<>();
            List<JsonItemContent> freeNotDownloadedItems = new ArrayList<>();
            List<JsonItemContent> paidAndBoughtItems = new ArrayList<>();
            List<JsonItemContent> freeAndDownloadedItems = new ArrayList<>();

            for (JsonItemContent item : allItems) {
                if (fragmentTitle == null || !fragmentTitle.equals(item.getName())) {
                    if (item.isPaid()) {
                        // A paid item counts as owned if it is bought or already on disk.
                        if (!PurchaseManager.isItemBought(item.getJsonObject()) && !item.getFile(context).exists()) {
                            paidNotBoughtItems.add(item);
                        } else {
                            paidAndBoughtItems.add(item);
                        }
                    } else {
                        if (!item.getFile(context).exists()) {
                            freeNotDownloadedItems.add(item);
                        } else {
                            freeAndDownloadedItems.add(item);
                        }
                    }
                }
            }

            List<JsonItemContent> result;

            if (newList) {
                result = new ArrayList<>();
            } else {
                result = mContent;
            }

            result.clear();

            // Indexes 0-3 flag which buckets still hold items, and index 4 says the paid group is
            // being filled. In count, indexes 0-3 are read positions per bucket and count[4] is
            // the number added in the current run.
            boolean[] original = {paidNotBoughtItems.size() != 0, paidAndBoughtItems.size() != 0, freeNotDownloadedItems.size() != 0, freeAndDownloadedItems.size() != 0, true};
            //true = paid
            int[] count = new int[5];

            // With limits 1 paid and 2 free, paid P1 P2 and free F1 F2 F3, the result is P1 F1 F2
            // P2 F3. When a run hits its limit or its group is empty, one iteration only flips the
            // group and resets count[4].
            while (original[0] || (original[1] || original[2]) || original[3]) {
                if (original[4]) {
                    if (original[0] && count[4] < maxCountOfPaid) {
                        result.add(paidNotBoughtItems.get(count[0]));
                        count[0]++;
                        count[4]++;

                        original[0] = paidNotBoughtItems.size() > count[0];
                    } else if (original[1] && count[4] < maxCountOfPaid) {
                        result.add(paidAndBoughtItems.get(count[1]));
                        count[1]++;
                        count[4]++;

                        original[1] = paidAndBoughtItems.size() > count[1];
                    } else {
                        original[4] = false;
                        count[4] = 0;
                    }
                } else {
                    if (original[2] && count[4] < maxCountOfFree) {
                        result.add(freeNotDownloadedItems.get(count[2]));
                        count[2]++;
                        count[4]++;

                        original[2] = freeNotDownloadedItems.size() > count[2];
                    } else if (original[3] && count[4] < maxCountOfFree) {
                        result.add(freeAndDownloadedItems.get(count[3]));
                        count[3]++;
                        count[4]++;

                        original[3] = freeAndDownloadedItems.size() > count[3];
                    } else {
                        original[4] = true;
                        count[4] = 0;
                    }
                }
            }

            return result;
        }

        return mContent == null ? new ArrayList<>() : mContent;
    }

    /**
     * Excludes the given item by its name, so item must be non-null.
     */
    public static List<JsonItemContent> sortItems(List<JsonItemContent> mContent, JsonItemContent item, Context context, int maxCountOfPaid, int maxCountOfFree, boolean newList) {
        return JsonItemContent.sortItems(mContent, item.getName(), context, maxCountOfPaid, maxCountOfFree, newList);
    }

    /**
     * Logs the call before starting the activity; a null intent is dropped without starting
     * anything.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
