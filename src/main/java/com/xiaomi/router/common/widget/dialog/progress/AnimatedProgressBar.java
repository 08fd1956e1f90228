package com.xiaomi.router.common.widget.dialog.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;

import com.nineoldandroids.a.q;

public class AnimatedProgressBar extends ProgressBar implements q.b {
    private static final Interpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();
    
    private q animator;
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

    /**
     * Animates only when the tag equals the previous call's tag and the value goes up. A null tag,
     * a new tag, or an equal or lower value sets the progress at once.
     */
    public synchronized void setProgressAnimated(int progress, String tag) {
        if (animator != null) {
            animator.b();
        }
        if (tag == null || !tag.equals(this.tag) || progress <= getProgress()) {
            this.tag = tag;
            super.setProgress(progress);
        } else {
            this.tag = tag;
            // One animator is created on first use and then reused. Later calls only give it a new
            // pair that starts from the bar's current value.
            if (animator == null) {
                animator = q.b(new int[]{getProgress(), progress});
                animator.a(INTERPOLATOR);
                animator.d(1500L);
                animator.a(this);

            } else {
                animator.a(new int[]{getProgress(), progress});

            }
            animator.a();
        }
    }

    @Override
    public void a(q source) {
        // The cast to Integer matches the int values the animator was built from.
        super.setProgress((Integer) source.u());
    }

    // Stop the animation so it no longer updates a detached view
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null)
            animator.b();
    }

}
