/*
 * An ImageView that accepts a gesture only when its first press lands inside a circle centered in
 * the view. On ACTION_DOWN it compares the raw screen position of the press with the view's
 * on-screen center. Returning false for a far press means the view does not get the rest of that
 * gesture, so its click listener fires only for presses inside the circle. All other actions use
 * the normal ImageView handling.
 */
package com.xiaomi.router.client.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.xiaomi.router.common.log.RouterLog;

@SuppressLint("AppCompatCustomView")
public class RegionCoordView extends ImageView {

    private Context context;
    int downX;
    int downY;

    /**
     * Delegates with null attributes, so both constructors keep the context the same way.
     */
    public RegionCoordView(Context context) {
        this(context, null);
    }

    public RegionCoordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw coordinates are screen-relative, which matches getLocationOnScreen below.
            downX = (int) event.getRawX();
            downY = (int) event.getRawY();
            int[] location = new int[2];
            getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            RouterLog.error8("x,{}", x);
            RouterLog.error8("y,{}", y);
            // Half the width is added to both screen coordinates to get the center. For a view 200
            // px wide at screen position (50, 300), r is 100 and the center is (150, 400).
            int r = (getRight() - getLeft()) / 2;
            // The accept radius is half the width, the circle inscribed in the view. For example,
            // width 200 gives 100 px.
            int offset = (getRight() - getLeft()) / 2;
            RouterLog.error8("r,{}", r);
            int vCenterX = x + r;
            int vCenterY = y + r;
            RouterLog.error8("vCenterX,{}", vCenterX);
            RouterLog.error8("vCenterY,{}", vCenterY);
            int distanceX = Math.abs(vCenterX - downX);
            int distanceY = Math.abs(vCenterY - downY);
            // Euclidean distance, truncated to int. A press at (210, 480) against center (150,
            // 400) gives 60 and 80, so the distance is 100. That equals the offset and is still
            // accepted.
            int distance = (int) Math.sqrt(Math.pow(distanceX, 2) + Math.pow(distanceY, 2));
            RouterLog.error8("distanceY,{}", distanceY);
            // Touches too far from the view's center are not handled
            if (distance > offset) {
                return false;
            } else {
                return super.onTouchEvent(event);
            }
        } else {
            // Only the first press is tested. Once a gesture is accepted, its moves and release
            // are not filtered by position.
            return super.onTouchEvent(event);
        }
    }
}
