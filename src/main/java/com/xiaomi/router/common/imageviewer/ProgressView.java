/*
 * Draws a circular progress ring with the current value printed as a whole number in its centre.
 * The size is width times density, recomputed whenever the width or density changes. setProgress
 * turns progress into an arc angle against max and cuts down how often the view redraws.
 */
package com.xiaomi.router.common.imageviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.common.util.DisplayUtil;

public class ProgressView extends View {
	private int color, width = 60, padding = 10;
	private float diameter = 0, arcAngle, radius, density = GlobalData.density;
	private float max;
	private int step = 2;
	private boolean needsUpdate = true;
	private float progress = 0.0F;
	private Paint paint = null;
	private RectF arcRect = null;
	private boolean drawing = false;


	public ProgressView(Context context) {
		super(context);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.progress_bg));
		updateSize();
	}
	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.progress_bg));
		updateSize();
	}
	public float getDensity() {
		return density;
	}
	public void setDensity(float density) {
		this.density = density;
		updateSize();
	}
	public void setStep(int step) {
		this.step = step;
	}
	private void updateSize() {
		// Example: width 60 at density 3 gives a diameter of 180 and a radius of 90 px.
		diameter = width * density;
		radius = diameter / 2;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Marks the draw pass as running so that setProgress drops updates that arrive during it.
		drawing = true;
		if (diameter == 0){
			updateSize();
		}
		color = getContext().getResources().getColor(R.color.green);
		super.onDraw(canvas);
		if (paint == null) {
			paint = new Paint();
		}
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(8.0f);
		// The rect is built once from the first diameter and padding, so later size or padding
		// calls leave the ring where it is.
		if (arcRect == null) {
			arcRect = new RectF(padding, padding, diameter - padding, diameter - padding);
		}
		// The sweep starts at -90 degrees, the top of the circle, and runs clockwise by arcAngle.
		canvas.drawArc(arcRect, -90, arcAngle, false, paint);

		String progressText = String.valueOf((int) progress);
		int nTextWidth = (int) paint.measureText(progressText, 0, progressText.length());
		int mTextHeight = (int) (diameter / 4);
		paint.setStyle(Style.FILL);
		paint.setTextSize(DisplayUtil.dpToPx(18));
		// Centres the text by its measured width and lowers the baseline by diameter / 8, because
		// of integer halving.
		canvas.drawText(progressText, diameter / 2 - nTextWidth / 2, diameter / 2 + mTextHeight / 2, paint);
		drawing = false;
	}

	public boolean setProgress(float progress) {
		// Zero and values at or past max always redraw, and calls made during onDraw are dropped.
		// Otherwise the view redraws only when progress has risen by at least step since the last
		// drawn value. With a step of 2 and 10 drawn, 11 is skipped and 12 redraws.
		if (progress == 0 || progress >= max) {
			needsUpdate = true;
		} else if (drawing) {
			return false;
		} else if (progress - this.progress >= step) {
			needsUpdate = true;
		} else {
			needsUpdate = false;
		}
		arcAngle = progress / max * 360;
		if (needsUpdate) {
			this.progress = progress;
			postInvalidate();
		}
		return needsUpdate;
	}

	public float getfArcNum() {
		return arcAngle;
	}

	public void setfArcNum(float arcAngle) {
		this.arcAngle = arcAngle;
	}

	public float getfMax() {
		return max;
	}

	public void setfMax(float max) {
		this.max = max;
	}
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// GONE resets progress to 0, so the next setProgress step is measured from zero.
		if (visibility == View.GONE) {
			progress = 0;
		}
	}
	public void setPadding(int padding) {
		this.padding = padding;
	}

	public void setWidth(int width) {
		this.width = width;
		updateSize();
	}
}
