/*
 * Draws a circular progress indicator: a white stroked arc that starts at the top and sweeps
 * clockwise in proportion to progress over fMax, with the whole-number progress centred inside it.
 * Callers push values through setProgress, which decides whether to accept each value and request
 * a redraw. onDraw reads fArcNum and progress, and a drawing flag shared by the two makes
 * setProgress skip mid-range updates that arrive during a draw.
 */
package com.xiaomi.router.common.widget.imageviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.DisplayUtil;

public class CircularProgressView extends View {
	private float fArcNum; // 弧度数字
	private float fMax = (float) 100.0; // 最大行程值
	private float density; // 屏幕密度
	/**
	 * Diameter in dp; computeSizes multiplies it by density, so 60 at density 2 gives a 120 px
	 * square.
	 */
	private int width = 60; // 中心圆的直径
	private int padding = 10; // 内圈距离外圈的宽度
	private float size = (float) 0;
	private int backgroundColor;
	/**
	 * Minimum rise in progress, in fMax units, before setProgress accepts a mid-range value.
	 */
	private int step = 2; // 刷新的百分比
	// 本次进度是否被接受并重绘
	private boolean accepted = true;
	// 当前进度
	private float progress = 0;
	// 是否正在绘图
	private boolean drawing;
	public float getfArcNum() {
		return fArcNum;
	}

	public void setfArcNum(float fArcNum) {
		this.fArcNum = fArcNum;
	}

	public float getfMax() {
		return fMax;
	}

	public void setfMax(float fMax) {
		this.fMax = fMax;
	}


	public CircularProgressView(Context context) {
		super(context);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.progressview_loading_bg));
		computeSizes();
	}

	public CircularProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.progressview_loading_bg));
		computeSizes();
	}

	/**
	 * 根据设备分辨率计算圆的半径等参数
	 */
	private void computeSizes() {
		density = getContext().getResources().getDisplayMetrics().density;
		size = width * density;
		radius = size / 2;
		textBounds = new Rect();
	}

	/**
	 * 传入新的百分比并执行绘制
	 */
	
	public boolean setProgress(float num) {

		// 0 and values at or past fMax are always accepted, even during a draw, so start and end
		// states are never dropped.
		if (num == 0 || num >= fMax) {
			// 进度为初始值或已经完成，无须等待
			this.accepted = true;
		} else if (this.drawing) {
			// 检查画图进程，如果没有完成就直接返回
			return false;
		} else if ((num - this.progress) >= this.step) {
			// 如果两次进度的增量达到step则直接绘制视图
			this.accepted = true;
		} else {
			// 虽然当前画图进程已经完成阶段性任务，只是移动不大，不画
			this.accepted = false;
		}

		// The angle also changes for rejected values, so a later redraw shows the newer arc beside
		// the last accepted number; e.g. fMax 100, progress 10, step 2: num 11 is rejected but
		// sets 39.6 degrees, while num 12 is accepted.
		this.fArcNum = (num / fMax) * 360;

		if (this.accepted) {
			// Save new progress status.
			this.progress = num;
			// 先将圈圈画好，再把中间那个画上
			postInvalidate();
		}

		return this.accepted;
	}
	
	private float radius;
	private Paint paint = null;
	private Rect textBounds;
	private RectF arcBounds = null;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Stays true until the text is drawn, and setProgress rejects mid-range values meanwhile.
		this.drawing = true;
		if (size == 0) {
			computeSizes();
		}
		backgroundColor = getContext().getResources().getColor(R.color.black_50_transparent);
		super.onDraw(canvas);
		if (paint == null) {
			paint = new Paint();
		}
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(8);
		if (arcBounds == null) {
			int paddingInt = this.padding;
			float sizeInt = this.size;
			arcBounds = new RectF(paddingInt, paddingInt, sizeInt - paddingInt, sizeInt - paddingInt);
		}
		// 画圆圈
		canvas.drawArc(arcBounds, -90, fArcNum, false, paint);
				
		// 画中间的文字
		String progressText = String.valueOf((int)progress);		
		paint.setStyle(Style.FILL);//实心
		
		paint.setTextSize(DisplayUtil.dpToPx(getContext(), 18));	
		paint.getTextBounds(progressText, 0, progressText.length(), textBounds);
	
		float xPos = size / 2;

		// The baseline sits half the text height below centre, which centres the text vertically;
		// e.g. size 120 and text height 20 give 70.
		float yPos = (size + textBounds.height()) / 2;

		canvas.drawText(progressText, xPos, yPos, paint);
		this.drawing = false;
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}

	public void setStep(int step) {
		this.step = step;
	}

	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// The next setProgress then measures its increment from 0 rather than from the old value.
		if (visibility == View.GONE) {
			this.progress = 0;
		}
	}
	
	/**
	 * 设置view的宽度
	 */
	public void setWidth(int width) {
		this.width = width;
		computeSizes();
	}
}
