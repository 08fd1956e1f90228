/*
 * Draws the image view's drawable as a filled circle inside a circular border. The constructor
 * reads the styleable attributes into a border width, a border color and an optional shadow, all
 * held on borderPaint. The bitmap is drawn through bitmapPaint with a BitmapShader. Each draw
 * turns the current drawable into a bitmap, stretches it to a square the size of the smaller
 * canvas side, and paints two circles that share one center. That side length is kept in size,
 * which onMeasure reuses when the parent sets no size limit.
 */
package com.xiaomi.router.common.widget.circularimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.xiaomi.router.R;

public class CircularImageView extends AppCompatImageView {
    /**
     * Last bitmap taken from the drawable; onDraw refreshes it on every call.
     */
    private Bitmap bitmap;
    private Paint bitmapPaint = new Paint();
    /**
     * Side of the square drawing area, set from the smaller canvas dimension in onDraw. It stays 0
     * until the first draw, so a measure with no limit before then yields 0.
     */
    private int size;

    private int borderWidth;
    private Paint borderPaint;

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        bitmapPaint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CircularImageView, defStyle, 0);

        // Attribute index 0 turns the border on and defaults to on. When it is off, the width
        // stays 0 and the color keeps the Paint default. The default width is 4dp rounded to
        // pixels: density 2.75 gives (int)(11 + 0.5) = 11.
        if (a.getBoolean(0, true)) {
            setBorderWidth(a
                    .getDimensionPixelOffset(
                            2,
                            (int) (4 * getContext().getResources()
                                    .getDisplayMetrics().density + 0.5f)));
            setBorderColor(a.getColor(1, 0xffffffff));
        }

        // Index 3 turns the shadow on; it defaults to off.
        if (a.getBoolean(3, false)) {
            enableShadow();
        }
        a.recycle();
    }

    /**
     * Set the width of the CircularImageView border
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        requestLayout();
        invalidate();
    }

    /**
     * Set the CircularImageView border color
     */
    public void setBorderColor(int borderColor) {
        if (borderPaint != null) {
            borderPaint.setColor(borderColor);
        }
        invalidate();
    }

    public void enableShadow() {
        // setLayerType is only available on API 11 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The shadow layer is set only on borderPaint, so it appears around the border circle,
            // not around the image.
            setLayerType(LAYER_TYPE_SOFTWARE, borderPaint);
        }
        borderPaint.setShadowLayer(4.0f, 0.0f, 2.0f, Color.BLACK);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draw the inner bitmap
        bitmap = getBitmapFromDrawable(getDrawable());
        if (bitmap == null) {
            return;
        }

        // A 200x120 canvas gives size 120, and both circles sit in its top-left 120 square.
        size = canvas.getWidth();
        if (canvas.getHeight() < size) {
            size = canvas.getHeight();
        }
        // Scaling to size x size ignores the source aspect ratio. Passing false means no bilinear
        // filtering.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
        BitmapShader shader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        bitmapPaint.setShader(shader);

        // The center uses integer division. With size 100 and borderWidth 4, the center is
        // (100-8)/2+4 = 50. The border circle has radius 46 and the image circle has radius 42, so
        // a ring borderWidth thick shows around the image.
        canvas.drawCircle((size - borderWidth * 2) / 2 + borderWidth,
                (size - borderWidth * 2) / 2 + borderWidth,
                (size - borderWidth * 2) / 2 + borderWidth - 4.0f, borderPaint);
        // draw inner circle
        canvas.drawCircle((size - borderWidth * 2) / 2 + borderWidth,
                (size - borderWidth * 2) / 2 + borderWidth - 0,
                ((size - borderWidth * 2) / 2) - 4.0f, bitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // EXACTLY and AT_MOST both take the full spec size. Only UNSPECIFIED falls back to size,
        // the side found by the last draw.
        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        } else {
            result = size;
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        } else {
            result = size;
        }
        // Height always gets 2 extra pixels, so an AT_MOST spec of 200 measures 202.
        return result + 2;
    }

    /**
     * Non-bitmap drawables are rendered at their intrinsic size, or at the view size when they have
     * none; null is returned if neither is positive. Bitmap.createBitmap throws for a
     * zero or negative size, which drawables without an intrinsic size report.
     */
    public Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // A BitmapDrawable hands back its own bitmap at its own size; onDraw does the scaling.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds fill the new bitmap, so the drawable is drawn stretched to it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }
}
