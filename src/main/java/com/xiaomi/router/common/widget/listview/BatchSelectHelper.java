/*
 * Turns touch gestures on a ListView into batch selection: a press on a row's selecting view (the
 * view with tagResId) either taps that row or, when dragged vertically, selects every row the
 * finger passes. The list feeds each MotionEvent to handleTouchEvent, which returns whether it
 * consumed it. touching marks the phase of deciding between tap and drag, and selectArmed marks
 * drag-selecting. Rows are clicked through performItemClick, which forwards to the Builder's
 * ItemClickListener only for rows containing the selecting view. Near the edges of the visible
 * rows, AutoScrollTimer ticks scroll the list and click the rows brought into view;
 * BatchDragListener reuses the same timer class.
 */
package com.xiaomi.router.common.widget.listview;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.ViewUtils;

import java.lang.reflect.Method;

public class BatchSelectHelper {
    private static final String TAG = "BatchSelect ";
    private static final int SCROLL_DURATION = 100;

    private final ListView listView;
    private final Builder dragFeature;
    private int lastPosition = 0;
    /**
     * Row under the first press, then the last row reached while drag-selecting.
     */
    private View touchedView;
    /**
     * Adapter position of touchedView, or -1 once a gesture is abandoned; during a drag every row
     * up to and including it along the path has been clicked.
     */
    private int touchedPosition;
    private long lastTapTime;
    private boolean enabled = true;
    private boolean autoScrolling;
    private AutoScrollTimer scrollTimer;
    private int scrollDirection;
    /**
     * Time of the press that armed the gesture; auto-scroll waits until 300 ms past it.
     */
    private long pressTime;
    private float lastTouchY;
    private int dragStartPosition;
    /**
     * True from a press on a selecting view until it becomes a tap, a drag, a cancel or an
     * abandoned sideways move.
     */
    private boolean touching = false;
    /**
     * True once a vertical drag has begun selecting; cleared on release or cancel.
     */
    private boolean selectArmed;
    private float touchDownX, touchDownY;

    /**
     * A repeating timer driven by a Handler: start posts the first tick at once, each tick
     * schedules the next and cancel stops them, with later delays shortened when onTick itself
     * runs long.
     */
    public static abstract class AutoScrollTimer {

        private static final int MSG_TICK = 1;

        private final long interval;
        private final long totalDuration;

        private boolean cancelled = false;

        /**
         * elapsedRealtime value at which onFinish is due.
         */
        private long deadline;

        public AutoScrollTimer(long millisDuration, long individualDuration) {
            totalDuration = millisDuration;
            interval = individualDuration;
        }

        public abstract void onTick(long millisUntilFinished);

        public abstract void onFinish();

        /**
         * Marks the timer cancelled so any tick that still reaches handleMessage returns at once,
         * and removes queued ticks.
         */
        public final synchronized void cancel() {
            cancelled = true;
            handler.removeMessages(MSG_TICK);
        }

        /**
         * A zero or negative duration calls onFinish at once and posts no tick.
         */
        public final synchronized AutoScrollTimer start() {
            cancelled = false;

            if (totalDuration <= 0) {
                onFinish();
                return this;
            }

            deadline = SystemClock.elapsedRealtime() + totalDuration;
            handler.sendMessage(handler.obtainMessage(MSG_TICK));

            return this;
        }

        private Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                synchronized (AutoScrollTimer.this) {
                    if (cancelled) {
                        return;
                    }

                    final long timeToFinish = deadline - SystemClock.elapsedRealtime();

                    // Once the deadline passes, onFinish runs and no further tick is posted.
                    if (timeToFinish <= 0) {
                        onFinish();
                    } else if (timeToFinish < interval) {
                        // less than one interval left, wait until the end
                        sendMessageDelayed(obtainMessage(MSG_TICK), timeToFinish);
                    } else {
                        final long lastTickStart = SystemClock.elapsedRealtime();
                        onTick(timeToFinish);

                        final long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                        long delay;

                        // If onTick ran longer than one interval, whole intervals are added until
                        // the delay is non-negative. Example: interval 110 and a 250 ms tick give
                        // -140, then -30, then 80 ms.
                        for (delay = interval - lastTickDuration; delay < 0; delay += interval) {
                            // nothing
                        }

                        sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                    }
                }
            }
        };
    }

    public interface ItemClickListener {
        void onItemTouchClick(final AdapterView<?> parent, final View view, final int position,
                              final long id);
    }

    /**
     * tagResId is the id of the selecting view inside each row and also the key of the per-row tag
     * cache; clickListener receives each selection click.
     */
    public static class Builder {
        private final ListView listView;
        private int scrollDelay = SCROLL_DURATION;
        private @IdRes
        int tagResId = -1;
        private ItemClickListener clickListener;

        public Builder(final ListView listView) {
            this.listView = listView;
        }

        public Builder setScrollDelay(int millis) {
            this.scrollDelay = millis;
            return this;
        }

        public Builder setTagResId(@IdRes int resId) {
            this.tagResId = resId;
            return this;
        }

        public Builder setClickListener(ItemClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public BatchSelectHelper build() {
            return new BatchSelectHelper(this);
        }
    }

    protected BatchSelectHelper(Builder builder) {
        dragFeature = builder;
        listView = builder.listView;
    }

    /**
     * Disabling also stops any running auto-scroll; handleTouchEvent then returns false for every
     * event.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        stopAutoScroll();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns true when the event belongs to a selection gesture, so the list skips its own
     * handling; false hands the event to the ListView.
     */
    public boolean handleTouchEvent(MotionEvent motionEvent) {
        if (!enabled) {
            return false;
        }

        boolean dragToSelect = false;

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every press resets touching; only a press on a selecting view arms the gesture.
                touching = false;
                // check if touched item has selecting view
                if (ViewUtils.hasViewWithId(dragFeature.tagResId, (int) motionEvent.getRawX(),
                        (int) motionEvent.getRawY(), listView)) {
                    touching = true;
                    selectArmed = false;
                    pressTime = System.currentTimeMillis();
                    // Raw screen Y is used because findItemAt compares it with on-screen
                    // locations.
                    touchedView = findItemAt(motionEvent.getRawY());
                    touchedPosition = listView.getPositionForView(touchedView);
                    touchDownX = motionEvent.getRawX();
                    touchDownY = motionEvent.getRawY();
                    dragToSelect = true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release after a press that never became a drag is a tap: the pressed row is
                // clicked once and the event is consumed.
                if (touching) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        touching = false;
                    } else if (touchedPosition != -1) {
                        touching = false;
                        performItemClick(touchedPosition);
                        break;
                    }
                }
                // Ending a drag-select stops any auto-scroll and consumes the release.
                if (selectArmed) {
                    selectArmed = false;
                    if (autoScrolling) {
                        stopAutoScroll();
                    }
                    dragToSelect = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // a vertical move within the selecting view's width starts drag-to-select
                if (touching) {
                    View selectingView = touchedView.findViewById(dragFeature.tagResId);
                    if (selectingView == null) {
                        dragToSelect = true;
                        break;
                    }
                    float dY = Math.abs(motionEvent.getRawY() - touchDownY);
                    float dX = Math.abs(motionEvent.getRawX() - touchDownX);

                    float horizonWindow = (selectingView.getWidth() / 2);
                    float verticalWindow = (selectingView.getHeight() / 2);

                    // Example with a 40x40 selecting view: both windows are 20 px; a move of dY 15
                    // is consumed and ignored, dY 25 with dX 10 starts drag-select, and dY 25 with
                    // dX 30 abandons the gesture and returns false so the list can scroll.
                    if (dY <= verticalWindow) {
                        dragToSelect = true;
                        break;
                    }

                    if (dX <= horizonWindow) {
                        // The starting row is clicked when drag-select begins, so it is selected
                        // before any other row.
                        performItemClick(touchedPosition);
                        touching = false;
                        selectArmed = true;
                        dragToSelect = true;
                        break;
                    }
                    touchedView = null;
                    touchedPosition = -1;
                    touching = false;
                    dragToSelect = false;
                    break;
                }
                // check if it is dragging to select
                if (selectArmed) {
                    // While auto-scroll runs, the timer ticks do the clicking and the finger's row
                    // is not tracked.
                    if (!autoScrolling) {
                        View itemView = findItemAt(motionEvent.getRawY());
                        if (itemView != null) {
                            // Each newly entered row, and every row passed since the last move
                            // event, gets one click; staying on the same row adds none.
                            int newPosition = listView.getPositionForView(itemView);
                            if (newPosition != touchedPosition) {
                                touchedView = itemView;
                                // If either end is invalid, no path can be stepped and only the
                                // new row is clicked. Example: from 3 to 6, rows 4, 5 and 6 are
                                // clicked; from 6 back to 4, rows 5 and 4.
                                if (touchedPosition == AdapterView.INVALID_POSITION
                                        || newPosition == AdapterView.INVALID_POSITION) {
                                    touchedPosition = newPosition;
                                    performItemClick(touchedPosition);
                                } else {
                                    int step = newPosition > touchedPosition ? 1 : -1;
                                    while (touchedPosition != newPosition) {
                                        touchedPosition += step;
                                        performItemClick(touchedPosition);
                                    }
                                }
                            }

                            if (shouldAutoScroll(motionEvent)) {
                                startAutoScroll(motionEvent);
                            }
                        }
                        dragToSelect = true;
                    } else {
                        // Moving more than 10 px back against scrollDirection from the Y where
                        // scrolling began stops it. Example: scrolling up (-1) from 200, a finger
                        // at 215 gives -1 * -15 = 15 > 10.
                        if (scrollDirection * (lastTouchY - motionEvent.getRawY()) > 10) {
                            stopAutoScroll();
                        }
                        dragToSelect = true;
                    }
                    break;
                }
                break;
            default:
                dragToSelect = false;
        }
        return dragToSelect;
    }

    /**
     * Uses the same 110 ms, effectively unbounded timer as the drag listener; each tick first
     * clicks every row from touchedPosition to the last (or first) visible one, then scrolls 100
     * px over 100 ms through the reflected smoothScrollBy.
     */
    private void startAutoScroll(MotionEvent motionEvent) {
        dragStartPosition = touchedPosition;
        scrollTimer = new AutoScrollTimer(Integer.MAX_VALUE, 10 + SCROLL_DURATION) {
            @Override
            public void onTick(long millisUntilFinished) {
                int firstViewTop = listView.getChildAt(0).getTop();
                int tailViewBottom = listView.getChildAt(listView.getChildCount() - 1).getBottom();
                // Stops once scrolling down has shown the last adapter row with its bottom inside
                // the list, or scrolling up has shown row 0 with its top at 0 or below; onFinish
                // then clears the scroll state.
                if (scrollDirection == 1 && tailViewBottom <= (listView.getHeight() + listView.getScrollY())
                        && listView.getLastVisiblePosition() >= listView.getAdapter().getCount() - 1
                        || scrollDirection == -1 && firstViewTop >= 0
                        && listView.getFirstVisiblePosition() <= 0) {
                    scrollTimer.cancel();
                    scrollTimer.onFinish();
                } else {
                    try { // AbsListView smoothScrollBy
                        if (scrollDirection == 1) {
                            int lastVisiblePostion = listView.getLastVisiblePosition();
                            while (touchedPosition < lastVisiblePostion) {
                                touchedPosition++;
                                performItemClick(touchedPosition);
                            }
                        } else {
                            int firstVisiblePostion = listView.getFirstVisiblePosition();
                            while (touchedPosition > firstVisiblePostion) {
                                touchedPosition--;
                                performItemClick(touchedPosition);
                            }
                        }
                        Method smooth = AbsListView.class
                                .getDeclaredMethod("smoothScrollBy", int.class, int.class, boolean.class);
                        smooth.setAccessible(true);
                        smooth.invoke(listView, scrollDirection * SCROLL_DURATION, SCROLL_DURATION,
                                true);
                    } catch (Exception e) {
                        RouterLog.error3(TAG + e.toString());
                    }
                }
            }

            @Override
            public void onFinish() {
                stopAutoScroll();
            }
        };
        scrollTimer.start();
        autoScrolling = true;
        lastTouchY = motionEvent.getRawY();
    }

    /**
     * Down is chosen when touchedPosition is at or one before the last visible row and more rows
     * follow; up when it is at or one after the first visible row and rows lie above. Example:
     * first 0, last 9, 20 items, position 8: 9 >= 9 and 20 > 10, so down.
     */
    private boolean shouldAutoScroll(MotionEvent motionEvent) {
        long now = System.currentTimeMillis();
        if (now - pressTime <= 300) { //don't scroll until touched in longer than 300ms
            return false;
        }

        boolean startScroll = false;

        scrollDirection = 0;

        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();

        if (touchedPosition + 1 >= last && listView.getAdapter().getCount() > last + 1) { //scroll down, bottom not reached
            scrollDirection = 1;
            RouterLog.debug3(TAG + "AutoScroll down");
        } else if (touchedPosition - 1 <= first && first > 0) { // scroll up, top not reached
            RouterLog.debug3(TAG + "AutoScroll up");
            scrollDirection = -1;
        }
        startScroll = scrollDirection != 0;

        return startScroll;
    }

    private void stopAutoScroll() {
        RouterLog.debug3(TAG + "AutoScroll finish");
        autoScrolling = false;

        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
    }

    /**
     * Only rows currently laid out can be clicked: pos is mapped to a child index, and -1 or an
     * off-screen position does nothing.
     */
    private void performItemClick(int pos) {
        if (pos == -1) {
            return;
        }
        int firstPosition = listView.getFirstVisiblePosition();
        View itemView = listView.getChildAt(pos - firstPosition);
        if (itemView == null) {
            return;
        }

        Boolean hasTagView;
        RouterLog.debug6("{} {} {}", TAG, "onItemTouchClick", pos);

        // check if itemView has 'select' view, caching the result in a tag
        hasTagView = false;
        // The result of the subtree search is stored on the row view under tagResId, so later
        // clicks on the same view object skip the search.
        Object tagHasView = itemView.getTag(dragFeature.tagResId);
        if (tagHasView != null) {
            hasTagView = (Boolean) tagHasView;
        } else {
            hasTagView = ViewUtils.containsViewId(itemView, dragFeature.tagResId);
            itemView.setTag(dragFeature.tagResId, hasTagView);
        }

        if (dragFeature.clickListener != null && hasTagView) {
            // The id argument passed here is always 0, not the adapter's row id.
            dragFeature.clickListener
                    .onItemTouchClick(listView, itemView, pos, 0);
        }
    }

    @Nullable
    public View findItemAt(float y) {
        int firstPosition = listView.getFirstVisiblePosition();
        int l[] = new int[2];
        for (int i = 0; i < listView.getChildCount(); i++) {
            View itemView = listView.getChildAt(i);
            itemView.getLocationOnScreen(l);
            if (l[1] <= y && l[1] + itemView.getHeight() >= y) {
                return itemView;
            }
        }
        return null;
    }

    /**
     * True only for a press that lands on a selecting view, using the same test as the press
     * branch of handleTouchEvent.
     */
    public boolean isTouchOnItem(MotionEvent event) {
        return (event.getAction() == MotionEvent.ACTION_DOWN && ViewUtils
                .hasViewWithId(dragFeature.tagResId, (int) event.getRawX(),
                        (int) event.getRawY(), listView));
    }
}
