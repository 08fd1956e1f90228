/*
 * Draws a divider after each visible child of a RecyclerView and reserves room for it through item
 * offsets. onDraw picks the pass from the orientation: a vertical list gets a line under each
 * child from drawHorizontal, and a horizontal list gets a stripe to the right of each child from
 * drawVertical. The stripe thickness is dividerSize, or the drawable's intrinsic height when
 * dividerSize is zero or negative.
 */
package com.xiaomi.router.common.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private static final int[] ATTRS = new int[] { android.R.attr.listDivider,	android.R.attr.dividerHeight };

	public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
	public static final int VERTICAL = RecyclerView.VERTICAL;

	private int orientation;

	private Drawable divider;
	private int dividerSize = 0;
	private int dividerPadding = 0;

	/**
	 * setOrientation runs after the fields are stored, so an orientation other than HORIZONTAL or
	 * VERTICAL makes the constructor throw IllegalArgumentException.
	 */
	public DividerItemDecoration(int orientation, Drawable divider, int dividerSize, int dividerPadding) {
		this.divider = divider;
		this.dividerSize = dividerSize;
		this.dividerPadding = dividerPadding;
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
			drawHorizontal(c, parent);
		} else {
			drawVertical(c, parent);
		}
	}

	/**
	 * Each stripe starts at the child's right edge plus its right margin. It runs from the
	 * parent's top padding plus dividerPadding down to the height minus the bottom padding, so
	 * dividerPadding applies only at the top end here.
	 */
	public void drawVertical(Canvas c, RecyclerView parent) {
		final int left = parent.getPaddingTop();
		final int right = parent.getHeight() - parent.getPaddingBottom();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
			final int offset = child.getRight() + params.rightMargin;

			int dividerSizeCalc;

			// A non-positive size falls back to the drawable's own height, so dividerSize 0 with a
			// 2px drawable gives a 2px stripe.
			if(dividerSize <= 0){
				dividerSizeCalc = divider.getIntrinsicHeight();
			} else {
				dividerSizeCalc = dividerSize;
			}

			divider.setBounds(offset, left + dividerPadding,
					offset + dividerSizeCalc, right);
			divider.draw(c);
		}
	}

	public void drawHorizontal(Canvas c, RecyclerView parent) {
		final int top = parent.getPaddingLeft();
		final int bottom = parent.getWidth() - parent.getPaddingRight();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
			final int offset = child.getBottom() + params.bottomMargin;

			int dividerSizeCalc;

			if(dividerSize <= 0){
				dividerSizeCalc = divider.getIntrinsicHeight();
			} else {
				dividerSizeCalc = dividerSize;
			}

			// The line is inset by dividerPadding at both ends: with width 300, no side padding
			// and dividerPadding 16, it spans x 16 to 284.
			divider.setBounds(top + dividerPadding, offset,
					bottom - dividerPadding, offset + dividerSizeCalc);
			divider.draw(c);
		}
	}

	/**
	 * Reserves dividerSize as given, below each item in a vertical list or to its right in a
	 * horizontal one, without the intrinsic-height fallback used when drawing, so a size of 0
	 * reserves no room.
	 */
	@Override
	public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
		if (orientation == VERTICAL) {
			outRect.set(0, 0, 0, dividerSize);
		} else {
			outRect.set(0, 0, dividerSize, 0);
		}
	}
}
