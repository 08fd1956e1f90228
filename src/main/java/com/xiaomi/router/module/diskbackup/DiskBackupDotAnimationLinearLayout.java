/*
 * A layout that, once inflated, finds its dot child and pulses that view's alpha without end.
 * setAnimating lets callers stop the pulse or restart it from the beginning. Only the latest
 * animator is kept, and each start cancels the old one first, so pulses never stack.
 */
package com.xiaomi.router.module.diskbackup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.xiaomi.router.R;

public class DiskBackupDotAnimationLinearLayout extends LinearLayout{

	View dotView;

	ObjectAnimator animator;

	public DiskBackupDotAnimationLinearLayout(Context context) {
		super(context);
	}

	public DiskBackupDotAnimationLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The lookup runs here because children exist only after inflation finishes; the animator
		// targets this view.
		dotView = findViewById(R.id.diskbackup_image_backuping_dot_dot);
		setAnimating(true);
	}

	public void setAnimating(boolean animating) {

		if (animating) {
			if (animator != null) {
				animator.cancel();
			}
			// pulse the dot's alpha endlessly
			animator = ObjectAnimator.ofFloat(dotView, "alpha", new float[]{0.1f, 1f});
			// One second from 0.1 to 1, and with REVERSE another second back, so a full pulse
			// takes two seconds.
			animator.setDuration(1000);
			animator.setInterpolator(new LinearInterpolator());
			// A repeat count of -1 means repeat forever.
			animator.setRepeatCount(-1);
			animator.setRepeatMode(ObjectAnimator.REVERSE);
			animator.start();
		} else {
			if (animator != null) {
				animator.cancel();
			}
		}
	}
}
