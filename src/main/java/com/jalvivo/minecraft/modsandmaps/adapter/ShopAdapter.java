/*
 * updateList wraps the given products with an optional subscription row and a trailing survey row.
 * Each row's product id then maps to a layout resource that also serves as its view type.
 * onCreateViewHolder inflates that layout and picks a holder class, passing the purchase or
 * watch-ad listener to the holders that need one. The listeners are read when holders are created,
 * so set them before the list is shown.
 */
package com.jalvivo.minecraft.modsandmaps.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.interfaces.OnProductRequestedListener;
import com.jalvivo.minecraft.modsandmaps.interfaces.OnWatchAdListener;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.Product;
import com.jalvivo.minecraft.modsandmaps.manager.billing.PurchaseManager;
import com.jalvivo.minecraft.modsandmaps.viewholder.BindableHolder;
import com.jalvivo.minecraft.modsandmaps.viewholder.ItemCoinsViewHolder;
import com.jalvivo.minecraft.modsandmaps.viewholder.ItemNoAdsViewHolder;
import com.jalvivo.minecraft.modsandmaps.viewholder.ItemSubscriptionViewHolder;
import com.jalvivo.minecraft.modsandmaps.viewholder.ItemSurveyViewHolder;
import com.jalvivo.minecraft.modsandmaps.viewholder.ItemWatchAdsViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop rows: the subscription offer when it may be shown, the products in their order, then the
 * survey. A row's view type is its layout; regular coin packs share a grid line two by two.
 */
public class ShopAdapter extends RecyclerView.Adapter<BindableHolder> {

    /**
     * Fallback layout for every id not matched in getItemViewType; changing it changes the regular
     * packs built afterwards.
     */
    public static int COINS_REGULAR_LAYOUT = R.layout.rs_item_shop_coin_regular;

    private final AppCompatActivity mActivity;
    private final List<Product> mProducts = new ArrayList<>();
    private OnWatchAdListener mOnWatchAdListener;
    private OnProductRequestedListener mProductRequestedListener;

    public ShopAdapter(AppCompatActivity activity) {
        mActivity = activity;
    }

    public void setOnAdWatchedListener(OnWatchAdListener listener) {
        mOnWatchAdListener = listener;
    }

    public void setProductRequestedListener(OnProductRequestedListener listener) {
        mProductRequestedListener = listener;
    }

    public void updateList(List<Product> products) {
        mProducts.clear();
        // Checked on every update, so the subscription row appears or disappears with the next
        // list.
        if (SubscriptionManager.isShowBanner()) {
            // The subscription and survey rows are not store products, and only their ids matter
            // for picking a layout.
            mProducts.add(new Product(PurchaseManager.SUBSCRIPTION_SPECIAL, 0, 0));
        }
        mProducts.addAll(products);
        // The survey row is always last, even when products is empty.
        mProducts.add(new Product(PurchaseManager.SURVEY, 0, 0));
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: PRODUCT_100_COINS gives rs_item_shop_coins_small, while any id not listed here
        // gives COINS_REGULAR_LAYOUT.
        switch (mProducts.get(position).getId()) {
            case PurchaseManager.SUBSCRIPTION_SPECIAL:
                return R.layout.rs_item_shop_subscription;
            case PurchaseManager.PRODUCT_NO_ADS:
                return R.layout.rs_item_shop_remove_ads;
            case PurchaseManager.PRODUCT_WATCH_ADS:
                return R.layout.rs_item_shop_coin_ads;
            case PurchaseManager.SURVEY:
                return R.layout.survey;
            case PurchaseManager.PRODUCT_100_COINS:
                return R.layout.rs_item_shop_coins_small;
            case PurchaseManager.PRODUCT_50000_COINS:
                return R.layout.rs_item_shop_coin_big;
            default:
                return COINS_REGULAR_LAYOUT;
        }
    }

    @Override
    public BindableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id, so it can be inflated directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // The small, big and regular coin layouts all fall to the default branch and share
        // ItemCoinsViewHolder.
        switch (viewType) {
            case R.layout.rs_item_shop_subscription:
                return new ItemSubscriptionViewHolder(view, mProductRequestedListener);
            case R.layout.rs_item_shop_remove_ads:
                return new ItemNoAdsViewHolder(view, mProductRequestedListener);
            case R.layout.rs_item_shop_coin_ads:
                return new ItemWatchAdsViewHolder(view, mOnWatchAdListener);
            case R.layout.survey:
                return new ItemSurveyViewHolder(view);
            default:
                return new ItemCoinsViewHolder(view, mProductRequestedListener);
        }
    }

    @Override
    public void onBindViewHolder(BindableHolder holder, int position) {
        // Binding is left to the holder; this adapter only supplies the activity and the row's
        // product.
        holder.onBind(mActivity, mProducts.get(position));
    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }
}
