/*
 * Sets each item's left and right offsets from its span index, splitting the spacing so every
 * column gives up the same width.
 */
package com.jalvivo.minecraft.modsandmaps.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal gap between the columns of a grid, none at its outer edges; full-width rows get none.
 * Rows are spaced by VerticalSpaceItemDecoration.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mSpacing;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        mSpanCount = spanCount;
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof GridLayoutManager.LayoutParams)) return;
        GridLayoutManager.LayoutParams gridParams = (GridLayoutManager.LayoutParams) params;
        // Items that span the whole row keep zero offsets.
        if (gridParams.getSpanSize() >= mSpanCount) return;
        int column = gridParams.getSpanIndex();
        outRect.left = column * mSpacing / mSpanCount;
        // Example with 2 columns and spacing 20: column 0 gets left 0 and right 10, and column 1
        // gets left 10 and right 0. That leaves a 20 gap between them and no outer margin.
        outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
    }
}
