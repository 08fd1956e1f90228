/*
 * Animates a view's height between zero and its full measured height, writing the height into the
 * view's layout params each frame and requesting a new layout. The full height is measured once,
 * in the constructor; a ListView's height comes from its items and dividers. The static helpers
 * clear any running animation, make the view visible, start a 300 ms animation and then attach the
 * listener.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ExpandCollapseAnimation extends Animation {

    boolean expanding;
    int targetHeight;
    View view;

    public ExpandCollapseAnimation(View v, Boolean expand) {
        this.expanding = expand;
        this.view = v;

        if (v instanceof ListView) {
            targetHeight = measureListHeight((ListView) v);
        } else {
            // Zero width and height specs mean UNSPECIFIED, so the view reports its natural
            // content height whatever its parent's size.
            v.measure(0, 0);
            targetHeight = v.getMeasuredHeight();
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        int newHeight;
        if (expanding) {
            // Example with targetHeight 200 at interpolatedTime 0.25: expanding gives 50,
            // collapsing gives 150.
            newHeight = (int) (targetHeight * interpolatedTime);
        } else {
            newHeight = (int) (targetHeight * (1 - interpolatedTime));
        }

        view.getLayoutParams().height = newHeight;
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    public static void expand(View v, AnimationListener listener) {
        v.clearAnimation();
        ExpandCollapseAnimation anim = new ExpandCollapseAnimation(v, true);
        anim.setDuration(300);
        // The view becomes visible at height 0, so expanding starts from nothing rather than from
        // its earlier height.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        v.startAnimation(anim);
        anim.setAnimationListener(listener);
    }

    public static void collapse(View v, AnimationListener listener) {
        v.clearAnimation();
        ExpandCollapseAnimation anim = new ExpandCollapseAnimation(v, false);
        anim.setDuration(300);
        v.setVisibility(View.VISIBLE);
        v.startAnimation(anim);
        anim.setAnimationListener(listener);
    }

    public static int measureListHeight(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();

        int totalHeight = 0;

        if (mAdapter != null) {
            for (int i = 0, l = mAdapter.getCount(); i < l; i++) {
                View listItem = mAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Dividers are counted only between items, so 3 items with a divider height of 2 add
            // 4. The max keeps an empty adapter from adding a negative amount. This also writes
            // the total into the list's layout params.
            params.height = totalHeight
                    + (listView.getDividerHeight() * Math.max(0, mAdapter.getCount() - 1));

            totalHeight = params.height;
        }
        return totalHeight;
    }
}
