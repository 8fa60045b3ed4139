/*
 * Binds a subscription product row, whose only behaviour is to pass a tap on the whole row to the
 * listener along with the bound product.
 */
package com.jalvivo.minecraft.modsandmaps.viewholder;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.interfaces.OnProductRequestedListener;
import com.jalvivo.minecraft.modsandmaps.manager.billing.Product;

public class ItemSubscriptionViewHolder extends BindableHolder {

    private View root;
    private AppCompatTextView tvPrice;

    private OnProductRequestedListener listener;

    public ItemSubscriptionViewHolder(View itemView, OnProductRequestedListener listener) {
        super(itemView);

        root = itemView.findViewById(R.id.root);

        this.listener = listener;
    }

    @Override
    public void onBind(Activity activity, Product product) {
        // The listener is set again on each bind, so a click reports the product bound most
        // recently.
        itemView.setOnClickListener(v -> {
            if (listener != null) listener.onProductRequested(product);
        });
    }
}
