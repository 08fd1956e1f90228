// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry of this
// build serves: only the members the app calls, drawing a plain line chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/** Draws each data set as a line (straight or cubic) with a circle at each entry. */
public class LineChart extends BarLineChartBase<LineData> {
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        // Every set is mapped with the left axis whatever axis it belongs to, whereas the library
        // uses the transformer of each set's own axis.
        Transformer trans = mLeftAxisTransformer;
        mLinePaint.setStyle(Paint.Style.STROKE);
        for (LineDataSet set : mData.getDataSets()) {
            List<Entry> values = set.getValues();
            if (values.isEmpty()) {
                continue;
            }
            float[] pts = new float[values.size() * 2];
            for (int i = 0; i < values.size(); i++) {
                pts[i * 2] = values.get(i).getX();
                pts[i * 2 + 1] = values.get(i).getY();
            }
            trans.pointValuesToPixel(pts);
            Path path = new Path();
            path.moveTo(pts[0], pts[1]);
            for (int i = 1; i < values.size(); i++) {
                float x = pts[i * 2];
                float y = pts[i * 2 + 1];
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float prevX = pts[i * 2 - 2];
                    float prevY = pts[i * 2 - 1];
                    float midX = (prevX + x) / 2f;
                    // Both control points sit at the midpoint x of the two entries, rather than
                    // following the library's cubic intensity.
                    path.cubicTo(midX, prevY, midX, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            mLinePaint.setColor(set.getColor());
            mLinePaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            canvas.drawPath(path, mLinePaint);
            mCirclePaint.setColor(set.getCircleColor());
            float radius = Utils.convertDpToPixel(set.getCircleRadius());
            for (int i = 0; i < values.size(); i++) {
                canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], radius, mCirclePaint);
            }
        }
    }

    @Override
    protected void drawMarker(Canvas canvas) {
        if (mMarkerView == null || mIndicesToHighlight == null) {
            return;
        }
        LineDataSet set = mData.getDataSetByIndex(mIndicesToHighlight.getDataSetIndex());
        Entry e = set == null ? null : set.getEntryForXValue(mIndicesToHighlight.getX());
        if (e == null) {
            return;
        }
        float[] pos = new float[]{e.getX(), e.getY()};
        mLeftAxisTransformer.pointValuesToPixel(pos);
        if (!mViewPortHandler.getContentRect().contains(pos[0], pos[1])) {
            return;
        }
        mMarkerView.refreshContent(e, mIndicesToHighlight);
        mMarkerView.draw(canvas, pos[0], pos[1]);
    }
}
