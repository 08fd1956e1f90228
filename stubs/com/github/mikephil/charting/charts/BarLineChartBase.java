// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry of this
// build serves: only the members the app calls, drawing a plain line chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;

/** Chart with an x axis, two y axes, dragging and view port moves. */
public abstract class BarLineChartBase<T extends LineData> extends Chart<T> {
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;
    protected boolean mDragEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    private float mVisibleXRangeMaximum = 0f;
    protected final ArrayList<Runnable> mJobs = new ArrayList<>();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mChartTouchListener = new BarLineChartTouchListener(this, mViewPortHandler.getMatrixTouch(), 3f);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        calculateOffsets();
    }

    /** Axis ranges from the data (or the limits set), content area and value-to-pixel matrices. */
    public void calculateOffsets() {
        if (mData != null && mData.getEntryCount() > 0) {
            mXAxis.calculate(mData.getXMin(), mData.getXMax());
            // Capping the data minimum at 0 makes the y axes always start at 0 or below, whereas
            // the library starts the y axis a little under the data minimum and leaves extra space
            // above and below.
            float yMin = Math.min(0f, mData.getYMin());
            mAxisLeft.calculate(yMin, mData.getYMax());
            mAxisRight.calculate(yMin, mData.getYMax());
        }
        float bottom = mXAxis.isEnabled() ? mXAxis.getTextSize() * 1.6f : 0f;
        // Fixed 10 dp margins on every side, whereas the library sizes the offsets from the axis
        // labels and the legend.
        float side = Utils.convertDpToPixel(10f);
        mViewPortHandler.setChartDimens(getWidth(), getHeight(), side, side, side, bottom + side);
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange,
                mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange,
                mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
        if (mVisibleXRangeMaximum > 0f) {
            mViewPortHandler.setMinimumScaleX(mXAxis.mAxisRange / mVisibleXRangeMaximum);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateOffsets();
        for (Runnable job : new ArrayList<>(mJobs)) {
            post(job);
        }
        mJobs.clear();
    }

    /** Runs the job once the chart has its size. */
    public void addViewportJob(Runnable job) {
        if (mViewPortHandler.contentWidth() > 0f && mViewPortHandler.contentHeight() > 0f) {
            post(job);
        } else {
            mJobs.add(job);
        }
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public float getDeltaY(YAxis.AxisDependency axis) {
        return getAxis(axis).mAxisRange;
    }

    public MPPointD getValuesByTouchPoint(float x, float y, YAxis.AxisDependency axis) {
        return getTransformer(axis).getValuesByTouchPoint(x, y);
    }

    public float getYMax() {
        return mData == null ? 0f : mData.getYMax();
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        if (mXAxis.mAxisRange > 0f && maxXRange > 0f) {
            mViewPortHandler.setMinimumScaleX(mXAxis.mAxisRange / maxXRange);
        }
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDragEnabled;
    }

    private void moveTopLeftTo(final float xValue, final float yValue, final YAxis.AxisDependency axis) {
        addViewportJob(new Runnable() {
            @Override
            public void run() {
                float[] pts = new float[]{xValue, yValue};
                getTransformer(axis).pointValuesToPixel(pts);
                mViewPortHandler.centerViewPort(pts, BarLineChartBase.this);
            }
        });
    }

    public void moveViewToX(float xValue) {
        moveTopLeftTo(xValue, 0f, YAxis.AxisDependency.LEFT);
    }

    public void moveViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        moveTopLeftTo(xValue, yValue + getDeltaY(axis) / mViewPortHandler.getScaleY() / 2f, axis);
    }

    public void moveViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        // The duration is ignored and the view moves at once, whereas the library animates the
        // move.
        moveViewTo(xValue, yValue, axis);
    }

    public void centerViewToY(float yValue, YAxis.AxisDependency axis) {
        moveTopLeftTo(0f, yValue + getDeltaY(axis) / mViewPortHandler.getScaleY() / 2f, axis);
    }

    public void centerViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        moveTopLeftTo(xValue - mXAxis.mAxisRange / mViewPortHandler.getScaleX() / 2f,
                yValue + getDeltaY(axis) / mViewPortHandler.getScaleY() / 2f, axis);
    }

    public void centerViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        centerViewTo(xValue, yValue, axis);
    }

    public void zoomAndCenter(final float scaleX, final float scaleY, final float xValue, final float yValue,
                              final YAxis.AxisDependency axis) {
        addViewportJob(new Runnable() {
            @Override
            public void run() {
                Matrix save = new Matrix();
                mViewPortHandler.zoom(scaleX, scaleY, save);
                mViewPortHandler.refresh(save, BarLineChartBase.this, false);
                centerViewTo(xValue, yValue, axis);
            }
        });
    }

    public void zoomAndCenterAnimated(float scaleX, float scaleY, float xValue, float yValue,
                                      YAxis.AxisDependency axis, long duration) {
        // The duration is ignored and the zoom and centering happen at once, whereas the library
        // animates them.
        zoomAndCenter(scaleX, scaleY, xValue, yValue, axis);
    }

    @Override
    public void computeScroll() {
        if (mChartTouchListener instanceof BarLineChartTouchListener) {
            ((BarLineChartTouchListener) mChartTouchListener).computeScroll();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        // Only the x axis grid lines and labels are drawn here, and no y axis, legend or
        // description, all of which the library draws.
        if (mXAxisRenderer != null) {
            mXAxisRenderer.renderGridLinesAndLabels(canvas);
        }
        int clip = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        drawData(canvas);
        canvas.restoreToCount(clip);
        drawMarker(canvas);
    }

    protected abstract void drawData(Canvas canvas);

    protected abstract void drawMarker(Canvas canvas);
}
