/*
 * Shows the latest screenshot thumbnail on a background that switches to its pressed variant while
 * touched. Each new bitmap starts a 300 ms swap: for the first half the old image shrinks toward
 * the centre, then the new one grows back to full size. onDraw keeps invalidating until the time
 * has passed, then draws the bitmap normally.
 */
package com.xiaomi.smarthome.miio.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class ThumbnailsView extends View {
    Rect mBackgroundRect = new Rect();
    Rect mBitmapRect = new Rect();
    Rect mSrcBitmapRect = new Rect();
    /**
     * Set from raw touch events in onTouchEvent and read only by onDraw to choose the background.
     */
    boolean mIsPressed = false;
    boolean mIsAnimation = false;
    Bitmap mOldBitmap;
    Bitmap mBitmap;
    long mAnimationStartTime;
    Paint mPaint;
    Drawable mBackgroundDrawable;
    Drawable mBackgroundPressedDrawable;
    /**
     * A float, so the elapsed milliseconds divided by it give a fractional progress factor.
     */
    static final float ANIMATION_TIME = 300;
    Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    public ThumbnailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackgroundDrawable = context.getResources().getDrawable(R.drawable.screenshot_background);
        mBackgroundPressedDrawable = context.getResources().getDrawable(R.drawable.screenshot_background_pressed);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

    }

    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap is ignored, so the current image stays and no animation starts.
        if (bitmap == null) {
            return;
        }
        // The old bitmap is kept only for the shrinking half. Calling this again mid-animation
        // restarts the timer with the current bitmap as the old one.
        mOldBitmap = mBitmap;
        mBitmap = bitmap;
        // Only the new bitmap uses this source rect; the old one is drawn with a null source,
        // meaning its whole area.
        mSrcBitmapRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mIsAnimation = true;
        mAnimationStartTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        mBackgroundRect.set(0, 0, width, height);
        mBackgroundDrawable.setBounds(mBackgroundRect);
        mBackgroundPressedDrawable.setBounds(mBackgroundRect);

        // The image area is inset 20 px at the sides, 14 at the top and 26 at the bottom: for
        // 200x150 it is (20, 14, 180, 124).
        mBitmapRect.set(20, 14, width - 20, height - 26);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mIsPressed = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mIsPressed = false;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIsPressed) {
            mBackgroundPressedDrawable.draw(canvas);
        } else {
            mBackgroundDrawable.draw(canvas);
        }
        if (mIsAnimation) {
            // first half shrinks the old bitmap, second half grows the new one
            double factor = (System.currentTimeMillis() - mAnimationStartTime) / ANIMATION_TIME;
            if (factor < 0.5) {
                float scale = (float) (1 - factor * 2);
                RectF rectF = new RectF();
                Matrix matrix = new Matrix();
                // Scaling about the centre of the image area keeps the shrinking and growing
                // images centred.
                matrix.postScale(scale, scale, mBitmapRect.centerX(), mBitmapRect.centerY());
                matrix.mapRect(rectF, new RectF(mBitmapRect));
                if (mOldBitmap != null) {
                    canvas.drawBitmap(mOldBitmap, null, rectF, mPaint);
                }

            } else if (factor <= 1) {
                float scale = (float) (factor * 2 - 1);
                RectF rectF = new RectF();
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale, mBitmapRect.centerX(), mBitmapRect.centerY());
                matrix.mapRect(rectF, new RectF(mBitmapRect));
                if (mBitmap != null) {
                    canvas.drawBitmap(mBitmap, mSrcBitmapRect, rectF, mPaint);
                }
            } else {
                // The first draw past 300 ms ends the animation and shows the full-size image.
                mIsAnimation = false;
                if (mBitmap != null) {
                    canvas.drawBitmap(mBitmap, mSrcBitmapRect, mBitmapRect, mPaint);
                }
            }


            // Requests another frame on every animated draw; after the animation ends, this last
            // request takes the non-animated branch.
            invalidate();
        } else {
            if (mBitmap != null) {
                canvas.drawBitmap(mBitmap, mSrcBitmapRect, mBitmapRect, mPaint);
            }
        }

    }
}
