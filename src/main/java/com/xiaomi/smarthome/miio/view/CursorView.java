/*
 * Draws a white disc centred in the view, sized to its shorter side, with a disc of the chosen
 * colour on top that covers all but a thin rim.
 */
package com.xiaomi.smarthome.miio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round marker that slides along the lamp's colour bar, filled with the colour it points at
 * and ringed in white.
 */
public class CursorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor = Color.WHITE;

    public CursorView(Context context) {
        super(context);
    }

    public CursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CursorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This only stores the colour; it appears on the next draw, so callers invalidate the view to
     * see it at once.
     */
    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the shorter side. For example, a 40×30 view gives r = 15 and an inner
        // disc of 12, which leaves a 3 px white ring.
        float r = Math.min(cx, cy);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setColor(mColor);
        canvas.drawCircle(cx, cy, r * 0.8f, mPaint);
    }
}
