/*
 * While pressed, draws a translucent grey ring that grows with microphone amplitude.
 * setMaxAmplitude sets a target radius, and each redraw steps the current radius toward it until
 * they meet. Releasing resets both to the resting radius.
 */
package com.xiaomi.smarthome.miio.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SpeakingView extends ImageView {
    public static final int ALPHA = 150;
    public static final int RED = 61;
    public static final int GREEN = 61;
    public static final int BLUE = 61;
    Paint mPaint = new Paint();
    int mMaxAmplitude;
    int startRadius;
    int endRadius;
    int mCurrentRadius;
    int mTargetRadius;
    public static final int FRAME_COUNT = 30;

    public SpeakingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // For width 200 and left padding 40, startRadius is 60 and endRadius is 80; both are
        // recomputed on every layout.
        startRadius = getWidth() / 2 - getPaddingLeft();
        endRadius = getWidth() / 2 - 20;
        mCurrentRadius = startRadius;
        mTargetRadius = startRadius;

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isPressed()) {
            int x = getWidth() / 2;
            int y = getHeight() / 2;
            mPaint.setColor(Color.argb(ALPHA, RED, GREEN, BLUE));
            if (mCurrentRadius != mTargetRadius) {
                int dis = mTargetRadius - mCurrentRadius;
                // The step is FRAME_COUNT / 6 = 5 px per redraw, spaced 100 ms apart; gaps under 5
                // snap to the target. From 60 to 80 this goes 65, 70, 75, 80.
                if (Math.abs(dis) < FRAME_COUNT / 6) {
                    mCurrentRadius = mTargetRadius;
                } else {
                    if (dis > 0) {
                        mCurrentRadius = mCurrentRadius + FRAME_COUNT / 6;
                    } else {
                        mCurrentRadius = mCurrentRadius - FRAME_COUNT / 6;
                    }
                }
                postInvalidateDelayed(100);
            }
            canvas.drawCircle(x, y, mCurrentRadius, mPaint);
        } else {
            // When not pressed, no ring is drawn and the radius resets, so the next press grows
            // from rest.
            mCurrentRadius = startRadius;
            mTargetRadius = startRadius;
        }
    }

    void moveTo(int radius) {
        mTargetRadius = radius;
        postInvalidate();
    }

    public void setMaxAmplitude(int amplitude) {
        mMaxAmplitude = amplitude;
        // Amplitude scales linearly into the range, and anything above about two thirds of 32767
        // reaches endRadius. With start 60 and end 80, amplitude 10922 gives about 70.
        int radius = (int) (startRadius + (endRadius - startRadius) * mMaxAmplitude * 1.5 / 32767);
        if (radius > endRadius) {
            radius = endRadius;
        }
        moveTo(radius);
        postInvalidate();
    }
}
