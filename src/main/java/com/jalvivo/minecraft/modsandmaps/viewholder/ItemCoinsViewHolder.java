/*
 * Fills a coin-pack store row from a Product. The image loads through Glide, the description goes
 * in the value text, and the localized price comes from BillingManager's SkuDetails for the
 * product id. Tapping the row passes the product to the listener given at construction.
 */
package com.jalvivo.minecraft.modsandmaps.viewholder;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.billingclient.api.SkuDetails;
import com.bumptech.glide.Glide;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.interfaces.OnProductRequestedListener;
import com.jalvivo.minecraft.modsandmaps.manager.billing.BillingManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.Product;

public class ItemCoinsViewHolder extends BindableHolder {

    private View root;
    private AppCompatTextView tvPrice;
    private AppCompatTextView tvValue;
    private AppCompatTextView tvFree;
    private AppCompatImageView icItem;
    private OnProductRequestedListener listener;

    public ItemCoinsViewHolder(View itemView, OnProductRequestedListener listener) {
        super(itemView);
        root = itemView.findViewById(R.id.root);
        tvPrice = itemView.findViewById(R.id.tvPrice);
        tvValue = itemView.findViewById(R.id.tvValue);
        tvFree = itemView.findViewById(R.id.tvFree);
        icItem = itemView.findViewById(R.id.icItem);
        this.listener = listener;
    }

    @Override
    public void onBind(Activity activity, Product item) {
        if (icItem != null) Glide.with(activity).load(item.getImageId()).into(icItem);

        if (tvValue != null) tvValue.setText(item.getDescription());

        // For "coin_pack_1" the free-text view is not set, so it keeps whatever text it already
        // shows.
        if (!item.getId().equals("coin_pack_1")) {
            if (tvFree != null) tvFree.setText(item.getSubDescription());
        }

        // The price is written only when SkuDetails exist for this id; otherwise tvPrice keeps its
        // current text.
        SkuDetails details = BillingManager.getInstance().getSkuDetails(item.getId());
        if (details != null)
            if (tvPrice != null) tvPrice.setText(details.getPrice());

        // The click listener is replaced on every bind, so a recycled row reports the product it
        // currently shows.
        if (itemView != null)
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onProductRequested(item);
                }
            });
    }
}
