/*
 * Positions a view by giving it fresh wrap-content RelativeLayout params whose left and top
 * margins come from a named coordinate mode plus x and y offsets. The custom mode measures an
 * anchor view's position on screen. The corner and center modes measure the activity's content
 * view.
 */
package com.xiaomi.router.ftue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

class FtueManager$FtueLayoutCoord {
	public static String topLeft = "top_left";
	public static String topRight = "top_right";
	public static String bottomLeft = "bottom_left";
	public static String bottomRight = "bottom_right";
	public static String center = "center";
	public static String custom = "custom";

	/**
	 * coord is matched case-insensitively, and x and y are pixel offsets. The context of toPlace
	 * must be an Activity because it is cast to one.
	 */
	public static void place(String coord, View toPlace, int x, int y, View anchorView) {
		if (coord.equalsIgnoreCase(custom)) {
			// Without an anchor, custom mode leaves the view's existing layout params untouched.
			if (anchorView != null) {
				int[] xy = new int[2];
				anchorView.getLocationOnScreen(xy);
				int targetX = xy[0];
				int targetY = xy[1];
				Activity activity = (Activity)(toPlace.getContext());
				Rect outRect = new Rect();
				activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
				// Subtracting the visible frame's top turns the screen y into a window-relative y.
				// For example, an anchor at screen y 300 with a frame top of 75 gives 225.
				targetY -= outRect.top;
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = targetX + x;
				layoutParams.topMargin = targetY + y;
				toPlace.setLayoutParams(layoutParams);
			}
		} else {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			View parent = ((Activity)toPlace.getContext()).findViewById(android.R.id.content);
			if (coord.equalsIgnoreCase(topLeft)) {
				layoutParams.leftMargin = x;
				layoutParams.topMargin = y;
			} else if (coord.equalsIgnoreCase(topRight)) {
				// Right-side modes subtract x from the parent width, so x measures from the right
				// edge. For example, a width of 1080 and an x of 200 give a left margin of 880.
				layoutParams.leftMargin = parent.getWidth() - x;
				layoutParams.topMargin = y;
			} else if (coord.equalsIgnoreCase(bottomLeft)) {
				layoutParams.leftMargin = x;
				layoutParams.topMargin = parent.getHeight() - y;
			} else if (coord.equalsIgnoreCase(bottomRight)) {
				layoutParams.leftMargin = parent.getWidth() - x;
				layoutParams.topMargin = parent.getHeight() - y;
			} else if (coord.equalsIgnoreCase(center)) {
				layoutParams.leftMargin = parent.getWidth()/2 + x;
				layoutParams.topMargin = parent.getHeight()/2 + y;
			}
			// An unmatched coord still applies the new params with zero margins, which puts the
			// view at the top left.
			toPlace.setLayoutParams(layoutParams);
		}
	}
}
