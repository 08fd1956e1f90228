/*
 * Draws a circular progress indicator by masking a bitmap drawable with a pie-shaped wedge. A size
 * change calls RingState.layout, which fits the wedge bounds inside the padding. setProgress and
 * setMax clamp their values so that 0 <= progress <= max, then request a redraw. onDraw turns
 * progress into a sweep angle that starts at the top (-90 degrees) and keeps only the drawable's
 * pixels under that wedge. The getters and setters for progress and max are synchronized on the
 * view.
 */
package com.xiaomi.router.module.channelselect.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.router.R;

/**
 * 进度条
 */
public class ProgressRingView extends View {
    // 默认色值
    private static final int DEFAULT_COLOR = Color.BLACK;
    // 默认进度条最大值
    private static final int DEFAULT_MAX = 100;
    // 进度条默认值
    private static final int DEFAULT_PROGRESS = 0;

    // 进度条状态
    private RingState ring = new RingState();
    private Drawable progressDrawable = null;
    // 进度条最大值
    private int max = DEFAULT_MAX;
    // 当前进度
    private int progress = DEFAULT_PROGRESS;

    public ProgressRingView(Context context) {
        super(context);
        progressDrawable = getResources().getDrawable(R.drawable.channel_select_progress);
    }

    public ProgressRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressDrawable = getResources().getDrawable(R.drawable.channel_select_progress);
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fraction of max scaled to degrees, e.g. progress 25 of max 100 gives 90.
        float sweepDegree = (float)progress / (float)max * 360;

        progressDrawable.setBounds(0, 0, getWidth(), getHeight());
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // Mutable ARGB copy of the drawable's bitmap, so masking it leaves the drawable's own
        // bitmap untouched; the cast requires the resource to be a BitmapDrawable.
        Bitmap testPic = ((BitmapDrawable) progressDrawable).getBitmap()
                .copy(Bitmap.Config.ARGB_8888, true);
        Canvas tmpCanvas = new Canvas(testPic);
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas tmpCanvas2 = new Canvas(bitmap);
        // Solid black wedge from startAngle sweeping by sweepDegree; useCenter true closes it to
        // the center, so the default fill paint makes a pie slice rather than an arc.
        tmpCanvas2.drawArc(ring.bounds, ring.startAngle, sweepDegree, true, paint);
        // DST_IN keeps the drawable's pixels only where the wedge bitmap has alpha, scaled by that
        // alpha; everything outside the wedge becomes transparent.
        ring.paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.DST_IN));
        tmpCanvas.drawBitmap(bitmap, 0, 0, ring.paint);
        // Clear the mode so the final draw onto the view canvas uses normal blending.
        ring.paint.setXfermode(null);

        // The masked copy is drawn at its own pixel size from the view's top-left corner.
        canvas.drawBitmap(testPic, 0, 0, ring.paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize of a spec's own size returns that size in every mode, so the view takes
        // exactly the size its parent offers.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        w = resolveSize(w, widthMeasureSpec);
        h = resolveSize(h, heightMeasureSpec);

        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);

        // onDraw relies on this having run, since until then bounds is an empty RectF.
        ring.layout(w, h);
    }

    /**
     * Max is kept at least 0 and never below the current progress, e.g. with progress 30,
     * setMax(20) leaves max at 30.
     */
    public synchronized void setMax(int max) {
        this.max = max;
        // 0<=进度条最大值
        if(this.max < 0) {
            this.max = 0;
        }
        // 最大值>=当前值
        if(this.max < this.progress) {
            this.max = this.progress;
        }
        invalidate();
    }

    /**
     * Clamped into [0, max], so with max 100, setProgress(150) stores 100 and setProgress(-5)
     * stores 0; raise max before progress when raising both.
     */
    public synchronized void setProgress(int progress) {
        this.progress = progress;
        if(this.progress < 0) {
            this.progress = 0;
        }

        if(this.progress > this.max) {
            this.progress = this.max;
        }
        invalidate();
    }

    /** 进度条状态 */
    class RingState {
        /** 在[画布]中被分配的区域 */
        public RectF bounds = new RectF();
        /** 线宽 */
        public int strokeWidth = 0;
        /** 色值 */
        public int color = DEFAULT_COLOR;
        /** 从哪个角度开始 */
        public int startAngle = -90;
        /** 画笔 */
        public Paint paint;
        public RingState() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(color);
        }

        /**
         * Insets by the padding plus half the stroke width, e.g. a 200x200 view with padding 10
         * and stroke 0 gives (10, 10, 190, 190).
         */
        public void layout(int w, int h) {
            int left = ProgressRingView.this.getPaddingLeft();
            int right = ProgressRingView.this.getPaddingRight();
            int top = ProgressRingView.this.getPaddingTop();
            int bottom = ProgressRingView.this.getPaddingBottom();

            bounds.set(left + (strokeWidth / 2), top + (strokeWidth / 2), w - right - (strokeWidth / 2), h - bottom - (strokeWidth / 2));
        }
    }

}
