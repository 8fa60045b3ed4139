/*
 * A RecyclerView that builds its layout manager from a LayoutType and keeps at most one
 * SpacingItemDecoration of its own at a time. Grid and vertical layouts replace that decoration
 * with one sized to the column count, while a horizontal layout leaves it as it is. A grid layout
 * also gets an AdSpanSizeLookup when the adapter is an AdapterContentNativeAd, so the adapter must
 * be set before setLayoutManager for that lookup to apply.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.adapter.AdapterContentNativeAd;
import com.jalvivo.minecraft.modsandmaps.adapter.SpacingItemDecoration;

public class RecyclerViewManager extends RecyclerView {

    /**
     * The decoration this class added most recently, kept so the next grid or vertical call can
     * remove it instead of stacking spacing.
     */
    private SpacingItemDecoration mSpacingItemDecoration;

    public enum LayoutType {
        GRID,
        HORIZONTAL,
        VERTICAL
    }

    public RecyclerViewManager(Context context) {
        super(context);
    }

    public RecyclerViewManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewManager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passes a span count of 0, which GRID turns into a single column.
     */
    public void setLayoutManager(LayoutType type) {
        setLayoutManager(type, 0);
    }

    public void setLayoutManager(LayoutType type, int spanCount) {
        switch (type) {
            case GRID:
                // Example: a spanCount of 0 or -2 becomes 1, giving one column and spacing
                // computed for one column.
                if (spanCount <= 0) spanCount = 1;
                if (mSpacingItemDecoration != null) {
                    removeItemDecoration(mSpacingItemDecoration);
                }
                addItemDecoration(mSpacingItemDecoration = new SpacingItemDecoration(getContext()
                        , spanCount));
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext()
                        , spanCount);
                // Checked at this moment only; an adapter set later does not get the lookup until
                // setLayoutManager is called again.
                if (getAdapter() instanceof AdapterContentNativeAd) {
                    AdapterContentNativeAd adapter = (AdapterContentNativeAd) getAdapter();
                    gridLayoutManager.setSpanSizeLookup(new AdSpanSizeLookup(adapter, spanCount));
                }
                super.setLayoutManager(gridLayoutManager);
                break;
            case HORIZONTAL:
                // No spacing decoration is added or removed here, so one left by an earlier GRID
                // or VERTICAL call stays attached.
                super.setLayoutManager(new LinearLayoutManager(getContext(),
                        LinearLayoutManager.HORIZONTAL, false));
                break;
            case VERTICAL:
                if (mSpacingItemDecoration != null) {
                    removeItemDecoration(mSpacingItemDecoration);
                }
                addItemDecoration(mSpacingItemDecoration = new SpacingItemDecoration(getContext()
                        , 1));
                super.setLayoutManager(new LinearLayoutManager(getContext(),
                        LinearLayoutManager.VERTICAL, false));
                break;
        }
    }
}
