/*
 * Spins two child views like meshing gears: the outer gear turns clockwise once every 3 s and the
 * inner gear turns counter-clockwise once every 2.4 s, both at constant speed and without end. The
 * spin starts as soon as the layout has inflated its children, stops when the view leaves the
 * window, and restarts on the next attach only if it was running when it left.
 */
package com.xiaomi.router.ui.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.xiaomi.router.R;

public class GearAnimationViewer extends LinearLayout {

	View outerGear;
	View innerGear;

	AnimatorSet animatorSet;
	private boolean resumeOnAttach;

	public GearAnimationViewer(Context context) {
		super(context);
	}

	public GearAnimationViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		outerGear = findViewById(R.id.outer_gear);
		innerGear = findViewById(R.id.inner_gear);
		// Children must already exist here, so the animation starts at inflation and needs
		// children with the outer_gear and inner_gear ids.
		setAnimating(true);
	}

	/**
	 * Passing true builds a fresh AnimatorSet and starts it; passing false cancels the current
	 * set, if there is one.
	 */
	public void setAnimating(boolean run) {
		if (run) {
			ObjectAnimator outerAnimator = ObjectAnimator.ofFloat(outerGear, "rotation", 0f, 360f);
			outerAnimator.setDuration(3000L);
			outerAnimator.setInterpolator(new LinearInterpolator());
			// -1 is the infinite repeat count, so each turn restarts at 0 degrees and the rotation
			// never finishes on its own.
			outerAnimator.setRepeatCount(-1);

			ObjectAnimator innerAnimator = ObjectAnimator.ofFloat(innerGear, "rotation", 0f, -360f);
			innerAnimator.setDuration(2400L);
			innerAnimator.setInterpolator(new LinearInterpolator());
			innerAnimator.setRepeatCount(-1);

			animatorSet = new AnimatorSet();
			// Both rotations run in one set, so a single cancel stops both gears.
			animatorSet.playTogether(outerAnimator, innerAnimator);

			animatorSet.start();
		} else {
			if (animatorSet != null) {
				animatorSet.cancel();
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The flag is cleared before restarting, so a later attach does not restart the animation
		// unless another detach sets the flag again.
		if (resumeOnAttach) {
			resumeOnAttach = false;
			setAnimating(true);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The running state is read before cancelling, because after cancel the set no longer
		// reports itself as started.
		resumeOnAttach = animatorSet != null && animatorSet.isStarted();
		setAnimating(false);
		super.onDetachedFromWindow();
	}
}
