/*
 * Draws a divider Drawable after each visible child of a RecyclerView and reserves room for it:
 * below children in vertical mode, to their right in horizontal mode. onDraw picks the drawing
 * routine from the orientation, which setOrientation limits to the two constants. getItemOffsets
 * adds dividerHeight to each item's bottom or right edge so the divider has space.
 */
package com.xiaomi.router.common.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * Advanced RecyclerView.ItemDecoration which supports horizontal and vertical orientation, with custom divider Drawable, custom size and custom inset
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Current orientation. Either {@link #HORIZONTAL} or {@link #VERTICAL}.
     */
    private int orientation;

    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 0;

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider,
            android.R.attr.dividerHeight
    };

    private Drawable divider;

    /**
     * Thickness in px. When positive, it replaces the drawable's intrinsic height for drawing, and
     * it is the only value used for the item offsets.
     */
    private int dividerHeight;

    /**
     * Space trimmed from both ends of each divider along its length.
     */
    private int dividerInset;

    public ListDividerDecoration(int orientation, Drawable divider, int dividerHeight, int dividerInset) {
        this.divider = divider;
        this.dividerHeight = dividerHeight;
        this.dividerInset = dividerInset;
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // Dividers span the parent width inside its padding; with width 400, 16 px padding on each
        // side and an inset of 10, they run from x 26 to x 374.
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Each divider starts just past the child's bottom margin, inside the space that
            // getItemOffsets reserves.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + (dividerHeight > 0 ? dividerHeight : divider.getIntrinsicHeight());
            divider.setBounds(left + dividerInset, top, right - dividerInset, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Horizontal mode mirrors this: each divider starts right of the child's right margin
            // and spans the parent height inside its padding, trimmed by the inset.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + (dividerHeight > 0 ? dividerHeight : divider.getIntrinsicHeight());
            divider.setBounds(left, top + dividerInset, right, bottom - dividerInset);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }
}
