/*
 * Gives every grid cell the same gap of margin_half pixels on all sides by splitting each gap
 * between neighbours by span index; only the first row gets a top gap.
 */
package com.jalvivo.minecraft.modsandmaps.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.R;

/**
 * Equal gaps around the cells of a list or grid of spanCount columns, outer edges included; a
 * cell spanning several columns (a native ad row) takes their share of the gap.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;
    private final int mSpanCount;

    public SpacingItemDecoration(Context context, int spanCount) {
        mSpacing = context.getResources().getDimensionPixelSize(R.dimen.margin_half);
        // Clamped to 1 so the divisions in getItemOffsets never divide by zero.
        mSpanCount = Math.max(spanCount, 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int column = 0;
        int spanSize = 1;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof GridLayoutManager.LayoutParams) {
            column = ((GridLayoutManager.LayoutParams) params).getSpanIndex();
            spanSize = ((GridLayoutManager.LayoutParams) params).getSpanSize();
        }
        // With spacing 16 and 2 columns, column 0 gets left 16 and right 8, and column 1 gets left
        // 8 and right 16, so inner gaps add up to 16 like the outer ones.
        outRect.left = mSpacing - column * mSpacing / mSpanCount;
        outRect.right = Math.min(column + spanSize, mSpanCount) * mSpacing / mSpanCount;
        // After a two-span cell at position 0, position 1 sits in column 0 of row two, so the
        // column == position test keeps its top gap off.
        if (position < mSpanCount && column == position) outRect.top = mSpacing;
        outRect.bottom = mSpacing;
    }
}
