/*
 * Rolls a digit column through totalValue steps of one digit height over the duration, eased by
 * the interpolator, and calls the listener once when the time is up. update turns the elapsed time
 * into a scroll offset within a ten-digit strip. drawAnimated splits that offset into a digit plus
 * a pixel offset and stitches two neighbouring digit bitmaps into the bounds. drawTarget shows the
 * resting digit, totalValue % 10.
 */
package com.xiaomi.router.channelselect.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.animation.Interpolator;

public class FastDigitRender implements DigitRender {
    private final Paint paint;

    private OnAnimationListener animationListener;

    private DigitPictureData pictureData;
    private Rect bounds;
    private Interpolator interpolator;
    private int duration;
    private int totalValue;

    private long startTime;

    /**
     * Pixel offset into a strip of digits 0 to 9 stacked downward, always below 10 * digit height.
     */
    private int scrollOffset;

    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();

    public FastDigitRender(DigitPictureData pictureData, Rect bounds, Interpolator interpolator, int duration, int totalValue) {
        this.pictureData = pictureData;
        this.bounds = bounds;
        this.interpolator = interpolator;
        this.duration = duration;
        this.totalValue = totalValue;

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void setAnimationListener(OnAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public boolean isFinished() {
        return SystemClock.uptimeMillis() - startTime > duration;
    }

    @Override
    public void update() {
        int height = pictureData.getTargetHeight();

        // A startTime of 0 means not started. The first update starts the clock.
        if (startTime == 0) {
            startTime = SystemClock.uptimeMillis();
        }

        float delta = (SystemClock.uptimeMillis() - startTime) / (float) duration;
        if (delta > 1) {
            notifyFinished();
        } else {
            delta = interpolator.getInterpolation(delta);

            int totalHeight = 10 * height;

            // For example, with a height of 100, totalValue 23 and an eased delta of 0.5, the
            // offset is 1150. It wraps to 150, which drawAnimated shows as digit 1 moved 50 pixels
            // up, with digit 2 coming in below.
            scrollOffset = (int) (height * totalValue * delta);
            if (scrollOffset >= totalHeight) {
                scrollOffset %= totalHeight;
            }
        }
    }

    /**
     * Clears the listener after calling it, so later updates past the end do not report again.
     */
    private void notifyFinished() {
        if (animationListener != null) {
            animationListener.onAnimationEnd();
            animationListener = null;
        }
    }

    @Override
    public void drawTarget(Canvas canvas) {
        drawDigit(canvas, 0, totalValue % 10);
    }

    @Override
    public void drawAnimated(Canvas canvas) {
        int height = pictureData.getTargetHeight();

        // Integer division picks the top digit. The remainder is how far it has scrolled up.
        int digit = scrollOffset / height;
        int offset = scrollOffset - digit * height;

        drawDigit(canvas, offset, digit);
    }

    /**
     * The bottom height - offset rows of the digit go to the top of bounds. If offset > 0, the top
     * offset rows of the next digit fill the gap below. For digit 9, the next digit wraps to 0.
     */
    private void drawDigit(Canvas canvas, int offset, int digit) {
        Bitmap digitBitmap = pictureData.getDigitBitmap(digit, 9);

        int width = digitBitmap.getWidth();
        int height = digitBitmap.getHeight();

        srcRect.top = offset;
        srcRect.bottom = height;

        dstRect.top = bounds.top;
        dstRect.bottom = srcRect.height() + bounds.top;

        setRectRange(srcRect, 0, width);
        setRectRange(dstRect, bounds.left, width);
        canvas.drawBitmap(
                digitBitmap,
                srcRect,
                dstRect,
                paint);

        if (offset > 0) {
            digitBitmap = pictureData.getDigitBitmap(digit + 1, 0);
            srcRect.top = 0;
            srcRect.bottom = offset;

            dstRect.top = height - offset + bounds.top;
            dstRect.bottom = height + bounds.top;

            setRectRange(srcRect, 0, width);
            setRectRange(dstRect, bounds.left, width);
            canvas.drawBitmap(digitBitmap, srcRect, dstRect, paint);
        }
    }

    private void setRectRange(Rect srcRect, int left, int width) {
        srcRect.left = left;
        srcRect.right = left + width;
    }
}
