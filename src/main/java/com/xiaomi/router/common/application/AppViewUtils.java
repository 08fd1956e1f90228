/*
 * Overlays extra views, such as a red-dot badge, on a target view by finding them through view
 * tags on the target's parent. addTaggedView wraps the target in a FrameLayout tagged "container"
 * the first time it runs. The show, remove and clear methods look for tagged children only when
 * the parent carries that tag. The red badge is hidden rather than removed, so showBadgeAt can
 * later find and reuse it instead of creating another.
 */
package com.xiaomi.router.common.application;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.xiaomi.router.common.widget.BadgeView;
import com.xiaomi.router.common.widget.BadgeView.Position;

public class AppViewUtils {

    public static void showBadge(View targetView, int offsetLeft, int offsetRight) {
        showBadgeAt(targetView, BadgeView.Position.POSITION_TOP_RIGHT, offsetLeft, offsetRight);
    }

    public static void showBadgeAt(View targetView, BadgeView.Position position, int offsetLeft, int offsetRight) {
        if (targetView == null) {
            return;
        }

        final String BADGE_TAG = "red_point";

        ViewParent parentTemp = targetView.getParent();
        if (!(parentTemp instanceof ViewGroup)) {
            return;
        }

        ViewGroup parent = (ViewGroup) parentTemp;

        BadgeView badge = null;

        // Reuse needs a container parent that already holds a child tagged "red_point"; otherwise
        // a new BadgeView is built for the target.
        if ("container".equals(parent.getTag())) {
            View temp = findChildByTag(parent, BADGE_TAG);
            if (temp != null) {
                badge = (BadgeView) temp;
            }
        }

        if (badge == null) {
            badge = new BadgeView(targetView.getContext(), targetView);
        }

        badge.setBadgePosition(position);
        badge.setBadgeMargin(offsetLeft, offsetRight);
        badge.show();
        // This tag is the value that later findChildByTag lookups match against.
        badge.setTag(BADGE_TAG);
    }


    /**
     * Unlike the other methods, this one does not null-check targetView. If a child with the tag
     * already exists, it is removed and re-added so it moves to the requested position with the
     * new layoutParams.
     */
    public static void addTaggedView(View targetView, String tag, FrameLayout.LayoutParams layoutParams, int index) {
        ViewParent parentTemp = targetView.getParent();

        if (!(parentTemp instanceof ViewGroup)) {
            return;
        }

        ViewGroup parent = (ViewGroup) parentTemp;

        // wrap the target in a tagged container so that extra views can be stacked on it
        if (!"container".equals(parent.getTag())) {
            ViewGroup.LayoutParams targetLayoutParams = targetView.getLayoutParams();
            int targetIndex = parent.indexOfChild(targetView);
            parent.removeView(targetView);

            FrameLayout container = new FrameLayout(targetView.getContext());
            container.setTag("container");
            container.addView(targetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(container, targetIndex, targetLayoutParams);

            parent = container;
        }

        View taggedView = findChildByTag(parent, tag);

        if (taggedView != null) {
            parent.removeView(taggedView);
        } else {
            // A new view comes from BadgeFactory, which builds one only for the download-count
            // tag.
            taggedView = BadgeFactory.createBadgeView(targetView.getContext(), tag);
        }

        // An index past the end is clamped to the end: with 2 children and index 5, the view is
        // appended at position 2.
        int taggedViewIndex = parent.getChildCount();
        if (taggedViewIndex < index) {
            parent.addView(taggedView, parent.getChildCount(), layoutParams);
        } else {
            parent.addView(taggedView, index, layoutParams);
        }

        taggedView.setTag(tag);
    }

    public static void clearBadge(View targetView) {
        removeTaggedView(targetView, "red_point");
    }

    public static void removeTaggedView(View targetView, String tag) {
        if (targetView == null) {
            return;
        }

        View taggedView = null;
        ViewParent parentTemp = targetView.getParent();
        if (!(parentTemp instanceof ViewGroup)) {
            return;
        }

        ViewGroup parent = (ViewGroup) parentTemp;
        if ("container".equals(parent.getTag())) {
            taggedView = findChildByTag(parent, tag);
            if (taggedView != null) {
                // The badge stays in the container, hidden, which lets showBadgeAt reuse it; the
                // cast assumes this child is a BadgeView.
                if (tag.equals("red_point")) {
                    ((BadgeView) taggedView).hide();
                } else {
                    parent.removeView(taggedView);
                }
            }
        }
    }

    /**
     * Searches only direct children and returns the first whose tag equals the given one, or null
     * when none does; tag must be non-null.
     */
    public static View findChildByTag(ViewGroup parent, String tag) {
        View taggedView = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (tag.equals(parent.getChildAt(i).getTag())) {
                taggedView = parent.getChildAt(i);
                break;
            }
        }
        return taggedView;
    }
}
