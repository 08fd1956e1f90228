/*
 * Draws a disc filled with a vertical blue-to-transparent gradient, then an open ring stroked with
 * a lighter gradient over it. setBounds must run before draw, because it builds the inset
 * rectangle and both shaders that draw reads; the one Paint is switched between fill and stroke on
 * every draw.
 */
package com.xiaomi.router.toolbox.tools.taskmanager;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class ArcProgressBackgroudDrawable extends Drawable {
    /**
     * Half of this (2 px) is trimmed from each edge, so the outer half of the stroke stays inside
     * the bounds.
     */
    int strokeWidth = 4;
    LinearGradient fillGradient;
    LinearGradient strokeGradient;
    RectF arcBounds = new RectF();
    /**
     * The degrees the ring covers; the other 72 degrees are left open.
     */
    float sweepAngle = 288.0f;
    Paint paint = new Paint();

    public ArcProgressBackgroudDrawable(){
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        int width = (int) (right - left+0.5f);
        int height = (int) (bottom - top+0.5f);
        // Coordinates start at 0 rather than at left/top, so 100x100 bounds give arcBounds
        // (2,2)-(98,98).
        this.arcBounds.set(strokeWidth/2, strokeWidth/2, width - strokeWidth/2, height - strokeWidth/2);
        // Each gradient runs from an opaque blue at the top to colour 0 at the bottom, which is
        // fully transparent, so both the disc and the ring fade out downward.
        fillGradient = new LinearGradient(width/2, 0, width/2, height, new int[]{Color.rgb(56, 146, 222), 0}, new float[]{0,1}, Shader.TileMode.CLAMP);
        strokeGradient = new LinearGradient(width/2, 0, width/2, height, new int[]{Color.rgb(117, 180, 232), 0}, new float[]{0,1}, Shader.TileMode.CLAMP);
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void draw(Canvas canvas) {
        // Measured from the inset rect: 100-wide bounds give width 96, so the disc has centre (50,
        // 50) and radius 48.
        int width = (int) (arcBounds.right - arcBounds.left+0.5f);
        int height = (int) (arcBounds.bottom - arcBounds.top+0.5f);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(fillGradient);
        canvas.drawCircle(arcBounds.left + width/2, arcBounds.top + height/2, width/2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setShader(strokeGradient);
        // arc is centred on the bottom, leaving a gap at the top
        float arcStart = 270f - sweepAngle/2;
        // 270 - 288/2 = 126, so the arc runs clockwise from 126° through 270° to 54°, and its 72°
        // opening spans 54° to 126°, centred on 90°.
        canvas.drawArc(arcBounds, arcStart, sweepAngle, false, paint);
    }
}
