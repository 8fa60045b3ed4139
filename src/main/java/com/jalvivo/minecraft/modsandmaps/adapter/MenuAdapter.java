/*
 * Keeps its own copy of the menu items and binds each to an ItemMenuViewHolder; the only
 * difference between main menu and sub-menu is the inflated layout.
 */
package com.jalvivo.minecraft.modsandmaps.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.model.ItemMenu;
import com.jalvivo.minecraft.modsandmaps.viewholder.ItemMenuViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu tiles of the home tab: item_menu for the main menu, item_submenu for the sub-menu.
 */
public class MenuAdapter extends RecyclerView.Adapter<ItemMenuViewHolder> {

    /**
     * Fixed at construction, so every holder of one adapter uses the same layout and no view type
     * is needed.
     */
    private final boolean mIsSub;
    private final List<ItemMenu> data = new ArrayList<>();

    public MenuAdapter(boolean isSub) {
        mIsSub = isSub;
    }

    @NonNull
    @Override
    public ItemMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = mIsSub ? R.layout.item_submenu : R.layout.item_menu;
        return new ItemMenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemMenuViewHolder holder, int position) {
        holder.setHolder(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setItemList(List<ItemMenu> list) {
        // Copies the entries, so later edits to the caller's list do not reach the adapter; an
        // empty list clears the menu.
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }
}
