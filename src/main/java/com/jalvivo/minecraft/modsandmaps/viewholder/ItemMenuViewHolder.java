/*
 * Binds one main-menu tile from an ItemMenu: its title, its icon and a click on the whole row. A
 * tile whose name matches the building activity title is shown greyed out, and tapping its icon
 * shows a "coming soon" toast. Clicking the row runs the item's callback if it has one, and
 * otherwise starts item.activity with the item's name, file name and column count as extras.
 */
package com.jalvivo.minecraft.modsandmaps.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.model.ItemMenu;
import com.jalvivo.minecraft.modsandmaps.util.ToastUtil;
import com.safedk.android.utils.Logger;

public class ItemMenuViewHolder extends RecyclerView.ViewHolder {

    private final TextView mTitle;
    private final ImageView mImageView;
    private final LinearLayout mLayoutItem;

    public ItemMenuViewHolder(final View itemView) {
        super(itemView);

        mTitle = (TextView) itemView.findViewById(R.id.textViewTitle);
        mImageView = (ImageView) itemView.findViewById(R.id.imageViewItem);
        mLayoutItem = (LinearLayout) itemView.findViewById(R.id.layoutItem);
    }

    public void setHolder(ItemMenu item) {
        if (mTitle != null) mTitle.setText(item.name);
        if (mImageView != null) {
            mImageView.setImageResource(item.iconResource);
            // The match is on the localized display name, so item.name must equal the
            // title_activity_building string exactly.
            if (item.name.equals(itemView.getContext().getString(R.string.title_activity_building))) {
                // Multiplying by half-transparent mid-grey darkens and dims the icon.
                mImageView.setColorFilter(Color.argb(128, 128, 128, 128), PorterDuff.Mode.MULTIPLY);
                mImageView.setOnClickListener(v -> {
                    ToastUtil.show(itemView.getContext(),
                            itemView.getContext().getString(R.string.coming_soon));
                });
            } else {
                // Holders are reused, so this removes a filter and icon listener left by an earlier building tile.
                mImageView.clearColorFilter();
                mImageView.setOnClickListener(null);
                mImageView.setClickable(false);
            }
        }

        if (mLayoutItem != null) {
            // The listener captures the item bound here, and a later setHolder replaces it with
            // one for the new item.
            mLayoutItem.setOnClickListener(v -> {
                if (item.callback != null) item.callback.onCallback();
                else {
                    Intent intent = new Intent(itemView.getContext(), item.activity);
                    intent.putExtra("FRAGMENT_NAME", item.name);
                    intent.putExtra("FRAGMENT_JSON", item.fileName);
                    intent.putExtra("FRAGMENT_COLUMN", item.column);
                    safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(itemView.getContext(), intent);
                }
            });
        }
    }

    /**
     * Logs the call, skips a null intent, and otherwise starts the activity from the given
     * context.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
