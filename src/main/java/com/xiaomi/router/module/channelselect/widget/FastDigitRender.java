/*
 * Animates a digit rolling upward through the digit pictures for targetNumber steps over duration
 * milliseconds, ending on targetNumber mod 10. Each frame, update() must run before drawFrame():
 * it starts the clock on its first call, passes the elapsed fraction through the interpolator to
 * get a pixel offset into a strip ten digit heights tall, and notifies the listener once after the
 * duration has passed. drawFrame splits that offset into a digit and a pixel remainder and draws
 * the bottom part of that digit above the top part of the next one.
 */
package com.xiaomi.router.module.channelselect.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.animation.Interpolator;

public class FastDigitRender implements DigitRender {

    private DigitPictureData pictureData;

    /**
     * Zero means update() has not run yet; the first update() sets it to the current uptime.
     */
    private long startTime;

    private OnAnimationListener animationListener;

    private int targetNumber;

    private int duration;

    private Interpolator interpolator;

    /**
     * Scroll position in pixels from the top of digit 0, set by update() and read by drawFrame().
     */
    private int currentOffset;

    private Rect bounds;

    private Rect srcRect = new Rect();

    private Rect dstRect = new Rect();

    private final Paint paint;

    public FastDigitRender(DigitPictureData pictureData, Rect bounds, Interpolator interpolator, int duration, int number) {
        this.pictureData = pictureData;
        this.bounds = bounds;
        this.interpolator = interpolator;
        this.duration = duration;
        this.targetNumber = number;

        paint = new Paint();

        paint.setAntiAlias(true);
    }

    @Override
    public void setAnimationListener(OnAnimationListener listener) {
        this.animationListener = listener;
    }

    @Override
    public boolean isFinished() {
        return SystemClock.uptimeMillis() - startTime > duration;
    }

    @Override
    public void update() {
        int digitHeight = pictureData.getHeight();
        if (startTime == 0) {
            startTime = SystemClock.uptimeMillis();
        }
        // Elapsed time as a fraction of the duration; once it goes above 1, currentOffset keeps
        // its last value.
        float fraction = (float)(SystemClock.uptimeMillis() - startTime) / duration;
        if (fraction > 1) {
            notifyAnimationEnd();
        } else {
            float value = interpolator.getInterpolation(fraction);
            final int MAX_COUNT = 10;
            final int MAX_OFFSET = digitHeight * MAX_COUNT;
            // With digit height 50 and target 12, interpolated value 0.5 gives 300 (digit 6), and
            // value 1.0 gives 600, which is above 500 and so becomes 100 (digit 2).
            currentOffset = (int)(digitHeight * targetNumber * value);
            if (currentOffset > MAX_OFFSET) {
                currentOffset %= MAX_OFFSET;
            }
        }
    }

    /**
     * Clears the listener after calling it, so the end is reported once per listener.
     */
    private void notifyAnimationEnd() {
        if (animationListener != null) {
            animationListener.onAnimationEnd();
            animationListener = null;
        }
    }

    @Override
    public void drawFinal(Canvas canvas) {
        // A target of 12 ends on digit 2.
        int finalNumber = targetNumber % 10;
        drawDigit(canvas, 0, finalNumber);
    }

    @Override
    public void drawFrame(Canvas canvas) {
        int digitHeight = pictureData.getHeight();
        // An offset of 330 with digit height 50 gives digit 6 and a remainder of 30.
        int target = currentOffset / digitHeight;
        int offset = currentOffset - target * digitHeight;
        drawDigit(canvas, offset, target);
    }

    private void drawDigit(Canvas canvas, int offset, int target) {
        // Fallback key 9 applies only when the offset equals exactly ten digit heights, giving a
        // target of 10.
        Bitmap bitmap =  pictureData.getDigitBitmap(target, 9);
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        Rect src = srcRect;
        src.top = offset;
        src.bottom = height;
        Rect dst = dstRect;
        dst.top = bounds.top;
        // The destination has the height and width of the source piece, so nothing is scaled while
        // rolling.
        dst.bottom = dst.top + src.height();
        setHorizontalRange(src, 0, width);
        setHorizontalRange(dst, bounds.left, width);
        canvas.drawBitmap(bitmap, src, dst, paint);

        // A nonzero remainder leaves a gap below the first piece, which is filled with the top of
        // the next digit.
        if (offset > 0) {
            // A next digit of 10 maps to key 0, so 9 rolls into 0.
            bitmap = pictureData.getDigitBitmap(target + 1, 0);
            src.top = 0;
            src.bottom = offset;
            // With height 50 and offset 30, the first piece fills bounds.top to bounds.top + 20
            // and this piece fills the 30 pixels below it.
            dst.top = height - offset + bounds.top;
            dst.bottom = height + bounds.top;
            setHorizontalRange(src, 0, width);
            setHorizontalRange(dst, bounds.left, width);
            canvas.drawBitmap(bitmap, src, dst, paint);
        }
    }

    private void setHorizontalRange(Rect rect, int left, int width) {
        rect.left = left;
        rect.right = left + width;
    }
}
