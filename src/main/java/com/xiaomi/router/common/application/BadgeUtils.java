/*
 * Adds and removes badge views over an existing view by reparenting it. addBadge puts a
 * FrameLayout tagged "container" in the target's place in its parent, keeping the target's index
 * and layout params. Badge children sit beside the target in that container and are found again by
 * tag, and unwrapBadge undoes the wrap. The red-point methods all funnel into
 * addRedPointAtMargins, which reuses a "red_point" child when the parent is such a container and
 * otherwise makes a new BadgeView, then sets position and margins and shows it.
 */
package com.xiaomi.router.common.application;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.xiaomi.router.common.widget.BadgeView;

public class BadgeUtils {

    /**
     * Returns the first direct child whose tag equals the given string, or null; tag must be
     * non-null, and children with null tags never match.
     */
    public static View findChildByTag(ViewGroup container, String tag) {
        for (int i = 0; i < container.getChildCount(); ++i) {
            if (tag.equals(container.getChildAt(i).getTag())) {
                return container.getChildAt(i);
            }
        }
        return null;
    }

    public static void unwrapRedPoint(View target) {
        unwrapBadge(target, "red_point");
    }

    /**
     * Acts only when the target's parent is tagged "container": the target takes back the
     * container's index and layout params in the grandparent, and the container, with any badges
     * still inside it, is dropped.
     */
    public static void unwrapBadge(View target, String badgeTag) {
        if (target == null) return;
        ViewParent parent = target.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentViewGroup = (ViewGroup) parent;
            if ("container".equals(parentViewGroup.getTag())) {
                ViewGroup superStructure = (ViewGroup) parentViewGroup.getParent();
                int targetInSuperIdx = superStructure.indexOfChild(parentViewGroup);
                // The target is detached first so it has no parent when it is added to the
                // grandparent.
                parentViewGroup.removeView(target);
                superStructure.removeView(parentViewGroup);
                target.setLayoutParams(parentViewGroup.getLayoutParams());
                superStructure.addView(target, targetInSuperIdx);
            }
        }
    }

    public static void addRedPoint(View target) {
        addRedPointMargin(target, 0);
    }

    public static void addRedPointMargin(View target, int margin) {
        addRedPointMargins(target, margin, margin);
    }

    public static void addRedPointMargins(View target, int marginX, int marginY) {
        addRedPointAtMargins(target, BadgeView.Position.POSITION_TOP_RIGHT, marginX, marginY);
    }

    public static void addRedPointAt(View target, BadgeView.Position position) {
        addRedPointAtMargin(target, position, 0);
    }

    public static void addRedPointAtMargin(View target, BadgeView.Position position, int margin) {
        addRedPointAtMargins(target, position, margin, margin);
    }

    public static void addRedPointAtMargins(View target, BadgeView.Position position, int marginX, int marginY) {
        if (target == null) return;
        ViewParent parent = target.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) parent;
            View redPoint = null;
            // When the parent is not a container no search is made, so a new BadgeView is created;
            // a child found by tag here must be a BadgeView, since it is cast below.
            if ("container".equals(container.getTag())) redPoint = findChildByTag(container, "red_point");
            if (redPoint == null) redPoint = new BadgeView(target.getContext(), target);

            BadgeView redPointView = (BadgeView) redPoint;
            redPointView.setBadgePosition(position);
            redPointView.setBadgeMargin(marginX, marginY);
            redPointView.show();
            redPoint.setTag("red_point");
        }
    }

    /**
     * 为view 添加 number badge
     */
    public static void addBadge(View target, String tag, FrameLayout.LayoutParams layoutParams, int pos) {
        ViewParent parent = target.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) parent;
            // Wraps only once, so later calls see the container and go straight to the badge
            // lookup.
            if (!"container".equals(container.getTag())) {
                // The original params and index are captured before removal so the container takes
                // exactly the target's old slot.
                ViewGroup.LayoutParams rawLayoutparams = target.getLayoutParams();
                int targetViewIdx = container.indexOfChild(target);
                container.removeView(target);

                container = new FrameLayout(target.getContext());
                container.setTag("container");
                container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ((ViewGroup) parent).addView(container, targetViewIdx, rawLayoutparams);
            }
            View badgeView = findChildByTag((ViewGroup)container, tag);
            if (badgeView == null) {
                badgeView = DownloadBadgeFactory.createBadgeView(target.getContext(), tag);
            } else {
                ((ViewGroup)container).removeView(badgeView);
            }
            // Clamps pos to the child count after any removal; e.g. with the target plus one
            // badge, removing the badge leaves 1, so pos 5 becomes 1 and the badge goes after the
            // target.
            pos = pos > ((ViewGroup)container).getChildCount() ? ((ViewGroup)container).getChildCount() : pos;
            ((ViewGroup)container).addView(badgeView, pos, layoutParams);
            badgeView.setTag(tag);
        }
    }

}
