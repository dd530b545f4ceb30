/*
 * Spreads a fixed spacing over the columns of a grid so that every cell loses the same width.
 * Positions are counted after the header items, and the column is the position modulo spanCount.
 * Each column's left and right insets are derived from that. Whether the outer edges get spacing
 * decides which formula applies and whether the first row or the later rows get the top gap.
 */
package com.calverex.smart.gallery.fragment.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps (px) between the cells of a grid of spanCount columns; the first headerCount items
 * get none. With includeEdge the outer edges get the gap too.
 */
public class GalleryItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpanCount;
    private final int mSpacing;
    private final int mHeaderCount;
    private final boolean mIncludeEdge;

    public GalleryItemDecoration(int spanCount, int spacing, int headerCount, boolean includeEdge) {
        // A spanCount below 1 becomes 1, so the column arithmetic never divides by zero.
        mSpanCount = Math.max(1, spanCount);
        mSpacing = spacing;
        mHeaderCount = headerCount;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Headers are taken off first so they don't shift the columns of the cells after them.
        int position = parent.getChildAdapterPosition(view) - mHeaderCount;
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int column = position % mSpanCount;
        if (mIncludeEdge) {
            // With spanCount 3 and spacing 30, columns get left/right 30/10, 20/20 and 10/30.
            // Every cell loses 40 px and every inner gap is 30.
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;
            // Only the first row gets a top gap; every row gets a bottom gap, so rows are one gap
            // apart.
            if (position < mSpanCount) {
                outRect.top = mSpacing;
            }
            outRect.bottom = mSpacing;
        } else {
            // With spanCount 3 and spacing 30, columns get left/right 0/20, 10/10 and 20/0. Every
            // cell loses 20 px and every inner gap is 30.
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            // Rows after the first get the gap above them, so the grid has none at its top or
            // bottom edge.
            if (position >= mSpanCount) {
                outRect.top = mSpacing;
            }
        }
    }
}
