/*
 * Draws the image cropped and centred into a circle, with an optional ring that shows progress as
 * a clockwise arc starting at the top. The image is turned into a bitmap and wrapped in a clamped
 * BitmapShader. A matrix scales and offsets it so it fills the circle the way CENTER_CROP would.
 * Changes to the image, size or border width all go through updateShader, which rebuilds the
 * paints, rectangles, radius and matrix; calls made before the constructor finishes are deferred
 * through the pendingSetup flag.
 */
package com.xiaomi.router.module.mesh.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xiaomi.router.R;

public class AroundCircleView extends ImageView {

    /**
     * The scale type is fixed, and setScaleType rejects any other value, because the shader matrix
     * already does the cropping.
     */
    private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private static final int DEFAULT_BORDER_COLOR = Color.GREEN;
    private static final int DEFAULT_BACKGROUND_COLOR = Color.WHITE;

    /**
     * FLAG_ONE sizes the one-pixel bitmap made for colour drawables; FLAG_ZERO is the origin of
     * drawable bounds.
     */
    private static final int FLAG_ZERO = 0;
    private static final int FLAG_ONE = 1;

    /**
     * imageRect is the view inset by borderWidth on every side, and the ring arcs follow it;
     * borderRect has the same size shifted by half the border width and drives the radius and the
     * shader scale.
     */
    private final RectF borderRect = new RectF();
    private final RectF imageRect = new RectF();

    private final Paint imagePaint = new Paint();
    private final Paint progressPaint = new Paint();
    private final Paint backgroundPaint = new Paint();

    private float innerRadius;
    private float circleRadius;
    /**
     * Degrees of the progress arc, set by setProgress.
     */
    private int sweepAngle;
    private int bitmapHeight;
    private int bitmapWidth;
    /**
     * initialized stays false while the superclass constructor runs, and that constructor may call
     * the overridden setters; pendingSetup records that updateShader was requested in that window.
     */
    private boolean initialized;
    private boolean pendingSetup;

    private final Matrix shaderMatrix = new Matrix();
    private Bitmap bitmap;

    private BitmapShader shader;
    private int borderColor = DEFAULT_BORDER_COLOR;
    private int backgroundColor = DEFAULT_BACKGROUND_COLOR;

    private int borderWidth = 0;

    public AroundCircleView(Context context) {
        this(context, null);
    }

    public AroundCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AroundCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Calls the superclass directly because the override here only validates and never stores
        // the value.
        super.setScaleType(SCALE_TYPE);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AroundCircleView
                , defStyle, 0);

        // Attributes are read by index into the AroundCircleView styleable array: 2 for border
        // width, 1 for border colour and 0 for the background ring colour.
        borderWidth = a.getDimensionPixelSize(2, 0);
        borderColor = a.getColor(1, DEFAULT_BORDER_COLOR);
        backgroundColor = a.getColor(0, DEFAULT_BACKGROUND_COLOR);

        // Recycling returns the TypedArray to its pool, so it must not be read after this.
        a.recycle();

        initialized = true;

        // Runs the setup that was skipped while the superclass constructor set an image, now that
        // border width and colours are known.
        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != SCALE_TYPE)
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable nothing is drawn, not even the ring.
        if (null == getDrawable()) {
            return;
        }

        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, imagePaint);
        // A zero border width skips both arcs; otherwise a full background ring is drawn first and
        // the progress arc on top, both starting at -90 degrees, which is twelve o'clock.
        if (borderWidth != 0) {
            canvas.drawArc(imageRect, -90, 360, false, backgroundPaint);
            canvas.drawArc(imageRect, -90, sweepAngle, false, progressPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangles and radius depend on the view size, so they are recomputed on every size
        // change.
        updateShader();
    }

    public void setProgress(int progress) {
        // Progress is a percentage: 25 gives (int) 90.0 = 90 degrees, and 100 gives a full 360.
        sweepAngle = (int) (progress * 3.6);
        // postInvalidate allows this to be called from a thread other than the UI thread.
        postInvalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        // Only the progress paint changes; the background ring keeps its own colour.
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        progressPaint.setColor(this.borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        // A new width changes the stroke and both rectangles, so the full setup reruns instead of
        // a plain invalidate.
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The shader needs a Bitmap, so each image setter also stores a bitmap form of the
        // drawable.
        bitmap = createBitmapFromDrawable(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = createBitmapFromDrawable(getDrawable());
        updateShader();
    }

    private Bitmap createBitmapFromDrawable(Drawable drawable) {
        if (null == drawable) {
            return null;
        }

        // Bitmap drawables are used as they are, without making a new bitmap.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            // A colour drawable needs only one pixel, which the clamped shader stretches over the
            // whole circle.
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(FLAG_ONE, FLAG_ONE, BITMAP_CONFIG);
            } else {
                // A drawable with no intrinsic width is rendered at the view's measured size under
                // unconstrained measure specs.
                if (drawable.getIntrinsicWidth() <= 0) {
                    int widthSp = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    int heightSp = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

                    this.measure(widthSp, heightSp);
                    int h = getMeasuredHeight();
                    int w = getMeasuredWidth();
                    System.out.println(h + "---" + w);
                    bitmap = Bitmap.createBitmap(w, h, BITMAP_CONFIG);
                } else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                }
            }

            Canvas canvas = new Canvas(bitmap);

            // The drawable is stretched over the whole new bitmap before being drawn into it.
            drawable.setBounds(FLAG_ZERO, FLAG_ZERO, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void updateShader() {
        // Setters can reach here from the superclass constructor before the attributes are read;
        // the flag makes the constructor run setup once afterwards.
        if (!initialized) {
            pendingSetup = true;
            return;
        }

        if (null == bitmap) {
            return;
        }

        // CLAMP repeats the edge pixels wherever the scaled bitmap does not cover the area.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // setup image paint
        {

            imagePaint.setAntiAlias(true);
            imagePaint.setShader(shader);
        }
        {
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setAntiAlias(true);
            progressPaint.setColor(borderColor);
            progressPaint.setStrokeWidth(borderWidth);
        }
        {
            backgroundPaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setColor(backgroundColor);
            backgroundPaint.setStrokeWidth(borderWidth);
        }

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        // For a 100 by 100 view with a border of 10, imageRect runs from 10,10 to 90,90, and the
        // ring strokes are centred on that edge.
        imageRect.set(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth);

        // In that example this keeps the 80 by 80 size of imageRect but places it at 5,5 to 85,85.
        borderRect.set(borderWidth / 2, borderWidth / 2, imageRect.width() + borderWidth / 2, imageRect.height() + borderWidth / 2);

        // The radius is half the shorter side, 40 in that example.
        circleRadius = Math.min(borderRect.height() / 2, borderRect.width() / 2);

        updateShaderMatrix();
        invalidate();
    }

    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying, with no division. A bitmap wider than the
        // target is scaled to match its height and centred horizontally; otherwise it is scaled to
        // match the width and centred vertically.
        if (bitmapWidth * borderRect.height() > borderRect.width() * bitmapHeight) {
            scale = borderRect.height() / (float) bitmapHeight;
            // For a 200 by 100 bitmap and an 80 by 80 target, scale is 0.8, the scaled width is
            // 160 and dx is -40, trimming equal slices from both sides.
            dx = (borderRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = borderRect.width() / (float) bitmapWidth;
            dy = (borderRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded to whole pixels and shifted by borderWidth so the image sits inside
        // the ring.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

        shader.setLocalMatrix(shaderMatrix);
    }
}
