/*
 * Draws a divider below each album row of a vertical RecyclerView. getItemOffsets reserves the
 * space under each row, and onDraw paints the drawable into that space. Both methods skip the last
 * adapter item in the same way, so the space and the drawing stay in step. A missing drawable
 * reserves nothing and draws nothing.
 */
package com.calverex.smart.gallery.fragment.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider (the drawable's intrinsic height) under every album row but the last.
 */
public class AlbumItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    public AlbumItemDecoration(Context context, @DrawableRes int dividerRes) {
        mDivider = ContextCompat.getDrawable(context, dividerRes);
    }

    private int dividerHeight() {
        // A drawable with no intrinsic height reports -1 and then still gets 1 px; a missing
        // drawable gives 0.
        return mDivider == null ? 0 : Math.max(1, mDivider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // getChildAdapterPosition gives -1 for a view no longer in the adapter. With 0 items the
        // last index is also -1, so such a view gets no space.
        boolean last = position == state.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : dividerHeight());
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        // The divider spans the list's width inside its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Same test as in getItemOffsets, so no divider is drawn where no space was reserved.
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            // The band starts at the child's bottom edge and fills the gap that getItemOffsets
            // left below it.
            int top = child.getBottom();
            mDivider.setBounds(left, top, right, top + dividerHeight());
            mDivider.draw(c);
        }
    }
}
