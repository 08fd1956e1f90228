/*
 * Draws one fixed digit picture as a DigitRender with no animation: update does nothing, and the
 * first draw through either draw method marks it finished and fires its listener once.
 */
package com.xiaomi.router.channelselect.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class StaticDigitRender implements DigitRender {
	
	private final DigitPictureData digitData;
	private final Rect bounds;
	private final int digit;
	
	/**
	 * Set on the first draw, so isFinished reports done after one frame.
	 */
	private boolean drawn;
	
	private OnAnimationListener animationListener;
	
	private Paint paint = new Paint();
	
	public StaticDigitRender(DigitPictureData data, Rect bounds, int digit, boolean isTranslucent)
	{
		this.digitData = data;
		this.bounds = bounds;
		this.digit = digit;
		
		// An alpha of 100 out of 255 draws the digit faint.
		if (isTranslucent)
			paint.setAlpha(100);
	}

	@Override
	public boolean isFinished() {
		return drawn;
	}

	@Override
	public void update() {
	}
	
	@Override
	public void setAnimationListener(OnAnimationListener listener)
	{
		this.animationListener = listener;
	}
		
	@Override
	public void drawAnimated(Canvas canvas) {
		drawDigitBitmap(canvas);
	}

	@Override
	public void drawTarget(Canvas canvas) {
		drawDigitBitmap(canvas);
	}
	
	public void drawDigitBitmap(Canvas canvas)
	{
		drawn = true;
		
		if (animationListener != null)
		{
			animationListener.onAnimationEnd();
			animationListener = null;
		}
		
		Bitmap currentBitmap = digitData.getDigitBitmap(digit, digit);
		Rect sourceBounds = new Rect();
		sourceBounds.left = 0;
		sourceBounds.right = currentBitmap.getWidth();
		sourceBounds.top = 0;
		sourceBounds.bottom = currentBitmap.getHeight();
		
		
		Rect destBounds = new Rect();
		destBounds.left = bounds.left;
		destBounds.right = bounds.right;
		destBounds.top = bounds.top;
		// Width is stretched to the bounds, but height is the bitmap's own, starting at the
		// bounds' top.
		destBounds.bottom = destBounds.top + sourceBounds.height();
		
		canvas.drawBitmap(currentBitmap, sourceBounds, destBounds, paint);
	}
}
