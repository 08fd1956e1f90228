/*
 * Adds a horizontal fling to the chart's dragging. onFling starts an OverScroller and asks for an
 * animation frame. computeScroll, called back by the chart, shifts the view by each new scroller
 * offset and asks for the next frame until the scroller stops.
 */
package com.xiaomi.router.module.guestwifi;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.OverScroller;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;

/**
 * Touch listener of CustomLineChart: dragging as the chart does, and a horizontal fling that
 * keeps moving the chart from computeScroll until it comes to rest.
 */
public class CustomChartTouchListener extends BarLineChartTouchListener {

    private final OverScroller mScroller;
    private int mLastFlingX;

    public CustomChartTouchListener(BarLineChartBase<?> chart, Matrix touchMatrix, float dragTriggerDistance) {
        super(chart, touchMatrix, dragTriggerDistance);
        mScroller = new OverScroller(chart.getContext());
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A new touch stops any running fling, so the fling does not fight the drag.
        mScroller.forceFinished(true);
        return super.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!mChart.isDragEnabled()) {
            return false;
        }
        mLastFlingX = 0;
        // The fling starts at 0 with horizontal velocity only and unbounded x, so getCurrX is the
        // distance flung so far.
        mScroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        mChart.postInvalidateOnAnimation();
        return true;
    }

    @Override
    public void computeScroll() {
        if (!mScroller.computeScrollOffset()) {
            return;
        }
        int x = mScroller.getCurrX();
        Matrix moved = new Matrix(mMatrix);
        // Only the change since the last frame is applied: offsets 0, 40 and 70 move the view by
        // 40, then 30.
        moved.postTranslate(x - mLastFlingX, 0f);
        mLastFlingX = x;
        mChart.getViewPortHandler().refresh(moved, mChart, true);
        mChart.postInvalidateOnAnimation();
    }
}
