/*
 * A custom view that draws circular progress as a clockwise arc starting at the top, over a gray
 * full ring when no background drawable is set. Stroke width, color, padding and max come from
 * styled attributes, and ArcState holds the paints and arc bounds, which are recomputed on each
 * size change. setMax and setProgress clamp each other so that 0 ≤ progress ≤ max, then redraw.
 */
package com.xiaomi.router.common.widget.dialog.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.router.R;

public class CustomCircleProgressBar extends View {
    private static final int DEFAULT_MAX = 100;
    private static final int DEFAULT_STROKE_WIDTH = 10;
    private static final int DEFAULT_COLOR = Color.WHITE;
    private static final int DEFAULT_PADDING = 0;

    /**
     * Bounds are inset by half the stroke width so the stroke, which is centered on the arc, stays
     * inside the view.
     */
    class ArcState {
        public RectF bounds = new RectF();
        public int padding = 0;
        public int strokeWidth = 0;
        public int color = Color.WHITE;
        /**
         * 270 - 360 = -90 degrees. Canvas angles run clockwise from three o'clock, so the arc
         * starts at twelve o'clock.
         */
        public int startAngle = 270 - 360;

        public Paint progressPaint;
        public Paint backgroundPaint;

        public ArcState() {
            progressPaint = new Paint();
            progressPaint.setAntiAlias(true);
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setStrokeWidth(strokeWidth);
            progressPaint.setColor(color);

            backgroundPaint = new Paint();
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setStrokeWidth(strokeWidth);
            // The ring stays gray; setColor changes only the progress paint.
            backgroundPaint.setColor(Color.GRAY);
        }

        /**
         * Bounds depend on the stroke width but are recomputed only in onSizeChanged, so a width
         * changed after layout leaves the old inset.
         */
        public void setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            progressPaint.setStrokeWidth(strokeWidth);
            backgroundPaint.setStrokeWidth(strokeWidth);
        }

        public void setColor(int color) {
            this.color = color;
            progressPaint.setColor(color);
        }

        /**
         * A nonzero padding attribute replaces the view's own padding. For a 100×100 view with
         * stroke 10: padding 0 and no view padding gives (5,5,95,95); padding 8 gives
         * (13,13,87,87).
         */
        public void setBounds(int width, int height) {
            if (padding != 0) {
                bounds
                        .set(padding + strokeWidth / 2, padding + strokeWidth / 2, width - strokeWidth
                                / 2 - padding, height - strokeWidth / 2 - padding);
            } else {
                int paddingLeft = getPaddingLeft();
                int paddingRight = getPaddingRight();
                int paddingTop = getPaddingTop();
                int paddingBottom = getPaddingBottom();

                bounds.set(paddingLeft + strokeWidth / 2, paddingTop + strokeWidth / 2, width
                        - paddingRight - strokeWidth / 2, height - paddingBottom - strokeWidth / 2);
            }
        }
    }

    private ArcState arcState = new ArcState();

    private Drawable background = null;

    private int max = DEFAULT_MAX;
    private int progress = 0;

    public CustomCircleProgressBar(Context context) {
        // Without attributes the stroke width stays at ArcState's 0 rather than
        // DEFAULT_STROKE_WIDTH, and the color stays white.
        super(context);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Styleable entries are read by raw index: 0 padding, 1 max, 2 color, 3 stroke width. A
        // max read here is not clamped.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomCircleProgressBar);
        max = a.getInteger(1, DEFAULT_MAX);
        arcState.setStrokeWidth(a.getInt(3,
                DEFAULT_STROKE_WIDTH));
        arcState.setColor(a
                .getColor(2, DEFAULT_COLOR));
        arcState.padding = a.getInt(0,
                DEFAULT_PADDING);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        // The background drawable is cached here so onDraw can skip the gray ring. When a
        // background is present, its minimum size replaces the spec size, and resolveSize then
        // fits the result to the parent's constraints.
        background = getBackground();
        if (background != null) {
            w = background.getMinimumWidth();
            h = background.getMinimumHeight();
        }

        w = resolveSize(w, widthMeasureSpec);
        h = resolveSize(h, heightMeasureSpec);

        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        arcState.setBounds(w, h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (background == null) {
            canvas.drawArc(arcState.bounds, 0, 360, false, arcState.backgroundPaint);
        }

        // Progress 25 with max 100 gives a 90 degree sweep, from twelve o'clock to three o'clock.
        float mProgressSweep = ((float) progress / max) * 360;
        canvas.drawArc(arcState.bounds, arcState.startAngle, mProgressSweep, false,
                arcState.progressPaint);
    }

    public synchronized void setMax(int max) {
        this.max = max;

        if (this.max < 0) {
            this.max = 0;
        }
        // max never drops below the current progress: with progress 60, setMax(50) leaves max at
        // 60.
        if (this.max < progress) {
            this.max = progress;
        }
        
        invalidate();
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setProgress(int progress) {
        this.progress = progress;

        if (this.progress < 0) {
            this.progress = 0;
        }
        // Clamped to the current max, so setting max before progress avoids losing part of the
        // value.
        if (this.progress > max) {
            this.progress = max;
        }
        
        invalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }
}
