/*
 * Drawing state for the circular progress bar: two stroke paints, the arc start angle, and the
 * oval the arcs are drawn in. The owning view applies styled values through the setters and calls
 * updateBounds when its size changes. The oval therefore reflects the stroke width and offset as
 * they stood at the last size change.
 */
package com.xiaomi.router.common.widget;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

class CustomCircleProgressBar$CustomCircleAttribute {
    final CustomCircleProgressBar progressBar;
    public int color;
    public RectF oval;
    /**
     * When nonzero, this is the inset on every side in place of the view's padding.
     */
    public int offset;
    public int strokeWidth;
    /**
     * Canvas angles run clockwise from three o'clock, so -90 puts the start of the arc at the top.
     */
    public int startAngle;
    public Paint backgroundPaint;
    public Paint progressPaint;

    public CustomCircleProgressBar$CustomCircleAttribute(CustomCircleProgressBar bar) {
        progressBar = bar;
        oval = new RectF();
        offset = 0;
        // A Paint stroke width of 0 draws a one-pixel hairline until setStrokeWidth is called.
        strokeWidth = 0;
        color = Color.WHITE;
        startAngle = -90;	// 设置进度条开始角度，微调用，根据实际工程效果选择

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(color);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        // The track colour stays gray; setColor changes only the progress paint.
        backgroundPaint.setColor(Color.GRAY);
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
        this.progressPaint.setStrokeWidth(width);
        this.backgroundPaint.setStrokeWidth(width);	// 背景跟随进度条变化
    }

    public void setColor(int color) {
        this.color = color;
        this.progressPaint.setColor(color);
    }

    /**
     * Insetting by half the stroke keeps the whole stroke inside the view. For example, w = h =
     * 100 with stroke 10, offset 0 and no padding gives an oval from 5 to 95. Integer division
     * drops odd halves, so a stroke of 7 insets by 3.
     */
    public void updateBounds(int w, int h) {
        if (offset != 0) {
            oval.set(offset + strokeWidth / 2, offset + strokeWidth / 2, w - strokeWidth / 2 - offset, h - strokeWidth / 2 - offset);
        } else {
            int paddingLeft = progressBar.getPaddingLeft();
            int paddingRight = progressBar.getPaddingRight();
            int paddingTop = progressBar.getPaddingTop();
            int paddingBottom = progressBar.getPaddingBottom();
            oval.set(paddingLeft + strokeWidth / 2, paddingTop + strokeWidth / 2, w - paddingRight - strokeWidth / 2, h - paddingBottom - strokeWidth / 2);
        }
    }

}
