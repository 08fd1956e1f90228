/*
 * Draws a filled, anti-aliased disc of radius 15 px centred in the view, in the colour given by
 * setColor; color is 0 until that is called.
 */
package com.xiaomi.router.miio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorCircleView extends View {
    int color;
    Paint paint = new Paint();
    public ColorCircleView(Context context) {
        super(context);
    }

    public ColorCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ColorCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only stores the colour; it shows at the next draw, as no invalidate is made here.
     */
    public void setColor(int color){
        this.color = color;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getMeasuredWidth()/2, getMeasuredHeight()/2, 15, paint);
    }
}
