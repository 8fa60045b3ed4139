/*
 * Shows the items of one compilation with every row in the same layout: the wide sample when
 * widePreview is true and the normal sample otherwise. The view type is that layout id, which
 * onCreateViewHolder inflates, and each row is bound by ItemViewHolder.
 */
package com.jalvivo.minecraft.modsandmaps.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.viewholder.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AdapterItemCompilation extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AdapterItemCompilation";
    private final ArrayList<JsonItemContent> data = new ArrayList<JsonItemContent>();
    boolean mWidePreview;

    public AdapterItemCompilation(boolean widePreview) {
        mWidePreview = widePreview;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(viewType, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).setHolder(data.get(position));
    }

    @Override
    public int getItemCount() {
        return (data == null) ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position shares one type, so any holder can be reused for any row.
        if (!mWidePreview) return R.layout.sample_compilation;
        return R.layout.sample_wide_compilation;
    }

    /**
     * Replaces the items with a copy of the list and redraws all rows.
     */
    public void setItemList(List<JsonItemContent> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }
}
