// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry of this
// build serves: only the members the app calls, drawing a plain line chart.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/** The content area of a chart and the touch matrix (scale and translation) applied to it. */
public class ViewPortHandler {
    protected final Matrix mMatrixTouch = new Matrix();
    protected final RectF mContentRect = new RectF();
    protected float mChartWidth;
    protected float mChartHeight;
    private float mMinScaleX = 1f;
    private float mMaxScaleX = Float.MAX_VALUE;
    private final float[] mValues = new float[9];

    public void setChartDimens(float width, float height, float offsetLeft, float offsetTop,
                               float offsetRight, float offsetBottom) {
        mChartWidth = width;
        mChartHeight = height;
        mContentRect.set(offsetLeft, offsetTop, width - offsetRight, height - offsetBottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    public float getScaleX() {
        mMatrixTouch.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    public float getScaleY() {
        mMatrixTouch.getValues(mValues);
        return mValues[Matrix.MSCALE_Y];
    }

    public float getTransX() {
        mMatrixTouch.getValues(mValues);
        return mValues[Matrix.MTRANS_X];
    }

    public void setMinimumScaleX(float scale) {
        mMinScaleX = scale < 1f ? 1f : scale;
        limitTransAndScale();
    }

    /**
     * Unlike the library, which treats 0 as no limit and re-limits at once, this turns values
     * below 1 into 1 and applies them only at the next refresh.
     */
    public void setMaximumScaleX(float scale) {
        mMaxScaleX = scale < 1f ? 1f : scale;
    }

    /** Multiplies the current zoom by scaleX/scaleY around the content's top-left corner. */
    public void zoom(float scaleX, float scaleY, Matrix outputMatrix) {
        outputMatrix.set(mMatrixTouch);
        outputMatrix.postScale(scaleX, scaleY, 0f, -contentHeight());
    }

    public void setZoom(float scaleX, float scaleY, Matrix outputMatrix) {
        outputMatrix.set(mMatrixTouch);
        mMatrixTouch.getValues(mValues);
        mValues[Matrix.MSCALE_X] = scaleX;
        mValues[Matrix.MSCALE_Y] = scaleY;
        outputMatrix.setValues(mValues);
    }

    /** Moves the view so that the pixel position pts comes to the content's top-left corner. */
    public void translate(float[] pts, Matrix outputMatrix) {
        outputMatrix.set(mMatrixTouch);
        outputMatrix.postTranslate(-(pts[0] - contentLeft()), -(pts[1] - contentTop()));
    }

    public void centerViewPort(float[] pts, View view) {
        Matrix save = new Matrix();
        translate(pts, save);
        refresh(save, view, true);
    }

    /** Takes the matrix as the new touch matrix, kept within the content's bounds. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        mMatrixTouch.set(newMatrix);
        limitTransAndScale();
        if (invalidate) {
            chart.invalidate();
        }
        newMatrix.set(mMatrixTouch);
        return newMatrix;
    }

    /**
     * Keeps the content from moving past its edges, but without the library's drag offsets or
     * y-scale maximum. For example, width 300 and scaleX 2 keep the x shift within [-300, 0].
     */
    private void limitTransAndScale() {
        mMatrixTouch.getValues(mValues);
        float scaleX = Math.min(Math.max(mMinScaleX, mValues[Matrix.MSCALE_X]), mMaxScaleX);
        float scaleY = Math.max(1f, mValues[Matrix.MSCALE_Y]);
        float width = contentWidth();
        float height = contentHeight();
        float maxTransX = -width * (scaleX - 1f);
        float maxTransY = height * (scaleY - 1f);
        mValues[Matrix.MTRANS_X] = Math.min(Math.max(mValues[Matrix.MTRANS_X], maxTransX), 0f);
        mValues[Matrix.MTRANS_Y] = Math.max(Math.min(mValues[Matrix.MTRANS_Y], maxTransY), 0f);
        mValues[Matrix.MSCALE_X] = scaleX;
        mValues[Matrix.MSCALE_Y] = scaleY;
        mMatrixTouch.setValues(mValues);
    }
}
