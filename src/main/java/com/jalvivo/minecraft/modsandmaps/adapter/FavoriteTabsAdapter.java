/*
 * Binds FavoriteTab models to tab rows and tracks one active index, which drives both the selected
 * state and the hidden count. Clicks and setActiveItemIndex both rebind every row, so the
 * previously active tab is deselected. The list is kept as passed in, without a copy, so the owner
 * can change counts and call notify itself.
 */
package com.jalvivo.minecraft.modsandmaps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.model.FavoriteTab;

import java.util.List;

/**
 * Row of favourite type tabs (item_favorite_tab) with their unseen counts. The active tab is shown
 * selected and without its count, since viewing a tab resets it; tapping a tab makes it active and
 * reports its id.
 */
public class FavoriteTabsAdapter extends RecyclerView.Adapter<FavoriteTabsAdapter.ViewHolder> {

    public interface OnTabSelectedListener {
        void onTabSelected(String tabId);
    }

    private final List<FavoriteTab> mTabs;
    private final Context mContext;
    private final RecyclerView mRecyclerView;
    private OnTabSelectedListener mListener;
    /**
     * Starts at 0, so the first tab is active until changed; an index past the end of the list
     * leaves no tab active.
     */
    private int mActiveItemIndex = 0;

    public FavoriteTabsAdapter(List<FavoriteTab> tabs, Context context, RecyclerView recyclerView) {
        mTabs = tabs;
        mContext = context;
        mRecyclerView = recyclerView;
    }

    public void setActiveItemIndex(int index) {
        mActiveItemIndex = index;
        // Rebinds all rows, since both the old and the new active tab change their look.
        notifyDataSetChanged();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_favorite_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FavoriteTab tab = mTabs.get(position);
        boolean active = position == mActiveItemIndex;
        holder.itemView.setSelected(active);
        if (holder.tvTab != null) holder.tvTab.setText(tab.getTitleResId());
        if (holder.tvCount != null) {
            holder.tvCount.setText(String.valueOf(tab.getUnseenCount()));
            // Example: an inactive tab with 3 unseen shows "3". The same tab shows no count once
            // it is active, or when its count is 0.
            holder.tvCount.setVisibility(!active && tab.getUnseenCount() > 0 ? View.VISIBLE : View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            // Reads the position at click time, because the bound position goes stale after
            // inserts or removals. NO_POSITION means the row is being removed.
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) return;
            setActiveItemIndex(index);
            mRecyclerView.smoothScrollToPosition(index);
            // The listener receives the tab's id, not its index.
            if (mListener != null) mListener.onTabSelected(mTabs.get(index).getId());
        });
    }

    @Override
    public int getItemCount() {
        return mTabs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTab;
        final TextView tvCount;

        ViewHolder(View itemView) {
            super(itemView);
            tvTab = itemView.findViewById(R.id.tvTab);
            tvCount = itemView.findViewById(R.id.tvCount);
        }
    }
}
