/*
 * Draws one fixed digit bitmap with no animation, dimmed when gray, and counts as finished from
 * its first draw.
 */
package com.xiaomi.router.module.channelselect.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class FadeEffect implements DigitEffect {

    private final DigitBitmapCache cache;
    private final Rect area;
    private final int digit;

    private EndListener listener;
    
    private boolean finished;
    private Paint paint = new Paint();
    
    public FadeEffect(DigitBitmapCache cache, Rect area, int digit, boolean gray) {
        super();
        this.cache = cache;
        this.area = area;
        this.digit = digit;
        // Alpha 100 of 255 dims the digit; without gray the paint stays fully opaque.
        if (gray) {
            this.paint.setAlpha(100);
        }
    }
    
    @Override
    public void setEndListener(EndListener endListener) {
        this.listener = endListener;
    }

    @Override
    public void update() {
        // do nothing
    }

    @Override
    public void drawTransition(Canvas canvas) {
        draw(canvas);
    }

    @Override
    public void drawSettled(Canvas canvas) {
        
        draw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        // The first draw marks the effect finished and calls the listener. Clearing the listener
        // stops later frames from calling it again.
        finished = true;
        if (this.listener != null) {
            this.listener.onEnd();
            this.listener = null;
        }
        
        Bitmap bitmap = this.cache.getDigitBitmap(digit, digit);
        Rect srcRect = new Rect();
        srcRect.left = 0;
        srcRect.right = bitmap.getWidth();
        srcRect.top = 0;
        srcRect.bottom = bitmap.getHeight();
        // The target spans the area's width but keeps the bitmap's own height, starting at
        // area.top. So a bitmap whose width differs from the area's is stretched only
        // horizontally.
        Rect dstRect = new Rect();
        dstRect.left = this.area.left;
        dstRect.right = this.area.right;
        dstRect.top = this.area.top;
        dstRect.bottom = dstRect.top + srcRect.height();
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void setFillColor(int color) {
        // do nothing
    }

}
