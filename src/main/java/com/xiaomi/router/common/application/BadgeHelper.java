/*
 * Shows red-point badges through BadgeView and attaches tagged overlay views next to a target
 * view. attachTaggedView moves the target into a new FrameLayout tagged "container", at the
 * target's old index and with its old layout params, and then adds the overlay inside that
 * wrapper. showBadge only finds and reuses an earlier badge when the target already sits in such a
 * container. detachTaggedView undoes the wrapping. Views are found again only through their string
 * tags.
 */
package com.xiaomi.router.common.application;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.xiaomi.router.common.widget.BadgeView;

public class BadgeHelper {

	/**
	 * The convenience overloads all funnel into the four-argument form. By default the position is
	 * top-right and both offsets are 0, and a single offset is used for both axes.
	 */
	public static void showBadge(View target) {
		showBadge(target,0);
	}
	
	public static void showBadge(View target,int offset) {
		showBadge(target,offset,offset);
	}
	
	public static void showBadge(View target,int xOffset,int yOffset) {
		showBadge(target,BadgeView.Position.POSITION_TOP_RIGHT,xOffset,yOffset);
	}
	
	public static void showBadge(View target,BadgeView.Position position) {
		showBadge(target,position,0);
	}
	
	public static void showBadge(View target,BadgeView.Position position,int offset) {
		showBadge(target,position,offset,offset);
	}
	
	/**
	 * Does nothing when the target is null or has no ViewGroup parent. Otherwise it reuses a
	 * red-point badge found among the container's children, or creates a new BadgeView bound to
	 * the target. It then applies the position and margins, shows the badge and tags it so later
	 * calls can find it.
	 */
	public static void showBadge(View target,BadgeView.Position position,int xOffset,int yOffset) {
		if (target == null) return;
		BadgeView badgeView = null;
		ViewParent parent = target.getParent();
		if(parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			if (CONTAINER.equals(group.getTag())) {
				badgeView = (BadgeView) findChildByTag(group,RED_POINT_BADGE);
			}
			if (badgeView == null) {
				badgeView = new BadgeView(target.getContext(),target);
			}
			badgeView.setBadgePosition(position);
			badgeView.setBadgeMargin(xOffset,yOffset);
			badgeView.show();
			badgeView.setTag(RED_POINT_BADGE);
		}	
		
	}
	
	public static void hideRedPoint(View target) {
		detachTaggedView(target,RED_POINT_BADGE);
	}
	
	private static final String CONTAINER = "container";
	private static final String RED_POINT_BADGE = "red_point";
	
	/**
	 * Checks only direct children and returns the first one whose tag equals the given tag, or
	 * null when none does.
	 */
	public static View findChildByTag(ViewGroup group,String tag) {
		for (int i = 0;i < group.getChildCount();i ++) {
			if (tag.equals(group.getChildAt(i).getTag())) {
				return group.getChildAt(i);
			}
		}
		return null;
	}
	
	/**
	 * Wraps the target at most once: if the parent already carries the container tag, no second
	 * FrameLayout is added. The wrapper takes the target's original index and layout params, so
	 * the target's siblings keep their layout, and the target fills the wrapper.
	 */
	public static void attachTaggedView(View target,String tag,FrameLayout.LayoutParams childLayoutParams,int marginPos) {
		ViewParent parent = target.getParent();
		if (parent instanceof ViewGroup) {
			ViewGroup container = (ViewGroup) parent;
			if (!CONTAINER.equals(container.getTag())) {
				ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
				int index = container.indexOfChild(target);
				container.removeView(target);
				FrameLayout newParent = new FrameLayout(target.getContext());
				newParent.setTag(CONTAINER);
				FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
				newParent.addView(target,frameLayoutParams);
				container.addView(newParent,index,layoutParams);
				container = newParent;
			}
			
			// An existing child with this tag is removed and added back, so its position is set
			// again. Only a missing child is built by OngoingBadgeFactory.
			View child = findChildByTag(container,tag);
			if (child != null) {
				container.removeView(child);
			} else {
				child = OngoingBadgeFactory.createOngoingBadge(target.getContext(),tag);
			}
			// The insertion index is clamped to the child count. For example, a wrapper holding
			// only the target (1 child) with marginPos 2 inserts at index 1.
			container.addView(child, container.getChildCount() < marginPos ? container.getChildCount() : marginPos,childLayoutParams);
			child.setTag(tag);
		}
	}
	
	// Unwraps the target from its tagged container; the tag itself is not consulted.
	public static void detachTaggedView(View target,String tag) {
		if (target == null) return;
		ViewParent parent = target.getParent();
		if (parent instanceof ViewGroup) {
			ViewGroup container = (ViewGroup) parent;
			if (CONTAINER.equals(container.getTag())) {
				// The target goes back into the grandparent at the wrapper's old index and takes
				// over the wrapper's layout params. This restores the layout that attachTaggedView
				// replaced.
				ViewGroup grandParent = (ViewGroup) container.getParent();
				int index = grandParent.indexOfChild(container);
				container.removeView(target);
				grandParent.removeView(container);
				target.setLayoutParams(container.getLayoutParams());
				grandParent.addView(target,index);
			}
		}
	}
}
