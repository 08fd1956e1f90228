/*
 * Draws one fixed digit picture with no animation, at reduced alpha when greyed. drawFrame and
 * drawFinal draw the same image, and the first draw counts as the end of the animation, firing the
 * listener and making isFinished return true.
 */
package com.xiaomi.router.module.channelselect.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class StaticDigitRender implements DigitRender {

    private final DigitPictureData pictureData;

    private final Rect bounds;

    private final int digit;

    private OnAnimationListener animationListener;

    private Paint paint;

    private boolean drawn;

    public StaticDigitRender(DigitPictureData pictureData, Rect bounds, int digit, boolean grey) {
        this.pictureData = pictureData;

        this.bounds = bounds;
        this.digit = digit;

        paint = new Paint();
        if (grey) {
            // Alpha 100 out of 255 dims the greyed digit.
            paint.setAlpha(100);
        }

    }

    @Override
    public void setAnimationListener(OnAnimationListener listener) {
        this.animationListener = listener;
    }

    @Override
    public void update() {
        //empty
    }

    @Override
    public void drawFrame(Canvas canvas) {
        drawDigit(canvas);
    }

    @Override
    public void drawFinal(Canvas canvas) {
        drawDigit(canvas);
    }

    public void drawDigit(Canvas canvas) {

        drawn = true;
        // The listener is called once and cleared, so a listener set after the first draw is
        // called on the next draw.
        if (animationListener != null) {
            animationListener.onAnimationEnd();
            animationListener = null;
        }

        // The digit is passed as both arguments, so it is its own key whatever its value.
        Bitmap bitmap = pictureData.getDigitBitmap(digit, digit);

        Rect src = new Rect();
        src.left = 0;
        src.right = bitmap.getWidth();
        src.top = 0;
        src.bottom = bitmap.getHeight();

        Rect dst = new Rect();
        // Width comes from bounds and height from the bitmap, so the picture is stretched only
        // horizontally to fit the bounds.
        dst.left = bounds.left;
        dst.right = bounds.right;
        dst.top = bounds.top;
        dst.bottom = dst.top + src.height();
        canvas.drawBitmap(bitmap, src, dst, paint);
    }

    @Override
    public boolean isFinished() {
        return drawn;
    }
}
