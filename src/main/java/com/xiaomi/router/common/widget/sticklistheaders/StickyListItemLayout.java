/*
 * Hosts one list row: an item view stacked under an optional header view, or under a drawn divider
 * band when there is no header. setItemAndHeader swaps children in place so a row can be reused.
 * onMeasure adds the header or divider height to the item height. onLayout places the item below
 * that top band and records the band's height. dispatchDraw paints the divider over the band after
 * the children.
 */
package com.xiaomi.router.common.widget.sticklistheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class StickyListItemLayout extends ViewGroup {

	View header;
	/**
	 * Height of the top band from the last onLayout: the header's measured height, dividerHeight,
	 * or 0.
	 */
	int headerHeight;

	View item;

	Drawable divider;
	int dividerHeight;

	StickyListItemLayout(Context context) {
		super(context);
	}

	public boolean hasHeader() {
		return header != null;
	}

	public View getItem() {
		return item;
	}

	public View getHeader() {
		return header;
	}

	void setItemAndHeader(View item, View header, Drawable divider,
			int dividerHeight) {
		if (item == null) {
			throw new NullPointerException("List view item must not be null.");
		}
		// A view can have only one parent, so the new item is detached from any other ViewGroup
		// before addView.
		if (this.item != item) {
			removeView(this.item);
			this.item = item;
			ViewParent parent = item.getParent();
			if (parent != null && parent != this
					&& parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(item);
			}
			addView(item);
		}

		if (this.header != header) {
			if (this.header != null) {
				removeView(this.header);
			}
			this.header = header;
			if (header != null) {
				addView(header);
			}
		}

		// dividerHeight is updated only when the drawable instance changes.
		if (this.divider != divider) {
			this.divider = divider;
			this.dividerHeight = dividerHeight;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		int heightSpec;

		if (header != null) {
			LayoutParams lp = header.getLayoutParams();
			// Only a positive fixed height measures the header exactly. Wrap or match values
			// measure it unbounded.
			if (lp != null && lp.height > 0) {
				heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			} else {
				heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			}
			header.measure(widthSpec, heightSpec);
			height += header.getMeasuredHeight();
		} else if (divider != null && item.getVisibility() != GONE) {
			height += dividerHeight;
		}

		final LayoutParams itemLp = item.getLayoutParams();
		// A gone item is measured to 0 and adds nothing. For example, a 40-pixel header above a
		// gone item gives a 40-pixel row.
		if (item.getVisibility() == GONE) {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
			item.measure(widthSpec, heightSpec);
		} else if (itemLp != null && itemLp.height >= 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(itemLp.height, MeasureSpec.EXACTLY);
			item.measure(widthSpec, heightSpec);
			height += item.getMeasuredHeight();
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			item.measure(widthSpec, heightSpec);
			height += item.getMeasuredHeight();
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getWidth();
		int height = getHeight();
		if (header != null) {
			final int headerHeight = header.getMeasuredHeight();
			header.layout(0, 0, width, headerHeight);
			this.headerHeight = headerHeight;
			item.layout(0, headerHeight, width, height);
		} else if (divider != null) {
			divider.setBounds(0, 0, width, dividerHeight);
			this.headerHeight = dividerHeight;
			item.layout(0, dividerHeight, width, height);
		} else {
			this.headerHeight = 0;
			item.layout(0, 0, width, height);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (header == null && divider != null && item.getVisibility() != GONE) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				// Clipping to the band keeps the divider drawing inside it on these older
				// platforms.
				canvas.clipRect(0, 0, getWidth(), dividerHeight);
			}
			divider.draw(canvas);
		}
	}
}
