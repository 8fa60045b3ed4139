/*
 * Binds a skin-stealer tile: it sets the title, clearing it when the name is null or empty, and
 * shows a preview bitmap read from the file path that SkinUtil gives for the item. A tap on the
 * image opens the item.
 */
package com.jalvivo.minecraft.modsandmaps.viewholder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.util.SkinUtil;

public class ItemStealerViewHolder extends RecyclerView.ViewHolder {

    public static final String TAG = "ViewHolders";

    private final TextView mTitle;
    private final ImageView mImageView;

    public ItemStealerViewHolder(final View itemView) {
        super(itemView);

        mTitle = (TextView) itemView.findViewById(R.id.textViewTitle);
        mImageView = (ImageView) itemView.findViewById(R.id.imageViewItem);
    }

    public void setHolder(JsonItemContent item) {
        if (item.getName() != null && !item.getName().isEmpty()) {
            if (mTitle != null) mTitle.setText(item.getName());
        } else if (mTitle != null) {
            mTitle.setText("");
        }

        if (mImageView != null) {
            mImageView.setOnClickListener(v -> item.onOpenActivityItem(itemView.getContext()));

            // decodeFile returns null when the file cannot be decoded, and that leaves the image
            // view empty.
            Bitmap bitmap = BitmapFactory.decodeFile(SkinUtil
                    .getPreviewFilePath(itemView.getContext(), item));
            mImageView.setImageBitmap(bitmap);
        }
    }
}
