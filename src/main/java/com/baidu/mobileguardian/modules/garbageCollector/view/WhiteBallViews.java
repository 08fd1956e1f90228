/*
 * Plays an endless linear loop that moves the ball view up from a start offset by its own height,
 * each pass taking DURATION ms. Starting again always cancels the earlier loop first, and stop
 * hides the view.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.baidu.mobileguardian.R;

/**
 * The white balls that rise while trash is cleaned.
 */
class WhiteBallViews {
    static final long DURATION = 1200;
    final GarbageMain main;
    final View balls;
    private ObjectAnimator mRise;

    WhiteBallViews(GarbageMain main, Context context) {
        this.main = main;
        balls = main.findViewById(R.id.gc_white_balls);
    }

    private void play(float fromY) {
        stop();
        balls.setVisibility(View.VISIBLE);
        // Guards against a zero height before layout, so the end point is always at least one
        // pixel up.
        float height = Math.max(balls.getHeight(), 1);
        mRise = ObjectAnimator.ofFloat(balls, "translationY", fromY, -height);
        mRise.setDuration(DURATION);
        mRise.setInterpolator(new LinearInterpolator());
        // Each repeat restarts from fromY, so the offset given to resume is also where every later
        // pass begins.
        mRise.setRepeatCount(ValueAnimator.INFINITE);
        mRise.start();
    }

    void startAnimation() {
        play(0f);
    }

    /** Goes on from the height the balls were left at. */
    void resume(float y) {
        play(y);
    }

    void stop() {
        if (mRise != null) {
            mRise.cancel();
            mRise = null;
        }
        balls.setVisibility(View.GONE);
    }
}
