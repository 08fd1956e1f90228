/*
 * Custom view that draws a gray full-circle track and, on top of it, a stroked arc that sweeps
 * progress/max of 360 degrees from the attribute's start angle. The paints and the oval live in
 * the attribute object, which reads this view's padding when the size changes. The max and
 * progress setters clamp each against the other, and every change triggers a redraw.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.router.R;

public class CustomCircleProgressBar extends View {

    private CustomCircleProgressBar$CustomCircleAttribute attribute = new CustomCircleProgressBar$CustomCircleAttribute(this);
    private Drawable background = null;
    private int max = 100;
    private int progress = 0;

    public CustomCircleProgressBar(Context context) {
        super(context);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Styled values are read by index: max (default 100), stroke width (10), progress colour
        // (white) and offset (0). The one-argument constructor keeps the attribute defaults,
        // including a zero stroke width.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomCircleProgressBar);
        max = a.getInteger(0, 100);
        attribute.setStrokeWidth(a.getInt(1, 10));
        attribute.setColor(a.getColor(2, Color.WHITE));
        attribute.offset = a.getInt(3, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dw = MeasureSpec.getSize(widthMeasureSpec);
        int dh = MeasureSpec.getSize(heightMeasureSpec);

        background = this.getBackground();
        // A background drawable replaces the spec sizes with its own minimum size. It is also
        // remembered, so onDraw skips the gray track.
        if (background != null) {
            dw = background.getMinimumWidth();
            dh = background.getMinimumHeight();
        }

        setMeasuredDimension(resolveSize(dw, widthMeasureSpec), resolveSize(dh, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        attribute.updateBounds(w, h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (background == null) {
            // 画圆形背景
            canvas.drawArc(attribute.oval, 0, 360, true, attribute.backgroundPaint);
        }

        // 画圆形进度条
        float sweepAngle = 360 * ((float)progress / (float)max);
        canvas.drawArc(attribute.oval, attribute.startAngle, sweepAngle, false, attribute.progressPaint);
    }

    public synchronized void setMax(int max) {
        this.max = max;
        if (this.max < 0) {
            this.max = 0;
        }

        // max never drops below the current progress: with progress 50, setMax(30) leaves max at
        // 50.
        if (this.max < progress) {
            this.max = progress;
        }

        invalidate();
    }

    public synchronized int getMax() {
        return this.max;
    }

    public synchronized void setProgress(int progress) {
        this.progress = progress;
        if (this.progress < 0) {
            this.progress = 0;
        }

        // progress is clamped to the range 0..max, so setProgress(150) with max 100 stores 100.
        if (this.progress > max) {
            this.progress = max;
        }

        invalidate();
    }

    public synchronized int getProgress() {
        return this.progress;
    }

}
