/*
 * Keeps the arc rectangle and the gradient shader cached: onSizeChanged recomputes both,
 * setGradientColors rebuilds the shader at once, and setProgress only stores the clamped value and
 * invalidates. onDraw then reads progress and the cached oval; before the view has a size the oval
 * is empty and nothing is drawn.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.ArgbEvaluator;

/**
 * A gauge: an open arc of 270 degrees, filled from its start in proportion to the progress
 * (0 to 100), in a gradient of the given colours, with the percentage in the middle.
 */
public class ArcProgress extends View {
    /**
     * Angles run clockwise from 3 o'clock, so the arc starts lower left at 135 and ends lower
     * right at 405, that is 45, leaving the gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private static final int MAX = 100;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] gradientColors;
    private int progress;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(8 * density);
        arcPaint.setColor(0xff2b9bf3);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20 * density);
        textPaint.setColor(0xff333333);
    }

    public void setGradientColors(int[] colors) {
        gradientColors = colors;
        updateShader();
        invalidate();
    }

    public void setProgress(int progress) {
        // For example, 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The inset keeps the stroke inside the view: with density 2 the stroke is 16 and the
        // inset 9, so a 200 by 100 view gives size 100 and an oval from (59, 9) to (141, 91).
        float inset = arcPaint.getStrokeWidth() / 2 + 1;
        float size = Math.min(w, h);
        float left = (w - size) / 2 + inset;
        float top = (h - size) / 2 + inset;
        oval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        updateShader();
    }

    private void updateShader() {
        // Without two colours or a size, the arc falls back to the plain colour set in the
        // constructor.
        if (gradientColors == null || gradientColors.length < 2 || oval.isEmpty()) {
            arcPaint.setShader(null);
            return;
        }
        // The sweep starts at 3 o'clock; the colours are spread over the arc that starts at 135
        // degrees.
        float[] positions = new float[gradientColors.length];
        for (int i = 0; i < positions.length; i++) {
            // For example, three colours give 135/360 = 0.375, 270/360 = 0.75 and 405/360 % 1 =
            // 0.125.
            positions[i] = (START_ANGLE + SWEEP_ANGLE * i / (positions.length - 1)) / 360f % 1f;
        }
        int[] colors = gradientColors;
        if (positions[positions.length - 1] < positions[0]) {
            // The arc crosses 3 o'clock; start the gradient at 0 with the colour found there.
            colors = new int[gradientColors.length + 2];
            float[] wrapped = new float[positions.length + 2];
            int k = 0;
            int first = 0;
            // first is the index of the first position that wrapped past 0; for 0.375, 0.75, 0.125
            // it is 2.
            while (first < positions.length && positions[first] >= positions[0]) {
                first++;
            }
            float before = 1f - positions[first - 1];
            // The colour at 0 lies between colours first - 1 and first in proportion to the
            // distances: before = 1 - 0.75 = 0.25, so it sits 0.25 / (0.25 + 0.125), about 0.67,
            // of the way to colour 2.
            int zeroColor = (Integer) new ArgbEvaluator().evaluate(before / (before + positions[first]),
                    gradientColors[first - 1], gradientColors[first]);
            wrapped[k] = 0f;
            colors[k++] = zeroColor;
            for (int i = first; i < positions.length; i++, k++) {
                wrapped[k] = positions[i];
                colors[k] = gradientColors[i];
            }
            for (int i = 0; i < first; i++, k++) {
                wrapped[k] = positions[i];
                colors[k] = gradientColors[i];
            }
            // Ending at 1 with the colour used at 0 keeps the sweep continuous; the example
            // becomes 0, 0.125, 0.375, 0.75, 1.
            wrapped[k] = 1f;
            colors[k] = zeroColor;
            positions = wrapped;
        }
        arcPaint.setShader(new SweepGradient(oval.centerX(), oval.centerY(), colors, positions));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (oval.isEmpty()) {
            return;
        }
        // The sweep is scaled by progress, so 50 draws 135 of the 270 degrees.
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * progress / MAX, false, arcPaint);
        // Shifting by half of ascent plus descent centres the text vertically on the oval.
        float baseline = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", oval.centerX(), baseline, textPaint);
    }
}
