/*
 * Animates a view inside a LinearLayout between shown and hidden by moving its bottom margin. At
 * start it reads the current margin. A margin of zero means the view slides up by its own height
 * and is then hidden. A non-zero margin means it slides back to zero and stays visible.
 */
package com.xiaomi.router.download.helper;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * 控制view的marginBottom上移，消失
 */
public class ViewSlideAnimation extends Animation {
    private View view;
    private LinearLayout.LayoutParams layoutParams;
    private int originalMargin = 0;
    private int targetMargin = 0;
    private long duration;

    public ViewSlideAnimation(View view) {
        // Defaults to 100 ms.
        this(view, 100);
    }

    public ViewSlideAnimation(View view, long duration) {
        this.view = view;
        this.duration = duration;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            // Linear step from start to target; for example, with height 120, start 0 and target
            // -120, the margin at 0.5 is -60.
            layoutParams.bottomMargin = originalMargin + (int) ((targetMargin - originalMargin) * interpolatedTime);
            view.requestLayout();
        } else {
            layoutParams.bottomMargin = targetMargin;
            view.requestLayout();
            if (targetMargin != 0) // 如果是动画结束后需要隐藏则设置隐藏
            {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The duration is applied here, at start, so a setDuration call made before start is
        // replaced by the constructor value.
        setDuration(duration);
        setInterpolator(new LinearInterpolator());
        // The view's layout params must be LinearLayout.LayoutParams, or this cast throws.
        layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        originalMargin = layoutParams.bottomMargin;
        targetMargin = originalMargin == 0 ? 0 - view.getHeight() : 0; // 如果原始值不为0，则最终值必为0；反之，为0-view的高度
        // Made visible first so that a hidden view can slide back in.
        view.setVisibility(View.VISIBLE);
    }
}
