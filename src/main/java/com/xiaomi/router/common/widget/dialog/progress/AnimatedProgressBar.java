/*
 * A progress bar that animates forward moves over 1.5 seconds with an accelerate-decelerate curve,
 * but only when consecutive calls carry the same non-null tag. A new or null tag, or a value at or
 * below the current progress, jumps straight to the value. One animator is created lazily and
 * reused, and each call cancels the running animation first. onAnimationUpdate pushes every
 * animated value into the base setProgress, and detaching cancels the animator.
 */
package com.xiaomi.router.common.widget.dialog.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;

import com.nineoldandroids.animation.ValueAnimator;

public class AnimatedProgressBar extends ProgressBar implements ValueAnimator.AnimatorUpdateListener {
    private static final Interpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();
    
    private ValueAnimator animator;
    private String tag;

    public AnimatedProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AnimatedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedProgressBar(Context context) {
        super(context);
    }

    public synchronized void setProgressAnimated(int progress, String tag) {
        if (animator != null) {
            animator.cancel();
        }
        // With progress 20 and tag "a" stored, a call with (50, "a") animates from 20 to 50, while
        // (50, "b") sets 50 at once and stores "b" so the next "b" call can animate.
        if (tag == null || !tag.equals(this.tag) || progress <= getProgress()) {
            this.tag = tag;
            super.setProgress(progress);
        } else {
            this.tag = tag;
            if (animator == null) {
                animator = ValueAnimator.ofInt(new int[]{getProgress(), progress});
                animator.setInterpolator(INTERPOLATOR);
                animator.setDuration(1500L);
                animator.addUpdateListener(this);

            } else {
                // The new run starts from the current progress, which may be a midway value left
                // by the animation cancelled above.
                animator.setIntValues(new int[]{getProgress(), progress});

            }
            animator.start();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator source) {
        super.setProgress((Integer) source.getAnimatedValue());
    }

    // Stop the animation so it no longer updates a detached view
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null)
            animator.cancel();
    }

}
