/*
 * Binds a preview image tile that loads the first URL from the item's comma-separated image link
 * and opens the item when tapped.
 */
package com.jalvivo.minecraft.modsandmaps.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.manager.download.DownloadManager;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    private final ImageView mPreview;

    public ItemViewHolder(final View item) {
        super(item);

        mPreview = (ImageView) item.findViewById(R.id.ivPreview);
    }

    public void setHolder(JsonItemContent item) {
        // With a null item, the previous listener and image stay in place.
        if (item == null) return;

        mPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.onOpenActivityItem(itemView.getContext());
            }
        });

        // split(",")[0] yields the whole string when it has no comma, so a single link is used as
        // is.
        String URL = item.getImageLink().split(",")[0];
        if (mPreview != null)
            DownloadManager.onLoadImageWithoutScale(itemView.getContext(), URL, mPreview);
    }
}
