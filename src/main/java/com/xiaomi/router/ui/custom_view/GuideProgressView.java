/*
 * Draws a centred horizontal row of circleNum dot drawables spaced circleInterval pixels apart and
 * highlights the dot at index progress. The setters only store values, so a change shows on the
 * next draw. Nothing is drawn until both the normal and the highlight drawables have been set.
 */
package com.xiaomi.router.ui.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class GuideProgressView extends View {

	private Drawable normalDrawable;
	private Drawable highlightDrawable;

	private int circleInterval = 40;
	private int circleRadius = 5;
	private int circleNum = 5;
	private int progress = 0;

	public GuideProgressView(Context context) {
		super(context);
	}

	public GuideProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GuideProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCircleNormal(Drawable d) {
		normalDrawable = d;
	}

	public void setCircleHighlight(Drawable d) {
		highlightDrawable = d;
	}

	public void setCircleNum(int num) {
		circleNum = num;
	}

	public void setCircleInterval(int interval) {
		circleInterval = interval;
	}

	public void setCircleRadius(int r) {
		circleRadius = r;
	}

	public void setProgress(int p) {
		// Clamps progress to the range 0 to circleNum - 1. With 5 circles, 7 becomes 4 and -2
		// becomes 0. With 0 circles, the result is -1, which matches no index.
		p = Math.max(0, p);
		p = Math.min(p, circleNum - 1);
		progress = p;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (normalDrawable == null || highlightDrawable == null)
			return;

		int height = getHeight();
		int x;
		// Example: width 200, 5 circles, interval 40, radius 5 gives (200 - 160) / 2 - 5 = 15, so
		// the dots start at x = 15, 55, 95, 135 and 175.
		if ((circleNum & 1) != 0) {
			x = (getWidth() - (circleNum - 1) * circleInterval) / 2
					- circleRadius;
		} else {
			x = (getWidth() - (circleNum - 1) * circleInterval) / 2
					- circleRadius;
		}

		initLayout();
		int y = 0;
		// Each drawable gets a square of side circleRadius whose top edge is at y = 0.
		int showWidth = circleRadius;
		int showHeight = circleRadius;

		Paint paint = new Paint();
		Drawable circle;
		for (int i = 0; i < circleNum; i++) {
			if (i == progress) {
				circle = highlightDrawable;
			} else {
				circle = normalDrawable;
			}
			circle.setBounds(x, y, x + showWidth, y + showHeight);
			circle.draw(canvas);

			x += circleInterval;
		}
	}

	private void initLayout() {
	}
}
