/*
 * Line chart that draws its x-axis grid with a fading gradient and uses its own touch listener. It
 * replaces the library's move, zoom and center calls with private viewport jobs. Each public
 * method turns a value-space target into a job and queues it with addViewportJob. Each job
 * converts values to pixels through the axis Transformer and then moves or scales the
 * ViewPortHandler matrix. A job moves the given value to the content's top-left corner, so callers
 * that center a point first shift it by half the visible span. Animated variants run only on API
 * 11 and later and otherwise just log. The jobs' instantiate returns null and recycleSelf is
 * empty, so each call creates a new job.
 */
package com.xiaomi.router.module.guestwifi;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.jobs.AnimatedViewPortJob;
import com.github.mikephil.charting.jobs.ViewPortJob;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.ObjectPool;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CustomLineChart extends LineChart {

    public CustomLineChart(Context context) {
        super(context);
    }

    public CustomLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        // super.init() must run first because it creates the viewport handler, x axis and left
        // transformer that the replacements below use.
        super.init();

        mXAxisRenderer = new GradientGridRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        // The listener gets the handler's touch matrix, so its gestures change the same matrix the
        // viewport jobs change.
        mChartTouchListener = new com.xiaomi.router.module.guestwifi.CustomChartTouchListener(this, mViewPortHandler.getMatrixTouch(), 3f);
    }

    @Override
    public void computeScroll() {

        // The base scroll step is replaced: fling scrolling runs only while the listener is the
        // custom type set in init.
        if (mChartTouchListener instanceof com.xiaomi.router.module.guestwifi.CustomChartTouchListener)
            ((com.xiaomi.router.module.guestwifi.CustomChartTouchListener)mChartTouchListener).computeScroll();
    }

    @Override
    public void zoomAndCenter(float scaleX, float scaleY, float xValue, float yValue, YAxis.AxisDependency axis) {

        Transformer trans = getTransformer(axis);

        // One job does both steps: it zooms first and then centers using the new scale.
        addViewportJob(new ZoomAndCenterJob(mViewPortHandler, scaleX, scaleY, xValue, yValue, trans, axis, this));
    }

    @Override
    public void zoomAndCenterAnimated(float scaleX, float scaleY, float xValue, float yValue, YAxis.AxisDependency axis,
                                      long duration) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            // The value now at the content's top-left corner is where the animated pan starts.
            MPPointD origin = getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(), axis);
            Transformer trans = getTransformer(axis);

            YAxis yAxis = getAxis(axis);

            // The target scales go in as the job's value pair and the current scales as its origin
            // pair, so the animation interpolates zoom from current to target. The center point
            // and the top-left value travel separately as zoomCenter and zoomOrigin.
            addViewportJob(new ZoomAnimationJob(mViewPortHandler, this, trans, yAxis, mXAxis.mAxisRange, scaleX, scaleY,
                    mViewPortHandler.getScaleX(), mViewPortHandler.getScaleY(), xValue, yValue,
                    (float) origin.x, (float) origin.y, duration));

            // The job has copied the floats, so the pooled point can be returned right away.
            MPPointD.recycleInstance(origin);
        } else {
            Log.e("MPAndroidChart", "Unable to execute zoomAndCenterAnimated(...) on API level < 11");
        }
    }

    @Override
    public void moveViewToX(float xValue) {

        // xValue lands on the left edge, and y value 0 of the left axis is moved to the top edge.
        CenterViewJob job = new CenterViewJob(mViewPortHandler, xValue, 0f,
                getTransformer(YAxis.AxisDependency.LEFT), this);

        addViewportJob(job);
    }

    @Override
    public void moveViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {

        // Visible y span = axis range / y scale. Adding half of it moves yValue to the vertical
        // middle: range 100 at scale 2 shows 50, so yValue 20 puts 45 at the top and shows 45 down
        // to -5.
        float yInView = getDeltaY(axis) / mViewPortHandler.getScaleY();

        CenterViewJob job = new CenterViewJob(mViewPortHandler, xValue, yValue + yInView / 2f,
                getTransformer(axis), this);

        addViewportJob(job);
    }

    @Override
    public void moveViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            MPPointD bounds = getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(), axis);

            float yInView = getDeltaY(axis) / mViewPortHandler.getScaleY();

            Transformer trans = getTransformer(axis);

            CenterAnimationJob job = new CenterAnimationJob(mViewPortHandler, xValue, yValue + yInView / 2f, trans,
                    this, (float) bounds.x, (float) bounds.y, duration);

            addViewportJob(job);

            MPPointD.recycleInstance(bounds);
        } else {
            Log.e("MPAndroidChart", "Unable to execute moveViewToAnimated(...) on API level < 11");
        }
    }

    @Override
    public void centerViewToY(float yValue, YAxis.AxisDependency axis) {

        // Centers only vertically; x value 0 is placed at the left edge.
        float valsInView = getDeltaY(axis) / mViewPortHandler.getScaleY();

        Transformer trans = getTransformer(axis);

        CenterViewJob job = new CenterViewJob(mViewPortHandler, 0f, yValue + valsInView / 2f,
                trans, this);

        addViewportJob(job);
    }

    @Override
    public void centerViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {

        float yInView = getDeltaY(axis) / mViewPortHandler.getScaleY();
        // Visible x span = x range / x scale: range 100 at scale 4 shows 25, so xValue 50 puts
        // 37.5 on the left edge and shows 37.5 to 62.5, centered on 50.
        float xInView = getXAxis().mAxisRange / mViewPortHandler.getScaleX();
        Transformer trans = getTransformer(axis);

        CenterViewJob job = new CenterViewJob(mViewPortHandler, xValue - xInView / 2f,
                yValue + yInView / 2f, trans, this);

        addViewportJob(job);
    }

    @Override
    public void centerViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            // The animation starts from the values now at the top-left corner and moves to the
            // shifted target.
            MPPointD bounds = getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(), axis);

            float yInView = getDeltaY(axis) / mViewPortHandler.getScaleY();
            float xInView = getXAxis().mAxisRange / mViewPortHandler.getScaleX();

            Transformer trans = getTransformer(axis);

            CenterAnimationJob job = new CenterAnimationJob(mViewPortHandler, xValue - xInView / 2f,
                    yValue + yInView / 2f, trans, this, (float) bounds.x, (float) bounds.y, duration);

            addViewportJob(job);

            MPPointD.recycleInstance(bounds);
        } else {
            Log.e("MPAndroidChart", "Unable to execute centerViewToAnimated(...) on API level < 11");
        }
    }

    /**
     * Zooms by relative factors, then centers on (xValue, yValue) with the visible spans measured
     * after the zoom.
     */
    private class ZoomAndCenterJob extends ViewPortJob {

        float zoomX;
        float zoomY;
        YAxis.AxisDependency axisDependency;

        Matrix matrix = new Matrix();

        ZoomAndCenterJob(ViewPortHandler viewPortHandler, float scaleX, float scaleY,
                         float xValue, float yValue, Transformer trans, YAxis.AxisDependency axis, View v) {

            super(viewPortHandler, xValue, yValue, trans, v);

            this.zoomX = scaleX;
            this.zoomY = scaleY;
            this.axisDependency = axis;
        }

        @Override
        public void run() {

            // The job's own matrix is reused as scratch space for both refresh steps.
            Matrix save = this.matrix;

            mViewPortHandler.zoom(zoomX, zoomY, save);
            // The zoom has to be applied before the spans are read, or they would use the old
            // scale.
            mViewPortHandler.refresh(save, view, false);

            float yInView = ((BarLineChartBase<?>)view).getDeltaY(axisDependency) / mViewPortHandler.getScaleY();
            float xInView = ((BarLineChartBase<?>)view).getXAxis().mAxisRange / mViewPortHandler.getScaleX();

            pts[0] = xValue - xInView / 2f;
            pts[1] = yValue + yInView / 2f;

            mTrans.pointValuesToPixel(pts);
            // Moves the computed top-left value point onto the content's top-left corner.
            mViewPortHandler.translate(pts, save);
            mViewPortHandler.refresh(save, view, false);

            ((BarLineChartBase<?>)view).calculateOffsets();
            view.postInvalidate();
        }

        @Override
        protected ObjectPool.Poolable instantiate() {
            // Returning null means the pool never makes these jobs; each is created with new by
            // its caller.
            return null;
        }
    }

    /**
     * Animates from the current zoom and top-left position to a target zoom centered on
     * (zoomCenterX, zoomCenterY).
     */
    private class ZoomAnimationJob extends AnimatedViewPortJob {

        float zoomOriginX, zoomOriginY;
        float zoomCenterX, zoomCenterY;
        float xAxisRange;
        YAxis yAxis;

        Matrix matrix = new Matrix();

        ZoomAnimationJob(ViewPortHandler viewPortHandler, View v, Transformer trans,
                         YAxis yAxis, float xAxisRange, float scaleX, float scaleY, float xOrigin, float yOrigin,
                         float zoomCenterX, float zoomCenterY, float zoomOriginX, float zoomOriginY,
                         long duration) {

            super(viewPortHandler, scaleX, scaleY, trans, v, xOrigin, yOrigin, duration);

            this.zoomCenterX = zoomCenterX;
            this.zoomCenterY = zoomCenterY;
            this.zoomOriginX = zoomOriginX;
            this.zoomOriginY = zoomOriginY;
            this.xAxisRange = xAxisRange;
            this.yAxis = yAxis;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

            float scaleX, scaleY;

            // Here xValue and yValue hold the target scales and xOrigin and yOrigin the starting
            // scales, so at phase 0.5 a zoom from 1 to 3 is at 2.
            scaleX = (float) (xOrigin + (xValue - xOrigin) * phase);
            scaleY = (float) (yOrigin + (yValue - yOrigin) * phase);

            Matrix save = matrix;
            // setZoom sets an absolute scale, so each frame starts from the interpolated value,
            // not the previous frame.
            mViewPortHandler.setZoom(scaleX, scaleY, save);
            mViewPortHandler.refresh(save, view, false);

            // The y span is read from the live axis each frame, but the x range was captured as a
            // float when the job was built.
            float valsInView = yAxis.mAxisRange / mViewPortHandler.getScaleY();
            float xInView = xAxisRange / mViewPortHandler.getScaleX();

            pts[0] = zoomOriginX + (zoomCenterX - xInView / 2f - zoomOriginX) * phase;
            // The top-left value moves from its start to the corner that would center the target
            // at this frame's scale, so zoom and pan end together.
            pts[1] = zoomOriginY + (zoomCenterY + valsInView / 2f - zoomOriginY) * phase;

            mTrans.pointValuesToPixel(pts);
            mViewPortHandler.translate(pts, save);
            // Only this last refresh invalidates the view, giving one redraw per frame.
            mViewPortHandler.refresh(save, view, true);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            ((BarLineChartBase<?>)view).calculateOffsets();
            view.postInvalidate();
        }

        @Override
        public void recycleSelf() {
        }

        @Override
        protected ObjectPool.Poolable instantiate() {
            return null;
        }
    }

    /**
     * Moves the value (xValue, yValue) to the content's top-left corner in one step.
     */
    private class CenterViewJob extends ViewPortJob {

        CenterViewJob(ViewPortHandler viewPortHandler,
                      float xValue,
                      float yValue, Transformer trans, View v) {
            super(viewPortHandler, xValue, yValue, trans, v);
        }

        @Override
        public void run() {

            pts[0] = xValue;
            pts[1] = yValue;

            mTrans.pointValuesToPixel(pts);
            mViewPortHandler.centerViewPort(pts, view);
        }

        @Override
        protected ObjectPool.Poolable instantiate() {
            return null;
        }
    }

    /**
     * Moves the top-left corner from the starting value to the target value, one step per
     * animation frame.
     */
    private class CenterAnimationJob extends AnimatedViewPortJob {

        CenterAnimationJob(ViewPortHandler viewPortHandler, float xValue, float yValue, Transformer trans,
                           View v, float xOrigin, float yOrigin, long duration) {
            super(viewPortHandler, xValue, yValue, trans, v, xOrigin, yOrigin, duration);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

            float scaleX, scaleY;

            // Despite their names these locals are value positions, interpolated linearly by phase
            // from origin to target.
            scaleX = (float) (xOrigin + (xValue - xOrigin) * phase);
            scaleY = (float) (yOrigin + (yValue - yOrigin) * phase);

            pts[0] = scaleX;
            pts[1] = scaleY;

            mTrans.pointValuesToPixel(pts);
            mViewPortHandler.centerViewPort(pts, view);
        }

        @Override
        protected ObjectPool.Poolable instantiate() {
            return null;
        }

        @Override
        public void recycleSelf() {}
    }

    /**
     * The x-axis renderer gives each vertical grid line a white gradient that fades from bottom to
     * top.
     */
    private class GradientGridRenderer extends XAxisRenderer {

        GradientGridRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
            super(viewPortHandler, xAxis, trans);
        }

        @Override
        protected void drawGridLine(Canvas c, float x, float y, Path gridLinePath) {
            float start = mViewPortHandler.contentBottom();
            float end = mViewPortHandler.contentTop();
            // The alpha byte goes from 0x80 (about half opaque) at the bottom to 0x20 (about one
            // eighth) at the top.
            int startColor = Color.parseColor("#80FFFFFF");
            int endColor = Color.parseColor("#20FFFFFF");
            // A new gradient is built per line because it is anchored at that line's x position.
            LinearGradient gradient = new LinearGradient(x, start, x, end, startColor, endColor, Shader.TileMode.REPEAT);
            mGridPaint.setShader(gradient);

            super.drawGridLine(c, x, y, gridLinePath);
        }
    }
}
