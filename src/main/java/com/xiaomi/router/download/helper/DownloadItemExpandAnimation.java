/*
 * Slides a LinearLayout child in or out by animating its bottom margin, choosing the direction
 * each time it starts. initialize reads the current bottom margin and sets the target: a margin of
 * 0 means the view is fully shown, so it collapses to minus its height, while any other margin
 * expands back to 0. applyTransformation then moves linearly between the two each frame and hides
 * the view once a collapse finishes.
 */
package com.xiaomi.router.download.helper;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class DownloadItemExpandAnimation extends Animation {
    private long duration;
    private View view;
    private LinearLayout.LayoutParams layoutParams;

    private int startMargin = 0;
    private int endMargin = 0;

    /**
     * The duration is in milliseconds and is only applied in initialize, so it takes effect when
     * the animation starts.
     */
    public DownloadItemExpandAnimation(View view,long duration){
        this.view=view;
        this.duration=duration;
    }

    public DownloadItemExpandAnimation(View view) {
        this(view, 100);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        setDuration(duration);
        setInterpolator(new LinearInterpolator());
        // The view must sit in a LinearLayout, or this cast throws.
        layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        startMargin = layoutParams.bottomMargin;
        // Example: a 120 px tall view with margin 0 targets -120 and is at -60 halfway; a view at
        // -120 targets 0.
        endMargin = (startMargin == 0) ? (0 - view.getHeight()) : 0;
        // The view is made visible first so that an expand from a hidden state can be seen.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0F) {
            int newBottomMargin = startMargin + (int) ((endMargin - startMargin) * interpolatedTime);
            layoutParams.bottomMargin = newBottomMargin;
            view.requestLayout();
        } else {
            layoutParams.bottomMargin = endMargin;
            view.requestLayout();
            // Only a collapse ends off screen, so only then is the view removed from layout.
            if (endMargin != 0) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
