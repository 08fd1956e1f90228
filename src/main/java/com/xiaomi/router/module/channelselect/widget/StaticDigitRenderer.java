/*
 * Shows one fixed digit with no animation, at alpha 100 when requested. Each draw path renders the
 * same bitmap, marks the renderer finished, and fires the listener on the first draw after one is
 * set. update does nothing, and isFinished stays false until something has been drawn.
 */
package com.xiaomi.router.module.channelselect.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class StaticDigitRenderer implements DigitRenderer {

    private final Rect bounds;
    private final int digit;
    private DigitBitmapCache digits;

    private OnFinishListener listener;
    private Paint paint = new Paint();
    private boolean finished;

    public StaticDigitRenderer(DigitBitmapCache data, Rect rect, int digit,
                               boolean set100Alpha) {
        this.digits = data;
        this.bounds = rect;
        this.digit = digit;
        if (set100Alpha) {
            paint.setAlpha(100);
        }
    }

    @Override
    public void setColor(int color) {
    }

    @Override
    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void drawScrolling(Canvas canvas) {
        draw(canvas);

    }

    @Override
    public void drawStatic(Canvas canvas) {
        draw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        // Finishing is tied to the first draw, so a caller waiting on isFinished or the listener
        // needs at least one frame drawn.
        finished = true;
        if (listener != null) {
            listener.onFinished();
            listener = null;
        }
        // The source is the whole bitmap. The destination takes the full width of bounds,
        // stretching horizontally if the widths differ, and the bitmap's own height from
        // bounds.top.
        Bitmap bitmap = digits.getDigitBitmap(digit, digit);
        Rect src = new Rect();
        src.left = 0;
        src.right = bitmap.getWidth();

        src.top = 0;
        src.bottom = bitmap.getHeight();

        Rect dst = new Rect();
        dst.left = bounds.left;
        dst.right = bounds.right;

        dst.top = bounds.top;
        dst.bottom = dst.top + src.height();
        canvas.drawBitmap(bitmap, src,
                dst, paint);
    }

    @Override
    public void update() {
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

}
