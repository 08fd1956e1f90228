/*
 * Shows and removes red-point badges on views. A badge is reused only when the view's parent is
 * tagged "container" and already holds a child tagged "red_point"; otherwise a new BadgeView is
 * made for the view. Removal unwraps the view from such a container and puts it back in the
 * container's place.
 */
package com.xiaomi.router.common.application;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.xiaomi.router.common.widget.BadgeView;

public class BadgeUtil {
	/**
	 * 在view的右上角显示红点
	 * @param view	view
	 * @param xOffset	x偏移量
	 * @param yOffset	y偏移量
	 */
	public static void showBadge(View view, int xOffset, int yOffset) {
		showBadgeAt(view, BadgeView.Position.POSITION_TOP_RIGHT, xOffset, yOffset);
	}

	/**
	 * 在view的指定位置显示红点
	 * @param view	view
	 * @param position	位置
	 * @param xOffset	x偏移量
	 * @param yOffset	y偏移量
	 */
	public static void showBadgeAt(View view, BadgeView.Position position, int xOffset, int yOffset) {
		// A null view, or one without a ViewGroup parent, gets no badge.
		if (view == null) {
			return;
		}

		ViewParent parentView = view.getParent();
		if (parentView instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) parentView;
			// 检查其父view是否有红点
			View redPointView = null;
			// Existing red points are looked up only inside a parent tagged "container"; any other
			// parent always leads to a new BadgeView.
			if ("container".equals(parent.getTag())) {
				redPointView = findChildByTag(parent, "red_point");
			}

			BadgeView redPoint;

			if (redPointView == null) {
				// parent中没有红点view，需要自己动态添加
				redPoint = new BadgeView(view.getContext(), view);

			} else {
				redPoint = (BadgeView)redPointView;
			}
			redPoint.setBadgePosition(position);
			redPoint.setBadgeMargin(xOffset, yOffset);
			redPoint.show();
			// This tag is what findChildByTag matches when a later call searches a "container"
			// parent for an existing red point.
			redPoint.setTag("red_point");
		}
	}

	/**
	 * 隐藏view的红点，如果view中没有红点，则什么都不做
	 * @param view	view
	 */
	public static void removeBadge(View view) {
		unwrapFromContainer(view, "red_point");
	}

	/**
	 * 如果view用容器包起来了，就把view从容器中分离出来，不包含view的红点
	 * @param view view
	 */
	public static void unwrapFromContainer(View view, String tagToSkips) {
		if (view == null) {
			return;
		}
		ViewParent p = view.getParent();
		if (p instanceof ViewGroup) {
			ViewGroup container = (ViewGroup)p;
			// Views whose parent is not tagged "container" are left as they are.
			if ("container".equals(container.getTag())) {
				ViewGroup parent = (ViewGroup) container.getParent();
				// The index is read before the container is removed, so the view is re-added at
				// the container's old position among its siblings.
				int containerIdx = parent.indexOfChild(container);
				container.removeView(view);
				parent.removeView(container);

				// The view takes the container's layout params, so it fills the space the
				// container had.
				view.setLayoutParams(container.getLayoutParams());
				parent.addView(view, containerIdx);
			}
		}
	}

	/**
	 * Returns the first direct child whose tag equals the given tag, or null. The tag must be
	 * non-null, but children without a tag are simply skipped.
	 */
	public static View findChildByTag(ViewGroup parent, String tag) {
		for (int i = 0; i < parent.getChildCount(); ++i) {
			if (tag.equals(parent.getChildAt(i).getTag())) {
				return parent.getChildAt(i);
			}
		}
		return null;
	}
}
