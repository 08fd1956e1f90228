/*
 * Animates one digit slot as a vertical roll. update runs elapsed time through the interpolator to
 * get a pixel offset across countOfNumbers digit heights, wrapped to ten digits. While running,
 * draw shows the two digits on either side of that offset; once the duration passes it shows the
 * final digit countOfNumbers % 10. The listener is told once, from update or draw, whichever sees
 * completion first. startTime is set by the first update, so before then isFinished compares
 * against the whole uptime and draw normally goes straight to the static digit.
 */
package com.xiaomi.router.module.channelselect.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.animation.Interpolator;

public class ScrollDigitRenderer implements DigitRenderer {

    private static final int DIGIT_COUNT = 10;
    private final Paint paint;
    private DigitBitmapCache digits;

    private Rect bounds;
    private Interpolator interpolator;

    private int offset;
    private long startTime;
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    private OnFinishListener listener;
    private int durationMillis;
    private int countOfNumbers;

    public ScrollDigitRenderer(DigitBitmapCache data, Rect rect, Interpolator interpolator, int durationMils,
                               int countOfNumbers) {
        this.digits = data;
        this.bounds = rect;
        this.interpolator = interpolator;
        durationMillis = durationMils;
        this.countOfNumbers = countOfNumbers;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Draws the current digit's bitmap from row counter downward at the top of bounds, then fills
     * the counter rows beneath with the top of the next digit. For example, counter 10 with height
     * 40 shows rows 10-40 of digit, then rows 0-10 of digit + 1.
     */
    private void drawDigit(Canvas canvas, int counter, int digit) {
        Bitmap bitmap = digits.getDigitBitmap(digit, 9);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Fill upper half
        srcRect.top = counter;
        srcRect.bottom = bitmapHeight;
        dstRect.top = bounds.top;
        dstRect.bottom = bounds.top + srcRect.height();
        setRectHorizontal(srcRect, 0, bitmapWidth);
        setRectHorizontal(dstRect, bounds.left, bitmapWidth);
        canvas.drawBitmap(bitmap, srcRect,
                dstRect, paint);
        if (counter > 0) {
            bitmap = digits.getDigitBitmap(digit + 1, 0);
            srcRect.top = 0;
            srcRect.bottom = counter;
            dstRect.top = bitmapHeight - counter + bounds.top;
            dstRect.bottom = bitmapHeight + bounds.top;
            setRectHorizontal(srcRect, 0, bitmapWidth);
            setRectHorizontal(dstRect, bounds.left, bitmapWidth);
            canvas.drawBitmap(bitmap, srcRect,
                    dstRect, paint);
        }
    }

    private void setRectHorizontal(Rect rect, int left, int width) {
        rect.left = left;
        rect.right = left + width;
    }

    /**
     * Clearing the field gives at most one onFinished per registered listener, although both
     * update and draw call this.
     */
    private void notifyListener() {
        if (listener != null) {
            listener.onFinished();
            listener = null;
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
        int height = digits.getHeight();
        // Splits offset into a whole digit and leftover pixels, e.g. offset 130 with height 40
        // gives digit 3 and digitOffset 10.
        int digit = offset / height;
        int digitOffset = offset - (height * digit);
        drawDigit(canvas, digitOffset, digit);
    }

    @Override
    public void drawStatic(Canvas canvas) {
        drawDigit(canvas, 0, countOfNumbers % 10);
    }

    @Override
    public void draw(Canvas canvas) {
        if (isFinished()) {
            notifyListener();
            drawStatic(canvas);
        } else {
            drawScrolling(canvas);
        }
    }

    @Override
    public void update() {
        int height = digits.getHeight();
        if (startTime == 0) {
            startTime = SystemClock.uptimeMillis();
        }
        // Fraction of the duration elapsed; once it passes 1, offset keeps its last value and only
        // the listener is notified.
        float timeRate = (float) (SystemClock.uptimeMillis() - startTime)
                / (float) durationMillis;
        if (timeRate > 1) {
            notifyListener();
            return;
        }
        float linearOffset = interpolator.getInterpolation(timeRate);
        // Example: countOfNumbers 23, height 40 and interpolated value 0.5 give 460, which wraps
        // against the 400-pixel ten-digit loop to 60, i.e. digit 1 plus 20 pixels.
        int realOffset = (int) (linearOffset * (height * countOfNumbers));
        this.offset = realOffset;
        int loopLimit = height * DIGIT_COUNT;
        if (offset > loopLimit) {
            offset = offset % loopLimit;
        }
    }

    @Override
    public boolean isFinished() {
        // Strictly greater, so the frame at exactly durationMillis still scrolls.
        return SystemClock.uptimeMillis() - startTime > durationMillis;
    }

}
