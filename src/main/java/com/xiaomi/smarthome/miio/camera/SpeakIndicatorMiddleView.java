/*
 * Draws a talk icon whose visible top edge moves with microphone amplitude; setMaxAmplitude sets
 * the drawable bounds and dispatchDraw paints it.
 */
package com.xiaomi.smarthome.miio.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class SpeakIndicatorMiddleView extends View {
    Drawable mDrawable;
    Rect mBitmapDrawRect = new Rect();
    int mMaxAmplitude;

    public SpeakIndicatorMiddleView(Context context) {
        super(context);
        initial();
    }

    public SpeakIndicatorMiddleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void initial() {
        mDrawable = getContext().getResources().getDrawable(R.drawable.xiaoyi_talk_icon);
    }

    public void setMaxAmplitude(int amplitude) {
        mMaxAmplitude = amplitude;
        // The top edge falls as amplitude grows and is clamped to between 1/5 and 4/5 of the
        // height. For height 100: amplitude 0 gives 120, clamped to 80; amplitude 32767 gives 120
        // - 150 = -30, clamped to 20.
        int value = (int) (getHeight() + getHeight() / 5 - getHeight() * mMaxAmplitude * 1.5 / 32767);
        if (value < getHeight() / 5) {
            value = getHeight() / 5;
        }
        if (value > getHeight() * 4 / 5) {
            value = getHeight() * 4 / 5;
        }
        mBitmapDrawRect.set(0, value, getWidth(), getHeight());
        mDrawable.setBounds(mBitmapDrawRect);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Until setMaxAmplitude runs, the drawable keeps the default empty bounds and draws
        // nothing.
        mDrawable.draw(canvas);
    }
}
