/*
 * Lists content items without ads, in a grid or a single column, using the wide row when the span
 * count is 1 and the small row otherwise. The view type is the layout resource id, which
 * onCreateViewHolder inflates directly. Each bind passes the item and the current search query to
 * ItemContentViewHolder, and failures are reported to Crashlytics.
 */
package com.jalvivo.minecraft.modsandmaps.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.viewholder.ItemContentViewHolder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdapterContentSimple extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AdapterContentSimple";

    public static final int SMALL_VIEW_TYPE = R.layout.item_array_small;
    public static final int WIDE_VIEW_TYPE = R.layout.item_array_wide;
    private String query;

    private int lastPosition = -1;
    int mSpanCount;
    private final ArrayList<JsonItemContent> data = new ArrayList<JsonItemContent>();

    public AdapterContentSimple(int span) {
        mSpanCount = span;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        try {
            View v = layoutInflater.inflate(viewType, parent, false);
            // Every type gets the same holder class; only the layout differs.
            return new ItemContentViewHolder(v);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            if (data != null && !(data.size() == 0)) {
                JsonItemContent debug = data.get(0);
                if (debug != null && debug.getName() != null) FirebaseCrashlytics.getInstance().recordException(e);
            }
            // A missing layout is reported, then replaced by the wide row.
            FirebaseCrashlytics.getInstance().recordException(e);
            View v = layoutInflater.inflate(R.layout.item_array_wide, parent, false);
            return new ItemContentViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            switch (holder.getItemViewType()) {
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
        // An out-of-range position returns 0, which names no layout; inflating it ends in the
        // NotFoundException fallback with the wide row.
        if (!data.isEmpty() && position >= 0 && position < data.size()) {
            if (mSpanCount == 1) {
                return WIDE_VIEW_TYPE;
            }

            return SMALL_VIEW_TYPE;
        }
        return 0;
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
     * Replaces the items with a copy of the list; no change notification is raised here.
     */
    public void setItemList(List<JsonItemContent> list) {
        data.clear();
        data.addAll(list);
    }

    private JsonItemContent getItemAtPosition(int position) {
        if (!data.isEmpty() && position >= 0 && position < data.size()) {
            return data.get(position);
        } else {
            return new JsonItemContent (new JSONObject());
        }
    }

    /**
     * Used by later binds only; rows already on screen keep the old query until they are bound
     * again.
     */
    public void setQuery(String query) {
        this.query = query;
    }
}
