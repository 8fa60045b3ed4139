/*
 * Binds a "watch an ad" product row and switches it between its normal look and a loading look.
 * onBind shows the store price from BillingManager and reports taps, with the holder's adapter
 * position and the product, to the OnWatchAdListener. toggleView(false) disables the row, hides
 * its content and shows an indeterminate spinner. toggleView(true) restores the content and
 * removes the spinner.
 */
package com.jalvivo.minecraft.modsandmaps.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.SkuDetails;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.interfaces.OnWatchAdListener;
import com.jalvivo.minecraft.modsandmaps.manager.billing.BillingManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.Product;

public class ItemWatchAdsViewHolder extends BindableHolder {

    private ConstraintLayout root;
    private AppCompatTextView tvPrice;
    private ProgressBar mAdsProgress;
    private AppCompatImageView icItem;
    private AppCompatTextView tvRemoveAd, tvDescr;
    private View itemDivider;


    private OnWatchAdListener listener;

    public ItemWatchAdsViewHolder(View itemView, OnWatchAdListener listener) {
        super(itemView);

        root = (ConstraintLayout) itemView.findViewById(R.id.root);
        tvPrice = (AppCompatTextView) itemView.findViewById(R.id.tvPrice);
        mAdsProgress = (ProgressBar) itemView.findViewById(R.id.adsProgress);
        icItem = (AppCompatImageView) itemView.findViewById(R.id.icItem);
        tvRemoveAd = (AppCompatTextView) itemView.findViewById(R.id.tvRemoveAd);
        itemDivider = itemView.findViewById(R.id.itemDivider);
        tvDescr = (AppCompatTextView) itemView.findViewById(R.id.tvDescr);

        this.listener = listener;
    }

    @Override
    public void onBind(Activity activity, Product product) {
        SkuDetails skuDetails = BillingManager.getInstance().getSkuDetails(product.getId());
        if (skuDetails != null) {
            if (tvPrice != null) tvPrice.setText(skuDetails.getPrice());
        }

        if (itemView != null)
            itemView.setOnClickListener(v -> {
                // getAdapterPosition is read at click time, so it reflects moves since binding,
                // and it can be RecyclerView.NO_POSITION while the list is changing.
                if (listener != null)
                    listener.onAdWatchRequested(getAdapterPosition(), product);
            });
    }

    /**
     * Every view here is used without a null check, unlike in onBind, so the layout must contain
     * all of them.
     */
    public void toggleView(boolean isButtonEnable) {
        if (!isButtonEnable) {
            root.setEnabled(false);
            // INVISIBLE rather than GONE keeps each view's space, so the row does not change size
            // while the spinner shows.
            tvPrice.setVisibility(View.INVISIBLE);
            icItem.setVisibility(View.INVISIBLE);
            tvRemoveAd.setVisibility(View.INVISIBLE);
            itemDivider.setVisibility(View.INVISIBLE);
            tvDescr.setVisibility(View.INVISIBLE);
            mAdsProgress.setVisibility(View.VISIBLE);
            mAdsProgress.setIndeterminate(true);
        } else {
            root.setEnabled(true);
            tvPrice.setVisibility(View.VISIBLE);
            icItem.setVisibility(View.VISIBLE);
            tvRemoveAd.setVisibility(View.VISIBLE);
            itemDivider.setVisibility(View.VISIBLE);
            tvDescr.setVisibility(View.VISIBLE);
            // GONE takes the spinner out of the layout once the content is back.
            mAdsProgress.setVisibility(View.GONE);
        }
    }
}
