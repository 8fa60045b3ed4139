/*
 * Adds a right gap after each tab of a horizontal RecyclerView except the last.
 */
package com.jalvivo.minecraft.modsandmaps.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap between the favourite tabs of a horizontal row, none after the last.
 */
public class SpacingItemFavorite extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public SpacingItemFavorite(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // For 3 items, positions 0 and 1 get mSpace on the right and position 2 gets none; a view
        // with no adapter position, or a list with no adapter, gets no offset.
        if (adapter != null && position != RecyclerView.NO_POSITION && position < adapter.getItemCount() - 1)
            outRect.right = mSpace;
    }
}
