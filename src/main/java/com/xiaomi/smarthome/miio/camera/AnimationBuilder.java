package com.xiaomi.smarthome.miio.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

/**
 * Moves a VideoView's picture by a distance over a time: each frame of the animation hands the
 * part of the distance covered since the last frame to VideoView.move, and the end runnable (if
 * any) runs once the whole distance is covered.
 */
class AnimationBuilder {
    private final VideoView mVideoView;
    private ValueAnimator mAnimator;
    private int mDx;
    private int mDy;
    private long mDuration;
    private boolean mScreen;
    private Runnable mEndAction;

    AnimationBuilder(VideoView videoView) {
        mVideoView = videoView;
    }

    AnimationBuilder setTranslation(int dx, int dy, long durationMs, boolean screen, Runnable endAction) {
        mDx = dx;
        mDy = dy;
        mDuration = durationMs;
        mScreen = screen;
        mEndAction = endAction;
        return this;
    }

    void start() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final int dx = mDx;
        final int dy = mDy;
        final boolean screen = mScreen;
        final Runnable endAction = mEndAction;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(mDuration);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            int movedX;
            int movedY;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                int x = Math.round(dx * f);
                int y = Math.round(dy * f);
                mVideoView.move(x - movedX, y - movedY, screen);
                movedX = x;
                movedY = y;
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
        mAnimator.start();
    }
}
