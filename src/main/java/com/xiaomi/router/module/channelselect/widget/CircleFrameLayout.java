/*
 * Reveals its children with a clockwise pie sweep that starts at twelve o'clock. startSweep
 * creates a mask bitmap the size of the view and records a start time. Each dispatchDraw paints
 * the children, grows a black pie on the mask to the elapsed share of mDuration, and composites
 * the mask over them in DST_IN mode so only the covered pixels stay. It then schedules another
 * frame. About 50 ms past the duration the mask is dropped and the children draw normally. Until
 * the first global layout supplies a measured size, startSweep only sets a pending flag, and the
 * layout listener turns that flag into the sweep.
 */
package com.xiaomi.router.module.channelselect.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class CircleFrameLayout extends FrameLayout {

	private Bitmap mMaskBitmap = null;

	private Paint mMaskPaint = null;

	private PorterDuffXfermode mXfermode = null;

	/**
	 * Set once by the first global-layout callback; the measured size is only used after it is
	 * true.
	 */
	boolean mLayoutReady = false;

	/**
	 * Records a startSweep call made before layout, so the layout callback can start the sweep
	 * then.
	 */
	boolean mStartPending = false;

	/**
	 * The sweep length in milliseconds. It must be positive before a sweep is drawn, because the
	 * arc angle divides by it.
	 */
	long mDuration = 0;

	long mStartTime = 0;

	public CircleFrameLayout(Context context) {
		super(context);
		init(context, null);
	}

	public CircleFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CircleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * The value is read on every frame, so changing it during a sweep changes the sweep rate at
	 * once.
	 */
	public void setDuration(long duration) {
		mDuration = duration;
	}

	public void startSweep() {
		if (mLayoutReady) {
			mStartTime = System.currentTimeMillis();

			// A repeated call recycles the old mask and restarts the clock, so the reveal begins
			// again from zero.
			if (mMaskBitmap != null) {
				mMaskBitmap.recycle();
			}
			mMaskBitmap = Bitmap.createBitmap(getMeasuredWidth(),
					getMeasuredHeight(), Bitmap.Config.ARGB_8888);

			postInvalidate();
		} else {
			mStartPending = true;
		}
	}

	private void init(final Context context, AttributeSet attrs) {
		this.setDrawingCacheEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		mMaskPaint = createPaint();
		mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

		waitForLayout();
	}

	private Paint createPaint() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(mXfermode);
		return paint;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (!mLayoutReady || mMaskBitmap == null || mMaskPaint == null || getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0) {
			return;
		}

		// For example, with mDuration 500 the mask is dropped on the first frame drawn more than
		// 550 ms after the start, and no further redraw is posted.
		if (System.currentTimeMillis() - mStartTime > mDuration+50) {
			mMaskBitmap.recycle();
			mMaskBitmap = null;
		} else {
			Canvas maskCanvas = new Canvas(mMaskBitmap);
			Paint maskPaint = new Paint();
			maskPaint.setColor(Color.BLACK);
			// The sweep angle is 360 × elapsed / mDuration in long division. With 250 ms elapsed
			// of 500, it is 180, so the right half is shown.
			maskCanvas.drawArc(new RectF(0, 0, getMeasuredWidth(),
					getMeasuredHeight()), -90,
					(360 * (System.currentTimeMillis() - mStartTime) / mDuration),
					true, maskPaint);

			// The blend mode is set only for the mask draw and cleared right after.
			mMaskPaint.setXfermode(mXfermode);
			canvas.drawBitmap(mMaskBitmap, 0, 0, mMaskPaint);
			mMaskPaint.setXfermode(null);
			postInvalidate();
		}
	}

	private void waitForLayout() {
		ViewTreeObserver observer = getViewTreeObserver();
		if (observer != null && observer.isAlive()) {
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The observer captured in waitForLayout may no longer be alive by now, so the
					// view's current observer is used instead.
					ViewTreeObserver liveObserver = observer;
					if (!liveObserver.isAlive()) {
						liveObserver = getViewTreeObserver();
					}

					if (liveObserver != null) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							// The listener removes itself so that the setup runs only on the first
							// layout.
							liveObserver.removeOnGlobalLayoutListener(this);
						} else {
							liveObserver.removeGlobalOnLayoutListener(this);
						}
					}

					mLayoutReady = true;

					// A sweep requested before layout starts here, timed from this moment.
					if (mStartPending) {
						mMaskBitmap = Bitmap.createBitmap(getMeasuredWidth(),
								getMeasuredHeight(), Bitmap.Config.ARGB_8888);
						mStartTime = System.currentTimeMillis();
					}
				}
			});
		}
	}
}
