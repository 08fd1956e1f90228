// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry of this
// build serves: only the members the app calls, drawing a plain line chart.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the x axis' vertical grid lines and its labels below the content. */
public class XAxisRenderer {
    protected ViewPortHandler mViewPortHandler;
    protected XAxis mXAxis;
    protected Transformer mTrans;
    protected Paint mGridPaint;
    protected Paint mAxisLabelPaint;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        this.mViewPortHandler = viewPortHandler;
        this.mXAxis = xAxis;
        this.mTrans = trans;
        mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint.setColor(0x80808080);
        mGridPaint.setStrokeWidth(1f);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** One grid line and label at each step of the granularity within the axis range. */
    public void renderGridLinesAndLabels(Canvas c) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        float step = mXAxis.getGranularity() <= 0f ? 1f : mXAxis.getGranularity();
        float first = (float) Math.ceil(mXAxis.mAxisMinimum / step) * step;
        float[] pts = new float[2];
        Path path = new Path();
        for (float x = first; x <= mXAxis.mAxisMaximum; x += step) {
            pts[0] = x;
            pts[1] = 0f;
            mTrans.pointValuesToPixel(pts);
            if (pts[0] < mViewPortHandler.contentLeft() - 1f || pts[0] > mViewPortHandler.contentRight() + 1f) {
                continue;
            }
            if (mXAxis.isDrawGridLinesEnabled()) {
                path.reset();
                drawGridLine(c, pts[0], pts[1], path);
            }
            c.drawText(mXAxis.getFormattedLabel(x), pts[0],
                    mViewPortHandler.contentBottom() + mAxisLabelPaint.getTextSize(), mAxisLabelPaint);
        }
    }

    protected void drawGridLine(Canvas c, float x, float y, Path gridLinePath) {
        gridLinePath.moveTo(x, mViewPortHandler.contentBottom());
        gridLinePath.lineTo(x, mViewPortHandler.contentTop());
        c.drawPath(gridLinePath, mGridPaint);
        gridLinePath.reset();
    }
}
