/*
 * Inserts native ad placeholder entries into a copy of a content list, spaced by an interval read
 * from Remote Config. Nothing is inserted when ads are off for this list, the subscription is
 * active, or the build config removes ads.
 */
package com.jalvivo.minecraft.modsandmaps.manager;

import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListAdManager {
    int nativeAdInterval = 2;
    boolean mUseAds;
    int mSpanCount = 1;

    public ListAdManager(boolean useAds) {
        mUseAds = useAds;
        // Read once at construction, so a later fetch does not change the spacing for an existing
        // manager.
        nativeAdInterval = FirebaseRemoteConfigManager.getInstance().getNativeInterval();
    }

    public List<JsonItemContent> handleData(List<JsonItemContent> list){
        List<JsonItemContent> newList = new ArrayList<>();
        // Working on a copy means the caller's list is never modified and the returned list is
        // always a new one.
        newList.addAll(list);
        return handleAds(newList);
    }

    private List<JsonItemContent> handleAds(List<JsonItemContent> list) {
        if (mUseAds && !SubscriptionManager.isSubscriptionActivated() && !Config.REMOVE_ADS) {
            List<JsonItemContent> listWithAds = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // An ad goes before item i when i is at least the interval and a multiple of
                    // interval times span count. With interval 2 and span 1, items a..e become a,
                    // b, ad, c, d, ad, e. With span 2 the step is 4, so the same items get one ad,
                    // before e. The product is a divisor and must not be zero.
                    if (i >= nativeAdInterval) {
                        if ((i % (nativeAdInterval * mSpanCount)) == 0) {
                            listWithAds.add(new JsonItemContent(getAdItem()));
                        }
                    }
                    listWithAds.add(list.get(i));
                }
            return listWithAds;

        }
        return list;
    }

    JSONObject getAdItem() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The placeholder's only field is id "Native_ad".
            jsonObject.put("id", "Native_ad");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Affects only lists built by later handleData calls.
     */
    public void setSpanCount(int mSpanCount) {
        this.mSpanCount = mSpanCount;
    }
}
