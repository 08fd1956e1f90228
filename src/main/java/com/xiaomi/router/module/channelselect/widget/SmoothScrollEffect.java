/*
 * Scrolls a column of digits upward over duration milliseconds, drawing straight onto the given
 * canvas at area's position with an anti-aliased paint. update is called each frame: its first
 * call starts the clock, and each call maps elapsed time through the interpolator to a pixel
 * offset. drawTransition turns that offset into a digit and a remainder, and drawDigitPair draws
 * the two visible slices. After the duration, draw fires the end listener once and shows digit
 * totalDigits % 10.
 */
package com.xiaomi.router.module.channelselect.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.animation.Interpolator;

public class SmoothScrollEffect implements DigitEffect {

    private static final int digitCount = 10;
    
    private DigitBitmapCache digitCache;
    private Rect area;
    private Interpolator interpolator;
    private int duration;
    private int totalDigits;
    
    // internal 
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    private int offset;
    /**
     * isFinished measures from this, so before the first update it counts from 0 and can report
     * finished.
     */
    private long startTime;
    private EndListener endListener;
	private final Paint paint;

    /**
     * Constructor
     * @param cache digit bitmap cache
     * @param area rect area to show this digit
     * @param interpolator interpolator for smooth scrolling
     * @param duration duration in milliseconds for the effect
     * @param totalDigits how many digit heights to scroll; the settled digit is totalDigits % 10
     */
    public SmoothScrollEffect(DigitBitmapCache cache, Rect area, Interpolator interpolator, int duration, int totalDigits) {
        this.digitCache = cache;
        this.area = area;
        this.interpolator = interpolator;
        this.duration = duration;
        this.totalDigits = totalDigits;

    	this.paint = new Paint();
        this.paint.setAntiAlias(true);
    }

    @Override
    public void setEndListener(EndListener endListener) {
        this.endListener = endListener;
    }

    public void setFillColor(int color) {
        // do nothing
    }
    
    public boolean isFinished() {
        long now = SystemClock.uptimeMillis();
        if (now - this.startTime > this.duration) {
            return true;
        }
        return false;
    }
    
    public void update() {
        int height = digitCache.getHeight();
        // initialize the value
        if (startTime == 0) {
            startTime = SystemClock.uptimeMillis();
        }
        
        long now = SystemClock.uptimeMillis();
        float timeFactor = (float)(now - startTime) / (float)duration;
        // The end listener can fire here as soon as time runs out, even if no further draw
        // happens.
        if (timeFactor > 1.0f) {
            // timeout, should not continue the loop 
            this.notifyEnd();
            return;
        }
        
        // update offset using the interpolator
        float position = interpolator.getInterpolation(timeFactor);
        int limit = height * digitCount;
        // Example: height 100 and totalDigits 13 give 1300 at position 1.0, wrapped to 300. That
        // is digit 3, the same as the 13 % 10 shown when settled. Wrapping on equality keeps the
        // digit index at 9 or below.
        offset = (int) (position * (height * totalDigits));
        if (offset >= limit) {
            offset = offset % limit;
        }
    }

    private void notifyEnd() {
        if (this.endListener != null) {
            this.endListener.onEnd();
            this.endListener = null;
        }
    }
    
    @Override 
    public void draw(Canvas canvas) {
        if (isFinished()) {
            // notifyEnd clears the listener after calling it, so update and draw together still
            // fire it only once.
            notifyEnd();
            drawSettled(canvas);
        } else {
            drawTransition(canvas);
        }
    }
    
    @Override 
    public void drawSettled(Canvas canvas) {
        int offsetDigit = totalDigits % digitCount;
        drawDigitPair(canvas, 0, offsetDigit);
    }
    
    @Override 
    public void drawTransition(Canvas canvas) {
        int height = digitCache.getHeight();
        // Example: offset 170 with height 100 gives digit 1 and 70 pixels into it.
        int offsetDigit = offset / height;
        int internalOffset = offset - height * offsetDigit;
        drawDigitPair(canvas, internalOffset, offsetDigit);
    }

    private void drawDigitPair(Canvas canvas, int offset, int startDigit) {
        Bitmap bitmap = digitCache.getDigitBitmap(startDigit, 9);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        this.srcRect.top = offset;
        this.srcRect.bottom = height;
        // The area's corner is added to both rects, so the pair lands in place on the shared
        // canvas without translating it.
        this.dstRect.top = area.top;
        this.dstRect.bottom = srcRect.height() + area.top;
        setRectSpan(this.srcRect, 0, width);
        setRectSpan(this.dstRect, area.left, width);
        canvas.drawBitmap(bitmap, this.srcRect, this.dstRect, paint);
        if (offset > 0) {
            bitmap = digitCache.getDigitBitmap(startDigit + 1, 0);
            this.srcRect.top = 0;
            this.srcRect.bottom = offset;
            // Example: area.top 20, height 100, offset 30. Rows 30 to 100 of the current digit
            // fill 20 to 90, and rows 0 to 30 of the next digit fill 90 to 120 directly below.
            this.dstRect.top = height - offset + area.top;
            this.dstRect.bottom = (height) + area.top;
            setRectSpan(this.srcRect, 0, width);
            setRectSpan(this.dstRect, area.left, width);
            canvas.drawBitmap(bitmap, this.srcRect, this.dstRect, paint);
        }
    }
    
    private void setRectSpan(Rect rect, int left, int width) {
        rect.left = left;
        rect.right = rect.left + width;
    }
}
