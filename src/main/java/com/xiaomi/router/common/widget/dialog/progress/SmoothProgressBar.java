/*
 * A progress bar that glides to a new value instead of jumping, but only while the caller keeps
 * reporting rising values under the same tag. animateProgress chooses between a jump and an
 * animation and reuses one ValueAnimator, whose frames come back through onAnimationUpdate;
 * onDetachedFromWindow stops it.
 */
package com.xiaomi.router.common.widget.dialog.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

public class SmoothProgressBar extends ProgressBar implements AnimatorUpdateListener {
	private static final Interpolator interpolator = new AccelerateDecelerateInterpolator();
	private String tag;
	private ValueAnimator animator;

	public SmoothProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SmoothProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmoothProgressBar(Context context) {
		super(context);
	}

	/**
	 * Cancelling first leaves the bar where the old animation stopped, so the next run starts from
	 * there. Example: with tag "a" at 40, (70, "a") animates from 40 to 70 over 1.5 s, while (30,
	 * "a") or (80, "b") jumps. The first call with any tag jumps, because the stored tag starts as
	 * null.
	 */
	public synchronized void animateProgress(int newProgress, String tag) {
		if (animator != null)
			animator.cancel();

		// Only animate forward progress for the same tag; otherwise jump directly
		if (tag == null || !tag.equals(this.tag) || newProgress <= getProgress()) {
			this.tag = tag;
			super.setProgress(newProgress);
			return;
		}

		this.tag = tag;
		// Built once with the listener attached; later calls only reset its start and end values.
		if (animator == null) {
			animator = ValueAnimator.ofInt(getProgress(), newProgress);
			animator.setInterpolator(interpolator);
			animator.setDuration(1500);
			animator.addUpdateListener(this);
		} else {
			animator.setIntValues(getProgress(), newProgress);
		}
		animator.start();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		super.setProgress((Integer) animation.getAnimatedValue());
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (animator != null)
			animator.cancel();

	}
}
