/*
 * Pages its children horizontally: onMeasure sizes each child to the pager's own size and onLayout
 * lines them up, so screen n starts at scroll offset n times the width. onInterceptTouchEvent
 * takes a gesture from the children once a horizontal move passes the touch slop. onTouchEvent
 * then follows the finger and, on release, picks a screen from the fling velocity or the nearest
 * offset. setCurrentScreen clamps the target and moves there, with Scroller and computeScroll
 * animating the move. currentScreen changes at once, before any animation ends.
 */
package com.xiaomi.router.file.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children side by side, one screen wide each, and shows one at a time. A horizontal
 * swipe (while scrolling is enabled) moves to the next or previous screen and reports the new
 * screen to the OnPagerChangedListener; setCurrentScreen moves without reporting.
 */
public class PagerScrollView extends ViewGroup {

    public interface OnPagerChangedListener {
        void onPagerChanged(int currentPager);
    }

    /**
     * Fling speed in pixels per second, matching computeCurrentVelocity(1000) below, above which a
     * release turns one page.
     */
    private static final int SNAP_VELOCITY = 600;

    private final Scroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private OnPagerChangedListener pagerChangedListener;
    private boolean scrollEnabled = true;
    private boolean dragging;
    private float lastX;
    private float downX;
    private int currentScreen;

    public PagerScrollView(Context context) {
        this(context, null);
    }

    public PagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPagerChangedListener(OnPagerChangedListener listener) {
        pagerChangedListener = listener;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setCurrentScreen(int screen, boolean animate) {
        // Clamps to the child range: with 3 children, 5 becomes 2 and -1 becomes 0; with no
        // children the target is 0.
        int target = Math.max(0, Math.min(screen, getChildCount() - 1));
        currentScreen = target;
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // dx is measured from the current scroll position, so a move that interrupts an animation
        // starts from where that animation stopped. The listener is not told of this change.
        int dx = target * getWidth() - getScrollX();
        if (animate) {
            scroller.startScroll(getScrollX(), 0, dx, 0);
            invalidate();
        } else {
            scrollTo(target * getWidth(), 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        if (changed) {
            // On a size change the scroll is reset from the new width so the same screen stays
            // shown: at width 1080, screen 2 sits at 2160.
            scrollTo(currentScreen * (r - l), 0);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Each animation frame scrolls one step and asks for another frame until the Scroller
            // finishes.
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While scrolling is disabled, touches go to the children and the pager never moves by
        // hand.
        if (!scrollEnabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                // A press during a settling animation is taken at once, so the user can catch the
                // moving page.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are measured from the press point; past the slop the pager takes the
                // gesture, and lastX restarts there so the page does not jump by the slop
                // distance.
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = event.getX();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollEnabled) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive dx and scrolls toward later screens; the
                // offset stays between 0 and the last screen, 2160 for 3 children of width 1080.
                int dx = (int) (lastX - event.getX());
                lastX = event.getX();
                int max = Math.max(0, (getChildCount() - 1) * getWidth());
                scrollTo(Math.max(0, Math.min(getScrollX() + dx, max)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // Positive velocity means the finger moved right, toward the previous screen.
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                int target;
                if (velocity > SNAP_VELOCITY && currentScreen > 0) {
                    target = currentScreen - 1;
                } else if (velocity < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
                    target = currentScreen + 1;
                } else {
                    // Slow releases round to the nearest screen: scroll 1700 at width 1080 gives
                    // (1700 + 540) / 1080 = 2.
                    target = getWidth() > 0 ? (getScrollX() + getWidth() / 2) / getWidth() : currentScreen;
                }
                // changed is taken before setCurrentScreen updates currentScreen, so the listener
                // hears only real page turns and gets the clamped screen.
                boolean changed = target != currentScreen;
                setCurrentScreen(target, true);
                if (changed && pagerChangedListener != null) {
                    pagerChangedListener.onPagerChanged(currentScreen);
                }
                return true;
            default:
                return true;
        }
    }
}
