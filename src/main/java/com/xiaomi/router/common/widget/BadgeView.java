/*
 * Places a badge over its target in show(), by way of attach. If the target's parent is a
 * FrameLayout, the badge is added to it; otherwise a new FrameLayout takes the target's index and
 * layout params and holds both. applyLayoutParams turns position and margins into FrameLayout
 * params and runs on every setter and on each show. hide only changes visibility and leaves the
 * wrapper in place.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red badge shown on a corner of a target view. The first show wraps the target in a
 * FrameLayout in the target's place, so the badge can be laid over it.
 */
public class BadgeView extends TextView {

    public enum Position {
        POSITION_TOP_LEFT,
        POSITION_TOP_RIGHT,
        POSITION_BOTTOM_LEFT,
        POSITION_BOTTOM_RIGHT,
        POSITION_CENTER
    }

    private final View target;
    private Position badgePosition = Position.POSITION_TOP_RIGHT;
    private int horizontalMargin;
    private int verticalMargin;
    /**
     * Set once attach has placed the badge; it stays false while the target has no ViewGroup
     * parent, so each show tries again.
     */
    private boolean attached;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        // 8 dp is only a minimum, so an empty badge is a small round dot and text makes it grow.
        int size = dipToPixels(8);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.parseColor("#FFFF5C40"));
        setBackground(dot);
        setMinWidth(size);
        setMinHeight(size);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public void setBadgePosition(Position position) {
        badgePosition = position;
        applyLayoutParams();
    }

    public Position getBadgePosition() {
        return badgePosition;
    }

    /**
     * Distances in pixels from the target's edges that the badge keeps.
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        horizontalMargin = horizontal;
        verticalMargin = vertical;
        applyLayoutParams();
    }

    public void show() {
        if (!attached) {
            attach();
        }
        // Reapplied after attach, so position and margins set before the badge had a parent still
        // hold.
        applyLayoutParams();
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void attach() {
        ViewParent parent = target.getParent();
        // A target with no ViewGroup parent leaves the badge without a parent, so show makes it
        // visible but nothing is drawn.
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        if (group instanceof FrameLayout) {
            // A FrameLayout parent can hold the badge beside the target.
            group.addView(this);
        } else {
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            // The target has to leave its parent before the container can take it, since a view
            // can have only one parent.
            group.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            // The wrapper takes the target's slot and params, so sibling order and the parent's
            // layout stay as before.
            group.addView(container, index, params);
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(this);
        }
        attached = true;
    }

    private void applyLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins go only on the edges the gravity pins to; for example, top right with
        // setBadgeMargin(4, 2) gives right 4 and top 2, and POSITION_CENTER ignores both.
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.setMargins(horizontalMargin, verticalMargin, 0, 0);
                break;
            case POSITION_TOP_RIGHT:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.setMargins(0, verticalMargin, horizontalMargin, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                params.setMargins(horizontalMargin, 0, 0, verticalMargin);
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                params.setMargins(0, 0, horizontalMargin, verticalMargin);
                break;
            case POSITION_CENTER:
                params.gravity = Gravity.CENTER;
                break;
        }
        setLayoutParams(params);
    }

    private int dipToPixels(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics());
    }
}
