/*
 * Draws a row of circleNum dots, highlighting the one at the progress index, using two drawables
 * the caller supplies. Setters only store values and do not request a redraw, and nothing is drawn
 * until both drawables are set.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 向导流程的进度指示（小圆点）
 */

public class GuideProgressView extends View {

    private Drawable circleNormal;
    private Drawable circleHighlight;
    /**
     * Pixel gap between neighbouring dots' edges; radius is also in pixels.
     */
    private int circleInterval = 40;
    private int circleRadius = 5;
    private int circleNum = 5;

    private int progress = 0;

    public GuideProgressView(Context context) {
        super(context);
    }

    public GuideProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCircleNormal(Drawable drawable) {
        circleNormal = drawable;
    }

    public void setCircleHighlight(Drawable drawable) {
        circleHighlight = drawable;
    }

    public void setCircleNum(int num) {
        circleNum = num;
    }

    public void setCircleInterval(int interval) {
        circleInterval = interval;
    }

    public void setCircleRadius(int radius) {
        circleRadius = radius;
    }

    public void setProgress(int progress) {
        // Clamps into 0..circleNum-1: with 5 dots, -2 becomes 0 and 9 becomes 4. The cap uses the
        // current circleNum, so set the count first.
        progress = Math.max(0, progress);
        progress = Math.min(circleNum - 1, progress);
        this.progress = progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (circleNormal == null || circleHighlight == null) {
            return;
        }

        int startY = 0;

        // With width 300 and the defaults, startX = (300 - 4 * 40) / 2 = 70 and drawStartX = 70 -
        // 5 * 5 = 45, giving 10-pixel dots at x 45, 95, 145, 195 and 245.
        int startX = (getWidth() - (circleNum - 1) * circleInterval) / 2;
        int radiusDouble = circleRadius * 2;
        int drawStartX = startX - circleNum * circleRadius;
        for (int i = 0; i < circleNum; i++) {
            Drawable drawable = (i == progress) ? circleHighlight: circleNormal;
            drawable.setBounds(drawStartX, startY, drawStartX + radiusDouble, startY + radiusDouble);
            drawable.draw(canvas);
            // Each step advances by the gap plus one dot's width.
            drawStartX += (circleInterval + circleRadius * 2);
        }


    }
}
