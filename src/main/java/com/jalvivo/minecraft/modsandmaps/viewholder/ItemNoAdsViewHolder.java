/*
 * Binds a product row that removes ads: it shows the store price that BillingManager holds for the
 * product's id and forwards taps to the OnProductRequestedListener given at construction.
 */
package com.jalvivo.minecraft.modsandmaps.viewholder;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.billingclient.api.SkuDetails;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.interfaces.OnProductRequestedListener;
import com.jalvivo.minecraft.modsandmaps.manager.billing.BillingManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.Product;

public class ItemNoAdsViewHolder extends BindableHolder {

    private View root;
    private AppCompatTextView tvPrice;

    private OnProductRequestedListener listener;

    public ItemNoAdsViewHolder(View itemView, OnProductRequestedListener listener) {
        super(itemView);

        root = itemView.findViewById(R.id.root);
        tvPrice = (AppCompatTextView) itemView.findViewById(R.id.tvPrice);

        this.listener = listener;
    }

    @Override
    public void onBind(Activity activity, Product product) {
        SkuDetails skuDetails = BillingManager.getInstance().getSkuDetails(product.getId());
        // When no SkuDetails are loaded for this id, the price text keeps whatever it showed
        // before.
        if (skuDetails != null) {
            if (tvPrice != null) tvPrice.setText(skuDetails.getPrice());
        }

        if (itemView != null)
            itemView.setOnClickListener(v -> {
                // With a null listener, taps do nothing.
                if (listener != null) listener.onProductRequested(product);
            });
    }
}
