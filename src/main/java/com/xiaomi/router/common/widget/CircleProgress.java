/*
 * Draws a round progress indicator made of a translucent filled disc, a full background ring and a
 * foreground arc whose behaviour follows the phase kept in state. While progress is zero the arc
 * spins. Once progress turns positive, onDraw shrinks the spinning arc to nothing, fixes
 * startingDegree where it stopped, and from then on draws an arc proportional to progress/max with
 * a centred label. setProgress feeds values in and animates increases through one reused
 * ValueAnimator once the progress phase is reached. Each spinning and shrinking phase keeps itself
 * going by calling invalidate from onDraw.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.xiaomi.router.R;

public class CircleProgress extends View {
	protected Paint textPaint;
	private Paint frontPaint;
	private Paint backPaint;
	private Paint centerPaint;
	private RectF arcRect = new RectF();
	private RectF outerRect = new RectF();
	private int progress = 0;
	private int max;
	private ValueAnimator animator;
	/**
	 * Angle where the progress arc begins; -90 is the top of the circle in Canvas angles, and
	 * onDraw overwrites it with the spinner's last position when the progress phase starts.
	 */
	private int startingDegree = -90;
	private String suffixText = "%";
	private String customText = null;
	/**
	 * Start angle of the spinning arc in the idle and start phases, advanced every frame modulo
	 * 360.
	 */
	private int spinAngle = 10;
	// 无进度时持续旋转
	private final int STATE_IDLE = 1;
	// 有进度后收缩旋转弧
	private final int STATE_START = 2;
	// 显示实际进度
	private final int STATE_PROGRESS = 3;
	/**
	 * Length of the shrinking arc in the start phase, set to 100 on entry and reduced by 10 per
	 * frame.
	 */
	private int sweepAngle;

	private final int defaultFrontColor = Color.WHITE;
	private final int defaultBackColor = Color.rgb(204, 204, 204);
	private final int defaultCenterColor = Color.rgb(38, 38, 38);
	private final int defaultTextColor = Color.WHITE;
	private final float defaultTextSize;
	private final float defaultStrokeWidth;
	private final int defaultMax = 100;
	private final int defaultAnimMax = 100;
	private int defaultSize;

	private int frontColor;
	private int backColor;
	private int centerColor;
	private int textColor;

	private float textSize;
	private float frontStrokeWidth;
	private float backStrokeWidth;

	/**
	 * Progress starts at zero, so the view begins in the spinning phase.
	 */
	private int state = STATE_IDLE;

	public CircleProgress(Context context) {
		this(context, null);
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		defaultTextSize = dpToPx(context, 12);
		defaultStrokeWidth = dpToPx(context, 5);
		defaultSize = dpToPx(context, 10);

		if (attrs != null) {
			TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress);

			frontColor = attributes.getColor(1, defaultFrontColor);
			backColor = attributes.getColor(10, defaultBackColor);
			centerColor = attributes.getColor(2, defaultCenterColor);
			textColor = attributes.getColor(7, defaultTextColor);
			textSize = attributes.getDimension(8, defaultTextSize);
			// max is set before progress so that the clamp in setProgress compares against the
			// configured maximum.
			setMax(attributes.getInt(4, defaultMax));
			setProgress(attributes.getInt(5, 0));
			frontStrokeWidth = attributes.getDimension(0, defaultStrokeWidth);
			backStrokeWidth = attributes.getDimension(9, defaultStrokeWidth);

			String text = attributes.getString(6);

			if (text != null) {
				// Only the suffix comes from attributes; customText stays null, so the label is
				// the progress number followed by this suffix.
				setSuffixText(text);
			}
			attributes.recycle();
		}

		textPaint = new TextPaint();
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setAntiAlias(true);

		frontPaint = new Paint();
		frontPaint.setColor(frontColor);
		frontPaint.setStyle(Paint.Style.STROKE);
		frontPaint.setStrokeCap(Paint.Cap.ROUND);
		frontPaint.setAntiAlias(true);
		frontPaint.setStrokeWidth(frontStrokeWidth);

		backPaint = new Paint();
		backPaint.setColor(backColor);
		backPaint.setStyle(Paint.Style.STROKE);
		backPaint.setAntiAlias(true);
		backPaint.setStrokeWidth(backStrokeWidth);

		centerPaint = new Paint();
		centerPaint.setColor(centerColor);
		centerPaint.setAlpha(153);
		centerPaint.setAntiAlias(true);
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getMax() {
		return max;
	}

	/**
	 * Values above max are reduced to max, and a value equal to the current one is ignored. In the
	 * progress phase an increase is animated over 350 ms. A decrease, or any change before that
	 * phase, cancels a running animation and applies at once, and the next onDraw decides whether
	 * to start or stop spinning.
	 */
	public void setProgress(int progress) {
		progress = Math.min(progress, max);
		if (progress != this.progress) {
			if (state == STATE_PROGRESS && progress > getProgress()) {
				animateProgress(progress);
			} else {
				if (null != animator) {
					animator.cancel();
				}
				this.progress = progress;
				invalidate();
			}
		}
	}

	public int getProgress() {
		return progress;
	}

	public void setSuffixText(String text) {
		this.suffixText = text;
	}

	private String getDrawText() {
		int progress = getProgress();
		String result = progress + suffixText;
		return result;
	}

	public int getStartingDegree() {
		return startingDegree;
	}

	private float getProgressAngle() {
		// Fraction of a full turn, e.g. progress 25 of max 100 gives 25/100*360 = 90 degrees.
		return (float) getProgress() / (float) max * 360f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Starts from the 10dp default: EXACTLY takes the given size, AT_MOST the smaller of
		// default and limit, and UNSPECIFIED keeps the default.
		int width = defaultSize;
		int height = defaultSize;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (widthMode == View.MeasureSpec.EXACTLY) {
			// app指定的大小
			width = widthSize;
		} else if (widthMode == View.MeasureSpec.AT_MOST) {
			// wrap_content
			width = Math.min(width, widthSize);
		}

		if (heightMode == View.MeasureSpec.EXACTLY) {
			// app指定的大小
			height = heightSize;
		} else if (heightMode == View.MeasureSpec.AT_MOST) {
			// wrap_content
			height = Math.min(height, heightSize);
		}

		// Both rectangles are inset by the wider stroke on every side so neither stroke is clipped
		// at the view's edge.
		float maxStrokeWidth = Math.max(frontStrokeWidth, backStrokeWidth);

		arcRect.set(maxStrokeWidth, maxStrokeWidth, width - maxStrokeWidth, height - maxStrokeWidth);
		outerRect.set(maxStrokeWidth, maxStrokeWidth, width - maxStrokeWidth, height - maxStrokeWidth);

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The radius is half the width, so the disc is sized by width alone.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, centerPaint);
		canvas.drawArc(outerRect, getStartingDegree(), 360, false, backPaint);

		// Positive progress seen in the idle phase starts the shrink with a 100-degree arc;
		// progress back at zero returns to spinning from any phase.
		if (progress > 0) {
			if (state == STATE_IDLE) {
				state = STATE_START;
				sweepAngle = 100;
			}
		} else {
			state = STATE_IDLE;
		}

		if (state == STATE_IDLE) {
			canvas.drawArc(arcRect, spinAngle, 100, false, frontPaint);

			// Each frame moves the spinner 3 degrees and asks for another frame, so spinning lasts
			// as long as progress stays zero.
			spinAngle = (spinAngle + 3) % 360;
			invalidate();
		} else if (state == STATE_START) {
			canvas.drawArc(arcRect, spinAngle, sweepAngle, false, frontPaint);

			// Sweep goes 100, 90, ... 0, so the shrink takes ten redraws while the arc turns 15
			// degrees per frame.
			if (sweepAngle > 0) {
				spinAngle = (spinAngle + 15) % 360;
				sweepAngle -= 10;
				invalidate();
			} else {
				// The progress arc starts where the spinner vanished. From here frames are redrawn
				// only when the animator or setProgress invalidates.
				startingDegree = spinAngle;
				state = STATE_PROGRESS;
				animateProgress(progress);
			}
		} else {
			canvas.drawArc(arcRect, getStartingDegree(), getProgressAngle(), false, frontPaint);
			String text = customText == null ? getDrawText() : customText;

			if (!TextUtils.isEmpty(text)) {
				// ascent is negative and descent positive, so subtracting their sum from the
				// height puts the text's vertical middle at the view's centre.
				float textHeight = textPaint.descent() + textPaint.ascent();
				canvas.drawText(text, (getWidth()) / 2.0f, (getHeight() - textHeight) / 2.0f, textPaint);
			}
		}

	}

	/**
	 * 带动画的更新圆环进度值操作.
	 *
	 * @param value
	 *            更新到的进度值
	 */
	private void animateProgress(int value) {
		// One animator is created lazily and reused; a later call cancels it and restarts from the
		// progress currently shown, so a new target mid-animation continues from the visible
		// value.
		if (null == animator) {
			animator = ValueAnimator.ofInt(new int[] { getProgress(), value });
			animator.setDuration(350L);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Integer obj = (Integer) animation.getAnimatedValue();
					// Writes the field directly rather than through setProgress, which would start
					// another animation.
					progress = obj;
					invalidate();
				}
			});
		} else {
			animator.cancel();
			animator.setIntValues(new int[] { getProgress(), value });
		}
		animator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops updates so the animator no longer invalidates a view that has left the window.
		if (null != animator) {
			animator.cancel();
		}
	}

	public int dpToPx(Context context, float dp) {
		// Fractional pixels are truncated, e.g. 5dp at density 1.5 gives 7.5, stored as 7.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
}
