/*
 * Lets a GridLayoutManager give each position the adapter reports as an ad a full row, while other
 * items fill one column each.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jalvivo.minecraft.modsandmaps.adapter.AdapterContentNativeAd;

/**
 * Native ad rows take the whole grid row; items take one column.
 */
public class AdSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final AdapterContentNativeAd mAdapter;
    /**
     * Must equal the grid's span count so an ad fills its row exactly.
     */
    private final int mSpanCount;

    public AdSpanSizeLookup(AdapterContentNativeAd adapter, int spanCount) {
        mAdapter = adapter;
        mSpanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        return mAdapter.isAdPosition(position) ? mSpanCount : 1;
    }
}
