/*
 * Slides a view inside a LinearLayout in or out by animating its bottom margin between 0 and minus
 * its height. initialize reads the current margin to pick the direction and makes the view
 * visible. applyTransformation then moves the margin linearly on each frame and hides the view
 * once it has slid out.
 */
package com.xiaomi.router.download.task;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class ViewSlideAnimation extends Animation {
    private long duration;
    private View targetView;
    private LinearLayout.LayoutParams layoutParams;

    private int startMargin = 0;
    private int endMargin = 0;

    public ViewSlideAnimation(View targetView) {
        this(targetView, 100L);
    }

    /**
     * duration is in milliseconds and is only applied in initialize; the one-argument constructor
     * uses 100.
     */
    public ViewSlideAnimation(View targetView, long duration) {
        this.targetView = targetView;
        this.duration = duration;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        setDuration(duration);
        setInterpolator(new LinearInterpolator());
        // The cast requires the view's layout params to be LinearLayout.LayoutParams, as they are
        // for a child of a LinearLayout.
        layoutParams = (LinearLayout.LayoutParams) targetView.getLayoutParams();
        startMargin = layoutParams.bottomMargin;
        // A shown view (margin 0) slides out by its height; a hidden one slides back to 0.
        endMargin = (startMargin == 0 ? 0 - targetView.getHeight() : 0);
        // Made visible up front so that a gone view can be seen while it slides back in.
        targetView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            // Example: a shown view of height 200 has start 0 and end -200, so at time 0.5 the
            // margin is 0 + (int)(-200 * 0.5) = -100.
            layoutParams.bottomMargin = startMargin + (int) ((endMargin - startMargin) * interpolatedTime);
            targetView.requestLayout();
        } else {
            // The last frame sets the exact end value and hides the view only when it slid out; a
            // shown view of height 0 gets end 0 and stays visible.
            layoutParams.bottomMargin = endMargin;
            targetView.requestLayout();
            if (endMargin != 0) {
                targetView.setVisibility(View.GONE);
            }
        }
    }
}
