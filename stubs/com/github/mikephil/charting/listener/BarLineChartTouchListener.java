// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry of this
// build serves: only the members the app calls, drawing a plain line chart.
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointD;

/** Drags the chart sideways and highlights the entry nearest to a tap. */
public class BarLineChartTouchListener extends ChartTouchListener<BarLineChartBase<?>> {
    protected Matrix mMatrix;
    protected Matrix mSavedMatrix = new Matrix();
    protected float mDragTriggerDist;
    private float mStartX;
    private float mStartY;
    private boolean mDragging;

    public BarLineChartTouchListener(BarLineChartBase<?> chart, Matrix touchMatrix, float dragTriggerDistance) {
        super(chart);
        this.mMatrix = touchMatrix;
        this.mDragTriggerDist = dragTriggerDistance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSavedMatrix.set(mMatrix);
                mStartX = event.getX();
                mStartY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mStartX;
                if (!mDragging && Math.abs(dx) > mDragTriggerDist && mChart.isDragEnabled()) {
                    mDragging = true;
                }
                if (mDragging) {
                    Matrix moved = new Matrix(mSavedMatrix);
                    moved.postTranslate(dx, 0f);
                    mChart.getViewPortHandler().refresh(moved, mChart, true);
                }
                break;
            default:
                mDragging = false;
                break;
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (mChart.getData() == null || mChart.getData().getDataSets().isEmpty()) {
            return false;
        }
        MPPointD value = mChart.getValuesByTouchPoint(e.getX(), e.getY(), YAxis.AxisDependency.LEFT);
        LineDataSet set = mChart.getData().getDataSetByIndex(0);
        Entry entry = set.getEntryForXValue((float) value.x);
        MPPointD.recycleInstance(value);
        mChart.highlightValue(entry == null ? null : new Highlight(entry.getX(), 0), true);
        return true;
    }

    /** Called from the chart's computeScroll; plain dragging has nothing to continue. */
    public void computeScroll() {
    }
}
