/*
 * Swipe-to-refresh container that stops claiming a touch gesture once the gesture turns mainly
 * horizontal, so horizontally scrolling children inside it get the events. ACTION_DOWN records the
 * start point, each MOVE compares the distance travelled with the system touch slop, and UP or
 * CANCEL clears the flag. Every other case is decided by the superclass.
 */
package com.xiaomi.router.device.view;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class SunnySwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Measured in pixels for this display and read once in the constructor.
     */
    private final int touchSlop;
    private boolean isBeingDragged;
    private float initialTouchX, initialTouchY;

    public SunnySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取Android系统(ViewConfiguration)视为滚动的最小距离
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The flag is reset here, so each new gesture starts undecided.
                isBeingDragged = false;
                initialTouchX = ev.getX();
                initialTouchY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (isBeingDragged)
                    return false;// 被识别成水平方向滚动后，后面的MOVE事件都忽略掉
                float moveX = ev.getX();
                float moveY = ev.getY();
                float dx = Math.abs(moveX - initialTouchX);// 横向拉距离的绝对值
                float dy = Math.abs(moveY - initialTouchY);// 纵向拉距离的绝对值
                // Example: with a slop of 8px, a move of dx=20 and dy=5 marks the gesture as
                // horizontal. With dx=6 it stays under the slop, so the superclass still decides.
                if ((dx > touchSlop) && (dx > dy)) {
                    // 横向拉的距离 > 上下刷新及下拉锁定的临界距离 && 横向拉的距离 > 纵向拉的距离
                    isBeingDragged = true;
                    return false;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;
        }

        // Vertical or still-undecided moves, and all other actions, go to the normal refresh
        // handling.
        return super.onInterceptTouchEvent(ev);
    }
}
