/*
 * Shop screen showing the coin balance and a two-column grid of products from PurchaseManager.
 * Rewards come two ways: a rewarded video, which adds the remote-config default reward through
 * PurchaseManager.addCoins, or a purchase through BillingManager. updateProductsList builds a
 * fresh ShopAdapter, wires its ad-watched and product-requested callbacks, then sets the layout
 * manager, decorations and adapter in that order. Buying the no-ads product sets
 * Config.REMOVE_ADS, stores "remove_ads" in preferences and rebuilds the list.
 */
package com.jalvivo.minecraft.modsandmaps.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityMain;
import com.jalvivo.minecraft.modsandmaps.activity.ActivitySettings;
import com.jalvivo.minecraft.modsandmaps.adapter.GridSpacingItemDecoration;
import com.jalvivo.minecraft.modsandmaps.adapter.ShopAdapter;
import com.jalvivo.minecraft.modsandmaps.adapter.VerticalSpaceItemDecoration;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractVideoRewarded;
import com.jalvivo.minecraft.modsandmaps.dialogs.RewardDialogFragment;
import com.jalvivo.minecraft.modsandmaps.interfaces.RewardedAdCallback;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseRemoteConfigManager;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.BillingManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.Product;
import com.jalvivo.minecraft.modsandmaps.manager.billing.PurchaseManager;
import com.jalvivo.minecraft.modsandmaps.viewholder.ItemWatchAdsViewHolder;
import com.safedk.android.utils.Logger;

import java.util.List;

public class FragmentShop extends FragmentAbstract {

    private final String TAG = "FragmentShop";
    private AppCompatTextView mTvBalance;
    private RecyclerView mRecyclerView;
    private ShopAdapter mAdapter;
    private AppCompatImageView ivSettings;
    private AbstractVideoRewarded mAbstractVideoRewarded;

    public static FragmentShop getInstance() {
        return new FragmentShop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);

        this.mTvBalance = view.findViewById(R.id.tvBalance);
        this.mRecyclerView = view.findViewById(R.id.recycleView);
        this.ivSettings = view.findViewById(R.id.ivSearchBg);

        // init registers the balance observer and preloads an ad; updateProductsList then builds
        // the adapter and sets up the grid.
        init();
        updateProductsList();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAdapter stays null when the layout has no RecyclerView, hence the check; otherwise
        // every row is rebound on each resume.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    private void init() {
        // Tied to the view lifecycle, so the observer is dropped when the view is destroyed and
        // registered again each time a view is created.
        PurchaseManager.getBalance().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer balance) {
                mTvBalance.setText(String.valueOf(balance));
            }
        });

        this.mAbstractVideoRewarded = AbstractVideoRewarded.getInstance();
        this.mAbstractVideoRewarded.preloadAd();

        if (ivSettings != null) {
            this.ivSettings.setOnClickListener(
                    v -> safedk_FragmentShop_startActivity_030708786890a9b7dc80dcd9e2b260da(this, new Intent(requireContext(), ActivitySettings.class))
            );
        }
    }

    private void setupLayoutManager() {
        if (mRecyclerView != null) {
            // Two spans per row. CustomSpanSizeLookup gives COINS_REGULAR_LAYOUT items one span,
            // so two fit side by side, and every other view type a full row.
            GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 2);
            layoutManager.setSpanSizeLookup(new CustomSpanSizeLookup(mAdapter));
            mRecyclerView.setLayoutManager(layoutManager);
        }
    }

    private void setupItemDecorations() {
        // Clearing first stops spacing from stacking up when updateProductsList runs again after a
        // no-ads purchase.
        clearItemDecorations();
        addItemDecoration(10, true);
        addItemDecoration(7, false);
    }

    private void clearItemDecorations() {
        if (mRecyclerView != null) {
            while (mRecyclerView.getItemDecorationCount() > 0) {
                mRecyclerView.removeItemDecorationAt(0);
            }
        }
    }

    private void addItemDecoration(int spaceDp, boolean isVertical) {
        if (mRecyclerView != null) {
            // Converts dp to pixels with the display density, truncating the result. Example: 10dp
            // at density 2.0 gives 20 pixels.
            int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp, getResources().getDisplayMetrics());
            RecyclerView.ItemDecoration decoration = isVertical
                    ? new VerticalSpaceItemDecoration(space)
                    : new GridSpacingItemDecoration(2, space);
            mRecyclerView.addItemDecoration(decoration);
        }
    }

    private void updateAdapter(List<Product> products) {
        if (mRecyclerView != null) {
            mAdapter.updateList(products);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    private void updateProductsList() {
        if (mRecyclerView == null) {
            return;
        }

        List<Product> products = PurchaseManager.getProducts();
        // A new adapter is built on every call and only then passed to the span lookup in
        // setupLayoutManager, so the lookup always reads the adapter actually attached.
        mAdapter = new ShopAdapter((AppCompatActivity) requireActivity());
        mAdapter.setOnAdWatchedListener((position, product) -> {

            // The progress callback is replaced on each watch request. While busy, the requesting
            // row's ItemWatchAdsViewHolder is toggled off, and it is toggled back on when idle. If
            // that row is off screen, no view holder is found and nothing changes.
            this.mAbstractVideoRewarded.setProgressCallback((isBusy) -> {
                RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
                if (viewHolder instanceof ItemWatchAdsViewHolder) {
                    if (isBusy) {
                        ((ItemWatchAdsViewHolder) viewHolder).toggleView(false);
                    } else {
                        ((ItemWatchAdsViewHolder) viewHolder).toggleView(true);
                    }
                }
            });

            // On success the product's reward is granted through onAdsReward; onFailure is empty,
            // so a failed load changes nothing.
            this.mAbstractVideoRewarded.loadStandardAd(requireActivity(), new RewardedAdCallback() {
                @Override
                public void onCallback() {
                    onAdsReward(product);
                }

                @Override
                public void onFailure() {

                }
            });

        });
        mAdapter.setProductRequestedListener(this::onProductRequest);

        if (mRecyclerView != null) {
            setupLayoutManager();
            setupItemDecorations();
            updateAdapter(products);
        }
    }

    private void onAdsReward(Product product) {
        try {
            // Any exception from crediting coins or showing the dialog is caught and printed, so
            // the ad callback never propagates it.
            PurchaseManager.addCoins(FirebaseRemoteConfigManager.getInstance().getAdDefaultReward());
            RewardDialogFragment.newInstance(product).onShow(requireActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onProductRequest(Product product) {
        // Runs a purchase flow for the product's id. The callback acts only on an OK response with
        // a non-null list, and handles each entry in the PURCHASED state on its own, so the dialog
        // and forwarding repeat once per such entry.
        BillingManager.getInstance().queryPurchase(requireActivity(), new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            // No-ads is recognised either by the id "no_ads" or by the product's
                            // own flag. The list is then rebuilt so the shop reflects the new
                            // state.
                            if (product.getId().equals("no_ads") || product.isNoAds()) {
                                Config.REMOVE_ADS = true;
                                SharedPreferenceManager.getInstance().putBoolean("remove_ads", true);
                                updateProductsList();
                            }
                            RewardDialogFragment.newInstance(product).show(getChildFragmentManager(), "RewardDialog");

                            FragmentActivity activity = getActivity();
                            // The full billing result and purchase list are forwarded to
                            // ActivityMain; other host activities are not told.
                            if (activity instanceof ActivityMain) {
                                ((ActivityMain) activity).onPurchasesUpdated(billingResult, purchases);
                            }
                        }
                    }
                }
            }
        }, product.getId());
    }

    /**
     * Logs a debug line through the imported Logger, returns without doing anything for a null
     * intent, and otherwise calls startActivity on the given fragment.
     */
    public static void safedk_FragmentShop_startActivity_030708786890a9b7dc80dcd9e2b260da(FragmentShop p0, Intent p1) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/jalvivo/minecraft/modsandmaps/fragment/FragmentShop;->startActivity(Landroid/content/Intent;)V");
        if (p1 == null) {
            return;
        }
        p0.startActivity(p1);
    }

    /**
     * Holds the adapter passed in at construction and asks it for each position's view type to
     * decide how many of the two spans the item takes.
     */
    private static class CustomSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final RecyclerView.Adapter adapter;

        CustomSpanSizeLookup(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getSpanSize(int position) {
            int viewType = adapter.getItemViewType(position);
            return viewType == ShopAdapter.COINS_REGULAR_LAYOUT ? 1 : 2;
        }
    }
}
