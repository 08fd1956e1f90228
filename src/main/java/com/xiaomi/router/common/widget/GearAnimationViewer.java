/*
 * Spins two child gears in opposite directions without end, starting as soon as the layout is
 * inflated. One AnimatorSet is built lazily and reused; setRotating starts or ends it. The detach
 * callback stops rotation and remembers whether it was running, and the attach callback resumes it
 * only in that case.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.xiaomi.router.R;

/**
 * 齿轮旋转动画
 */
public class GearAnimationViewer extends LinearLayout {

    View bigGear;
    View smallGear;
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
        // The gear_big and gear_small children must exist by now, since the animators built next
        // target them.
        bigGear = findViewById(R.id.gear_big);
        smallGear = findViewById(R.id.gear_small);
        setRotating(true);
    }

    /**
     * 旋转或停止旋转
     *
     * @param rotating true为旋转，false为停止旋转
     */
    public void setRotating(boolean rotating) {
        if (rotating) {
            // Starting a set that is already running is skipped.
            if (animatorSet != null && animatorSet.isStarted()) {
                return;
            }
            if (animatorSet == null) {
                // The big gear turns clockwise once per 3000 ms and the small one
                // counter-clockwise once per 2400 ms, so the small gear spins 3000 / 2400 = 1.25
                // times as fast.
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(bigGear, "rotation", 0f, 360f);
                anim1.setDuration(3000);
                anim1.setInterpolator(new LinearInterpolator());
                // -1 is ValueAnimator.INFINITE, so each rotation repeats without end.
                anim1.setRepeatCount(-1);
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(smallGear, "rotation", 0f, -360f);
                anim2.setDuration(2400);
                anim2.setInterpolator(new LinearInterpolator());
                anim2.setRepeatCount(-1);
                animatorSet = new AnimatorSet();
                // playSequentially with an empty array adds nothing; playTogether then runs both
                // rotations at once.
                animatorSet.playSequentially(new Animator[0]);
                animatorSet.playTogether(anim1, anim2);
            }
            animatorSet.start();
        } else {
            if (animatorSet != null && animatorSet.isStarted()) {
                // end jumps each rotation to its final 360 or -360 degrees, which looks the same
                // as 0.
                animatorSet.end();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            setRotating(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Running state is captured before stopping, since ending the set makes isStarted false.
        resumeOnAttach = animatorSet != null && animatorSet.isStarted();
        setRotating(false);
        super.onDetachedFromWindow();
    }
}
