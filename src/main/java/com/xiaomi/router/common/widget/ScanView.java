/*
 * Shows a fixed background with a round drawable spun on top of it while a scan runs.
 * startAnimation starts a linear animator that lowers the spin rate from 0.72 to 0.072 degrees per
 * millisecond over 2 seconds, restarting at the high rate on each repeat, and onAnimationUpdate
 * copies each rate into rotationSpeed. onDraw turns the time since the previous frame into angle
 * and keeps invalidating while running; stopAnimation ends the loop, and the round drawable is
 * then no longer drawn.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.xiaomi.router.R;

public class ScanView extends View implements ValueAnimator.AnimatorUpdateListener {
    private Drawable backgroundDrawable;
    private Drawable roundDrawable;
    private ValueAnimator sweepAnimator;
    /**
     * Dividing by 001f divides by 1, so these spin rates are 0.72 and 0.072 degrees per
     * millisecond.
     */
    private final static float sweepMax = 0.72f / 001f;
    private final static float sweepMin = 0.072f / 001f;

    private boolean running;
    private float rotationAngle;
    private long lastFrameTime;
    private float rotationSpeed;

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ScanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadDrawables();
    }

    private void loadDrawables() {
        backgroundDrawable = getResources().getDrawable(R.drawable.tool_safe_icon_bg);
        roundDrawable = getResources().getDrawable(R.drawable.tool_safe_icon_round);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        backgroundDrawable.setBounds(0, 0, w, h);
        roundDrawable.setBounds(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        backgroundDrawable.draw(canvas);

        if (running) {
            // lastFrameTime is 0 before any frame and −1 after stopAnimation, so the first running
            // frame draws no spinner and only records the time. Later frames add rotationSpeed ×
            // elapsed ms, e.g. 0.72 × 16 ≈ 11.5°.
            if (lastFrameTime > 0) {
                long now = SystemClock.elapsedRealtime();
                long diff = now - lastFrameTime;
                rotationAngle += rotationSpeed * diff;
                canvas.save();
                canvas.rotate(rotationAngle, getWidth() / 2, getHeight() / 2);
                roundDrawable.draw(canvas);
                canvas.restore();
            }

            invalidate();
        }

        // Recorded on every frame, running or not, as the start of the next frame's interval.
        lastFrameTime = SystemClock.elapsedRealtime();
    }

    public void startAnimation() {
        // A call while already running is ignored, so the speed cycle is not restarted.
        if (running)
            return;

        if (sweepAnimator != null) {
            sweepAnimator.cancel();
        }
        rotationSpeed = sweepMax;
        // Built without a target object, so its values reach only the update listener.
        sweepAnimator = ObjectAnimator.ofFloat(new float[]{rotationSpeed, sweepMin}).setDuration(2000);
        sweepAnimator.setRepeatCount(3000);
        sweepAnimator.setInterpolator(new LinearInterpolator());
        sweepAnimator.addUpdateListener(this);
        sweepAnimator.start();
        running = true;
        invalidate();
    }

    public void stopAnimation() {
        running = false;
        lastFrameTime = -1;
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
        }
        invalidate();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        rotationSpeed = ((Float) animation.getAnimatedValue()).floatValue();
        invalidate();
    }
}
