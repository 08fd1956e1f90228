/*
 * Paints a dial backdrop: a disc filled with a vertical gradient under an open ring stroked with a
 * lighter gradient, both fading from opaque at the top to transparent at the bottom. setBounds
 * must run before draw, because it builds both gradients and the ring rectangle that draw reads.
 */
package com.xiaomi.router.toolbox.tools.taskmanager;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class GradientArcDrawable extends Drawable {

    /**
     * Ring thickness in pixels; arcBounds is inset by half of it on every side so the stroke stays
     * inside the bounds.
     */
    int strokeWidth = 4;
    LinearGradient cpuGradient;
    LinearGradient memGradient;
    RectF arcBounds = new RectF();
    float sweepAngle = 288;
    Paint paint = new Paint();

    public GradientArcDrawable() {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        int viewSize = (int) (right - left + 0.5f);
        int viewHeight = (int) (bottom - top + 0.5f);
        // The rectangle is measured from (0,0), not from left/top; with a width of 100 the ring
        // box runs from 2 to 98.
        arcBounds.set(strokeWidth / 2, strokeWidth / 2, viewSize - strokeWidth / 2, viewHeight - strokeWidth / 2);

        cpuGradient = new LinearGradient(viewSize / 2, 0, viewSize / 2, viewHeight, new int[]{
                0xFF515665,
                0x00000000
        }, new float[]{
                0, 1
        }, Shader.TileMode.CLAMP);

        memGradient = new LinearGradient(viewSize / 2, 0, viewSize / 2, viewHeight, new int[]{
                0xFF838691,
                0x00000000
        }, new float[]{
                0, 1
        }, Shader.TileMode.CLAMP);
    }

    @Override
    public void draw(Canvas canvas) {
        int width = (int) (arcBounds.right - arcBounds.left + 0.5f);
        int height = (int) (arcBounds.bottom - arcBounds.top + 0.5f);

        paint.setStyle(Paint.Style.FILL);
        paint.setShader(cpuGradient);
        canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), width / 2, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setShader(memGradient);
        // Starts at 270 - 144 = 126 degrees and sweeps 288 to end at 54, which leaves a 72-degree
        // gap open around the bottom (90 degrees).
        canvas.drawArc(arcBounds, 270 - sweepAngle / 2, sweepAngle, false, paint);
    }


    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }
}
