/*
 * Animates a view's height from 0 up to its measured full height, or from that height down to 0,
 * to expand or collapse a section. The constructor measures the target once; applyTransformation
 * then writes the scaled height into its layout params on each frame and requests layout. The
 * static expand and collapse helpers cancel any running animation, build one lasting 300 ms and
 * start it.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 展开折叠的高度动画效果实现
 */
public class ExpandAnimation extends Animation {

	int targetHeight = 0;
	View target = null;
	boolean expanding = true;

	public ExpandAnimation(View target, Boolean expandding) {
		expanding = expandding;
		this.target = target;
		if (target instanceof ListView) {
			targetHeight = measureListHeight((ListView) target);
		} else {
			// Measuring with UNSPECIFIED gives the height the view wants with no parent limit,
			// which is used as the full expanded height.
			target.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			targetHeight = target.getMeasuredHeight();
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		// With targetHeight 200 and interpolatedTime 0.25, this yields 50 when expanding and 150
		// when collapsing.
		int newHeight = (int) (expanding ? (targetHeight * interpolatedTime) : (targetHeight * (1 - interpolatedTime)));

		target.getLayoutParams().height = newHeight;
		target.requestLayout();
	}

	public static void expand(View v) {
		ExpandAnimation.expand(v, null);
	}

	public static void expand(View v, AnimationListener listener) {
		v.clearAnimation();
		ExpandAnimation anim = new ExpandAnimation(v, true);
		anim.setDuration(300);
		// Height is set to 0 before the view is made visible so it does not appear at full size
		// before the first frame.
		v.getLayoutParams().height = 0;
		v.setVisibility(View.VISIBLE);
		v.startAnimation(anim);
		anim.setAnimationListener(listener);
	}

	public static void collapse(View v) {
		ExpandAnimation.collapse(v, null);
	}

	public static void collapse(View v, AnimationListener listener) {
		v.clearAnimation();
		ExpandAnimation anim = new ExpandAnimation(v, false);
		anim.setDuration(300);
		v.setVisibility(View.VISIBLE);
		v.startAnimation(anim);
		anim.setAnimationListener(listener);
	}

	/**
	 * Sums the height of each adapter row, measured without limits, plus one divider between each
	 * pair of rows, and also writes that total into the list's layout params. Three 40 px rows
	 * with a 2 px divider give 124.
	 */
	public static int measureListHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return 0;
		}

		int height = 0;
		int count = listAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			height += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));

		return params.height;
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
