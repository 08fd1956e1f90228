/*
 * Draws a circular progress ring: an optional full background circle plus a stroked arc whose
 * sweep is progress/max of 360 degrees, starting from the top. The two-argument constructor reads
 * styling from XML attributes into the inner CircleProgressPaints holder, which keeps the stroke
 * width the same on both paints. onMeasure records the view background, onSizeChanged recomputes
 * the ring bounds, and onDraw uses both. setProgress and setMax clamp their inputs against each
 * other and then redraw.
 */
package com.xiaomi.yp_ui.widget.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import androidx.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.yp_ui.R;

public class CustomCircleProgressBar extends View {

    private final static int DEFAULT_PAINT_WIDTH = 10;

    private final static int DEFAULT_PAINT_COLOR = Color.WHITE;
    private final static int DEFAULT_INSIDE_INDENT = 0;

    private final static int DEFAULT_BACKGROUND_COLOR = Color.GRAY;

    private final static int DEFAULT_MAX = 100;
    /**
     * Holds the drawing state for the ring. Its bounds are filled in only when onSizeChanged runs.
     */
    private CircleProgressPaints ring = new CircleProgressPaints();

    class CircleProgressPaints {
        public RectF bounds = new RectF();
        public int insideIndent = DEFAULT_INSIDE_INDENT;
        public int paintWidth = 0;
        public int paintColor = DEFAULT_PAINT_COLOR;
        /**
         * In Canvas angles 0 is 3 o'clock, so -90 makes the arc begin at 12 o'clock.
         */
        public int startAngle = -90; // 进度起始角度

        public Paint paint = new Paint();
        private @ColorInt
        int backgroundColor;
        public Paint backgroundPaint;

        public CircleProgressPaints() {
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(paintWidth);
            paint.setColor(paintColor);

            backgroundPaint = new Paint();
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setStrokeWidth(paintWidth);
            backgroundPaint.setColor(backgroundColor);
        }

        public void setPaintWidth(int paintWidth) {
            this.paintWidth = paintWidth;
            paint.setStrokeWidth(paintWidth);
            backgroundPaint.setStrokeWidth(paintWidth);
        }

        public void setPaintColor(int paintColor) {
            this.paintColor = paintColor;
            paint.setColor(paintColor);
        }

        public void setBackgroundColor(@ColorInt int backgroundColor) {
            this.backgroundColor = backgroundColor;
            backgroundPaint.setColor(this.backgroundColor);
        }

        /**
         * Insets the oval by half the stroke width because the stroke is centred on the path,
         * which keeps the whole stroke inside the view. A non-zero insideIndent replaces the
         * padding as the extra inset. Example: width 100, stroke 10, no indent and no padding
         * gives left 5 and right 95.
         */
        public void updateBounds(int width, int height) {
            // 矩形区域
            if (insideIndent != 0) {
                // 可以设置四边的缩进
                bounds.set(paintWidth / 2 + insideIndent,
                        paintWidth / 2 + insideIndent,
                        width - paintWidth / 2 - insideIndent,
                        height - paintWidth / 2 - insideIndent);
            } else {
                int paddingLeft = getPaddingLeft();
                int paddingRight = getPaddingRight();
                int paddingTop = getPaddingTop();
                int paddingBottom = getPaddingBottom();
                bounds.set(paddingLeft + paintWidth / 2, paddingTop + paintWidth / 2,
                        width - paddingRight - paintWidth / 2, height - paddingBottom - paintWidth / 2);
            }
        }

    }

    private Drawable backgroundDrawable = null;

    private int max = DEFAULT_MAX; // 设置最大值, 在xml设置最大值
    private int progress = 0; // 当前的进度值
    private boolean clockwise = true; // 是否顺时针
    /**
     * When true, the sweep shows the remaining part, 1 - progress/max, instead of the completed
     * part.
     */
    private boolean increasePaint = false;

    public CustomCircleProgressBar(Context context) {
        super(context);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomCircleProgressBar);
        max = a.getInteger(R.styleable.CustomCircleProgressBar_max, DEFAULT_MAX);
        // The width is read with getInt and used as pixels without any dimension conversion.
        ring.setPaintWidth(a.getInt(R.styleable.CustomCircleProgressBar_paint_width, DEFAULT_PAINT_WIDTH));
        ring.setPaintColor(a.getColor(R.styleable.CustomCircleProgressBar_paint_color, DEFAULT_PAINT_COLOR));
        ring.insideIndent = a.getInt(R.styleable.CustomCircleProgressBar_inside_indent, DEFAULT_INSIDE_INDENT);
        ring.setBackgroundColor(a.getColor(R.styleable.CustomCircleProgressBar_background_color, DEFAULT_BACKGROUND_COLOR));
        clockwise = a.getBoolean(R.styleable.CustomCircleProgressBar_is_clockwise, true);
        increasePaint = a.getBoolean(R.styleable.CustomCircleProgressBar_is_increase_paint, false);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasureSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasureSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Cached here and checked by onDraw: when the view has a background drawable, the default
        // grey circle is not drawn.
        backgroundDrawable = getBackground();
        if (backgroundDrawable != null) {
            // When there is a background, its minimum size replaces the spec size as the wanted
            // size, and resolveSize then keeps or limits it according to the spec mode.
            widthMeasureSpecSize = backgroundDrawable.getMinimumWidth();
            heightMeasureSpecSize = backgroundDrawable.getMinimumHeight();
        }

        int width = resolveSize(widthMeasureSpecSize, widthMeasureSpec);
        int height = resolveSize(heightMeasureSpecSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ring.updateBounds(w, h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (backgroundDrawable == null) { // 背景图为空的时候, 绘制默认背景
            // A 360 degree arc in the background paint draws the full track that lies under the
            // progress arc.
            canvas.drawArc(ring.bounds, 0, 360, true, ring.backgroundPaint);
        }
        // 绘制进度
        float ratio = increasePaint ? 1f - (float) progress / max : (float) progress / max;
        // Example: progress 25 with max 100 gives ratio 0.25 and a 90 degree sweep, or 0.75 and
        // 270 degrees when increasePaint is set.
        float sweepAngle = 360 * ratio;
        if (clockwise) {
            canvas.drawArc(ring.bounds, ring.startAngle, sweepAngle, false, ring.paint);
            // 正数为顺时针绘制, 负数为逆时针绘制
        } else {
            canvas.drawArc(ring.bounds, ring.startAngle, -sweepAngle, false, ring.paint);
        }
    }

    /**
     * @return the max. 获取最大值
     */
    public synchronized int getMax() {
        return max;
    }

    /**
     * @param max the max to set. 设置最大值
     */
    public synchronized void setMax(int max) {
        // max is raised to at least 0 and to at least the current progress, so after this call
        // progress never exceeds it.
        this.max = max;
        if (this.max < 0) {
            this.max = 0;
        }
        if (this.max < progress) {
            this.max = progress;
        }
        invalidate();
    }

    /**
     * @return the progress 获取进度值
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * @param progress the progress to set 设置当前的进度, 大小的范围为[0, max], 超出部分会进行相应的转换
     */
    public synchronized void setProgress(int progress) {
        // With max 100, setProgress(150) stores 100 and setProgress(-5) stores 0.
        this.progress = progress;
        if (this.progress < 0) {
            this.progress = 0;
        }
        if (this.progress > max) {
            this.progress = max;
        }
        invalidate();
    }
}
