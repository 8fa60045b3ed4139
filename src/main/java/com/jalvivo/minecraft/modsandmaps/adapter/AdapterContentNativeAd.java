/*
 * Lists content items in a grid or a single column, with native ad rows mixed in. The view type is
 * a layout resource id: ad rows, marked by the id "Native_ad", use the ad layout, while other rows
 * use the wide layout when the span count is 1 and the small layout otherwise. setItemList runs
 * the incoming list through a ListAdManager given the same span count, and the adapter shows the
 * list it returns. Inflation and binding failures are reported to Crashlytics instead of crashing
 * the list.
 */
package com.jalvivo.minecraft.modsandmaps.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.manager.ListAdManager;
import com.jalvivo.minecraft.modsandmaps.viewholder.ItemAdViewHolder;
import com.jalvivo.minecraft.modsandmaps.viewholder.ItemContentViewHolder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdapterContentNativeAd extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Layout ids double as view types, so onCreateViewHolder can inflate the type directly.
     */
    public static final int SMALL_VIEW_TYPE = R.layout.item_array_small;
    public static final int WIDE_VIEW_TYPE = R.layout.item_array_wide;
    public static final int AD_VIEW_TYPE = R.layout.item_native_ad;
    private String query;

    /**
     * Highest position bound so far; it starts at -1 so that position 0 counts as new.
     */
    private int lastPosition = -1;
    ListAdManager mAdManager;
    int mSpanCount;
    private LifecycleOwner mOwner = null;
    private final ArrayList<JsonItemContent> data = new ArrayList<JsonItemContent>();

    public AdapterContentNativeAd(LifecycleOwner activity, int span) {
        mSpanCount = span;
        mOwner = activity;
        mAdManager = new ListAdManager(true);
        // The ad manager gets the same span count that picks the row layout.
        mAdManager.setSpanCount(span);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        try {
            View v = layoutInflater.inflate(viewType, parent, false);
            switch (viewType) {
                case AD_VIEW_TYPE:
                    // Ad holders also get the lifecycle owner passed to the constructor.
                    return new ItemAdViewHolder(v, mOwner);
                case WIDE_VIEW_TYPE:
                case SMALL_VIEW_TYPE:
                default:
                    return new ItemContentViewHolder(v);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            if (data != null && !(data.size() == 0)) {
                JsonItemContent debug = data.get(0);
                if (debug != null && debug.getName() != null) FirebaseCrashlytics.getInstance().recordException(e);
            }
            // A missing layout is reported and replaced by the wide row, so the list still draws.
            FirebaseCrashlytics.getInstance().recordException(e);
            View v = layoutInflater.inflate(R.layout.item_array_wide, parent, false);
            return new ItemContentViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Ad rows need no binding here; content rows get their item, or an empty item if the
            // position is out of range, plus the query.
            switch (holder.getItemViewType()) {
                case AD_VIEW_TYPE:
                    break;

                case WIDE_VIEW_TYPE:
                case SMALL_VIEW_TYPE:
                default:
                    ((ItemContentViewHolder) holder).setHolder(getItemAtPosition(position), query);
                    break;
            }

            setAnimation(holder.itemView, position);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public int getItemCount() {
        return (data == null) ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bounds check lets an out-of-range position fall through to the content types instead
        // of throwing.
        if (!data.isEmpty() && position >= 0 && position < data.size() && data.get(position).getId().equals("Native_ad")) {
           return AD_VIEW_TYPE;
        } else if (mSpanCount == 1) {
            return WIDE_VIEW_TYPE;
        }

        return SMALL_VIEW_TYPE;
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Only remembers the furthest bound position; no animation is played
        if (position > lastPosition)
            try {
                lastPosition = position;
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    /**
     * Replaces the items with ListAdManager's output; no change notification is raised here.
     */
    public void setItemList(List<JsonItemContent> list) {
        data.clear();
        data.addAll(mAdManager.handleData(list));
    }

    /**
     * An out-of-range position gives an empty item built from an empty JSON object instead of an
     * exception.
     */
    private JsonItemContent getItemAtPosition(int position) {
        if (!data.isEmpty() && position >= 0 && position < data.size()) {
            return data.get(position);
        } else {
            return new JsonItemContent (new JSONObject());
        }
    }

    /**
     * True when the row at this position shows an ad; an out-of-range position gives false.
     */
    public boolean isAdPosition(int position) {
        return getItemViewType(position) ==  AD_VIEW_TYPE;
    }
}
