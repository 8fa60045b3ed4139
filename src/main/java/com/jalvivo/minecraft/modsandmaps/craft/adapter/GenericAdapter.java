/*
 * Binds a list of GenericItem subclasses into a RecyclerView and picks one of two row layouts
 * based on whether the element is a Biome. Both layouts share one ViewHolder that looks up a
 * title, an icon and two layouts, any of which may be missing from a given layout, so binding
 * null-checks each one. Tapping the item layout reports the bound position to the
 * OnItemClickListener. Titles come from translations when these exist, and icons load through
 * DownloadManager.
 */
package com.jalvivo.minecraft.modsandmaps.craft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.craft.model.Biome;
import com.jalvivo.minecraft.modsandmaps.craft.model.GenericItem;
import com.jalvivo.minecraft.modsandmaps.craft.utils.TranslateManager;
import com.jalvivo.minecraft.modsandmaps.manager.download.DownloadManager;

import java.util.ArrayList;

public class GenericAdapter<T extends GenericItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    public ArrayList<T> items;

    /**
     * Only the list reference is swapped. Nothing here notifies the adapter, so the caller must
     * trigger a refresh before the RecyclerView shows the new data.
     */
    public void changeItems(ArrayList<T> itemsp){
        items = itemsp;
    }
    OnItemClickListener itemClickListener;
    
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        RelativeLayout mRelativeLayoutItem;
        RelativeLayout mRelativeLayoutBackground;

        ViewHolder(View v) {
            super(v);

            title = v.findViewById(R.id.title);
            icon = v.findViewById(R.id.icon);
            mRelativeLayoutItem = v.findViewById(R.id.layout_item);
            mRelativeLayoutBackground = v.findViewById(R.id.layout_background);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int id);
    }

    LayoutInflater inflater;
    public GenericAdapter(Context context, ArrayList<T> items, OnItemClickListener itemClickListener) {
        // Only the application context is kept, so the adapter holds no reference to an activity.
        // The same context is used later for colors and image loading.
        this.context = context.getApplicationContext();
        this.itemClickListener = itemClickListener;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are simply positions, so an id follows the row index rather than the item when the
        // list changes.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Biome rows get view type 1 and every other item gets 0. onCreateViewHolder maps these
        // two values to their layouts.
        if(items.get(position) instanceof Biome) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 0) {
            return new ViewHolder(
                    LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.view_craft_item_list, parent, false));
        }
        else if(viewType == 1) {
            return new ViewHolder(
                    LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.view_craft_biome_item, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        int viewType = getItemViewType(position);
        ViewHolder holder = (ViewHolder) viewHolder;

        GenericItem item = items.get(position);

        if (holder.mRelativeLayoutItem != null) {
            // The lambda captures the position passed to this bind call, so a click reports that
            // index, not any id stored on the item.
            holder.mRelativeLayoutItem.setOnClickListener(view -> itemClickListener.onItemClick(position));
        }
        if (holder.mRelativeLayoutBackground != null) {
            holder.mRelativeLayoutBackground.setBackgroundColor(context.getResources().getColor(R.color.rs_transparent));
        }

        if (holder.title != null) {
            // When the item carries translations, the title is whatever TranslateManager.pickWord
            // returns for them and the raw name. Otherwise the raw name is shown.
            if(item.getTranslations() != null) {
                holder.title.setText(TranslateManager.pickWord(item.getTranslations(),item.getName()));
            }
            else {
                holder.title.setText(item.getName());
            }
        }
        
        // Only a non-empty URL triggers a load; otherwise the icon is cleared.
        if(item.getImageUrl() != null && !item.getImageUrl().isEmpty()) {
            DownloadManager.onLoadImage(context, item.getImageUrl(), holder.icon);
        }
        else if (holder.icon != null) {
            // Holders are recycled, so without this clear a row with no URL would keep showing the
            // previous row's image.
            holder.icon.setImageDrawable(null);
        }
    }
}
