package com.jalvivo.minecraft.modsandmaps.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Half the spacing on each side of a menu tile in a flexbox row, so neighbours sit spacing apart.
 */
public class FlexboxItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;

    public FlexboxItemDecoration(int spacing) {
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = mSpacing / 2;
        outRect.right = mSpacing / 2;
    }
}
