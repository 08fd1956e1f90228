/*
 * Draws a gauge background: a filled circle shaded by a vertical fade plus an open arc outline
 * with its own fade. setBounds must run before draw, since it computes the arc rectangle and both
 * gradients from the size and draw only reads them.
 */
package com.xiaomi.router.toolbox.tools.taskmanager;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class GaugeBackgroundDrawable extends Drawable {

	Paint paint;
	LinearGradient fillGradient;
	LinearGradient strokeGradient;
	int strokeWidth = 4;
	RectF arcBounds = new RectF();
	/**
	 * 3.6 degrees per percent, so this is 288 degrees.
	 */
	float sweepAngle = 80*3.6f; // 80 percentage

	public GaugeBackgroundDrawable() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.FILL);
	}


	@Override
	public void draw(Canvas canvas) {
		int width = (int) (arcBounds.right - arcBounds.left + 0.5f);
		int height = (int) (arcBounds.bottom - arcBounds.top + 0.5f);
		// One Paint serves both passes, so style and shader are reset for each shape.
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(fillGradient);
		// Radius is half the inset width: bounds 100 wide give a 96-wide rectangle and radius 48.
		canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), width / 2, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setShader(strokeGradient);

		// Starting at 270 - 144 = 126 degrees and sweeping 288 centres the arc on the top of the
		// circle, leaving a 72-degree gap at the bottom.
		canvas.drawArc(arcBounds, 270 - sweepAngle / 2, sweepAngle, false, paint);
	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		int width = (int) (right - left + 0.5f);
		int height = (int) (bottom - top + 0.5f);
		// Insetting by half the 4 px stroke keeps the stroke inside the drawable; the rectangle is
		// measured from 0,0 using only width and height.
		arcBounds.set(strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, height - strokeWidth / 2);
		// The gradient runs down the centre line from the opaque colour at the top to fully
		// transparent (0) at the bottom.
		fillGradient = new LinearGradient(width / 2, 0, width / 2, height, new int[]{Color.parseColor("#515665"), 0}, new float[]{0, 1}, Shader.TileMode.CLAMP);
		strokeGradient = new LinearGradient(width / 2, 0, width / 2, height, new int[]{Color.parseColor("#838691"), 0}, new float[]{0, 1}, Shader.TileMode.CLAMP);
	}
}
