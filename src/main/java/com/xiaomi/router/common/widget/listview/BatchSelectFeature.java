/*
 * Turns a drag that starts on a handle view inside a ListView row into multi-row selection,
 * reporting each row the finger crosses to an ItemTouchClickListener. The owner forwards touch
 * events to handleTouchEvent, which first records the row under the handle on ACTION_DOWN, then
 * either treats the gesture as a tap or switches into drag mode. In drag mode each move selects
 * every row between the last and the current one, and holding near the list's top or bottom edge
 * starts a ScrollTimer. Every 110 ms that timer selects the rows already visible ahead of the
 * finger and then scrolls the list further. Rows are selected only while on screen, and whether a
 * row is selectable is worked out once and cached on the row view.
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

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ViewUtils;

import java.lang.reflect.Method;

public class BatchSelectFeature {
    private final ListView listView;
    private ScrollTimer scrollTimer;
    /**
     * 1 scrolls down, -1 scrolls up, 0 means no auto-scroll; set by shouldAutoScroll and read by
     * the timer tick and by the move handler.
     */
    private int scrollDirection;
    private boolean autoScrolling;
    private float scrollStartY;
    private int dragStartPosition;
    private View touchedView;
    private int touchedPosition;
    /**
     * Set only on ACTION_DOWN, so shouldAutoScroll measures its 300 ms delay from the start of the
     * gesture, not from the last row change.
     */
    private long lastChangeTime;
    private int pendingCount = 0;
    /**
     * True once a drag has begun; stays true until ACTION_UP or ACTION_CANCEL, so later moves keep
     * selecting rows.
     */
    private boolean selectPending;
    private float downX;
    private float downY;
    private boolean enabled = true;
    private boolean touchDown = false;
    private final BatchSelectBuilder dragListener;

    protected BatchSelectFeature(BatchSelectBuilder batchSelectBuilder) {
        dragListener = batchSelectBuilder;
        listView = batchSelectBuilder.listView;
    }

    /**
     * Disabling makes handleTouchEvent return false for every event, and it stops any scroll timer
     * that is running.
     */
    public void setFeatureEnabled(boolean enabled) {
        this.enabled = enabled;
        stopAutoScroll();
    }

    /**
     * Returns true when the event was consumed by batch selection, so the caller can keep the list
     * from handling it too.
     */
    public boolean handleTouchEvent(MotionEvent ev) {
        boolean ret = false;
        if (!enabled) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown = false;
                if (ViewUtils.isPointInView(dragListener.handleId, (int) ev.getRawX(), (int) ev.getRawY(), listView)) {
                    touchDown = true;
                    selectPending = false;

                    lastChangeTime = System.currentTimeMillis();
                    touchedView = findViewAtY(ev.getRawY());
                    touchedPosition = listView.getPositionForView(touchedView);
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    ret = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A tap on the handle with no drag selects just the pressed row. After a drag,
                // touchDown is already false, so only the selectPending branch runs.
                if (touchDown && touchedPosition != AdapterView.INVALID_POSITION) {
                    touchDown = false;
                    selectItemAt(touchedPosition);
                } else if (selectPending) {
                    selectPending = false;
                    if (autoScrolling)
                        stopAutoScroll();
                    ret = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchDown) {
                    View view = touchedView.findViewById(dragListener.handleId);
                    float deltaY = Math.abs(ev.getRawY() - downY);
                    float deltaX = Math.abs(ev.getRawX() - downX);
                    float threshold = view.getWidth() / 2;
                    // While vertical movement stays within half the handle's height the gesture is
                    // still undecided, and the event is consumed without selecting anything.
                    if (deltaY <= view.getHeight() / 2) {
                        ret = true;
                    } else if (deltaX <= threshold) {
                        selectItemAt(touchedPosition);
                        touchDown = false;
                        selectPending = true;
                        ret = true;
                    } else {
                        touchedView = null;
                        touchedPosition = AdapterView.INVALID_POSITION;
                        touchDown = false;
                    }
                } else if (selectPending) {

                    if (!autoScrolling) {
                        View itemAtY = findViewAtY(ev.getRawY());
                        if (itemAtY != null) {
                            if (itemAtY != touchedView) {
                                touchedView = itemAtY;
                                int newPosition = listView.getPositionForView(touchedView);
                                // If either end is unknown, no range can be walked, so only the
                                // new row is selected.
                                if (touchedPosition == AdapterView.INVALID_POSITION
                                        || newPosition == AdapterView.INVALID_POSITION) {
                                    touchedPosition = newPosition;
                                    selectItemAt(touchedPosition);
                                } else {
                                    // Every row passed since the last move event is selected.
                                    int step = newPosition > touchedPosition ? 1 : -1;
                                    while (touchedPosition != newPosition) {
                                        touchedPosition += step;
                                        selectItemAt(touchedPosition);
                                    }
                                }
                            }
                            if (shouldAutoScroll(ev)) {
                                startAutoScroll(ev);
                            }
                        }
                    } else {
                        // During auto-scroll, moving the finger more than 10 px against the scroll
                        // direction stops it. For example, scrolling down (1) from Y 900 and
                        // moving to Y 885 gives 1 * 15 > 10.
                        if (scrollDirection * (scrollStartY - ev.getRawY()) > 10) {
                            stopAutoScroll();
                        }
                    }
                    ret = true;
                }
                break;
        }
        return ret;
    }

    /**
     * Runs one tick right away and then one every 110 ms. Integer.MAX_VALUE as the duration keeps
     * it going until an edge is reached or stopAutoScroll cancels it.
     */
    private void startAutoScroll(final MotionEvent event) {
        dragStartPosition = touchedPosition;

        scrollTimer = new ScrollTimer(Integer.MAX_VALUE, 110) {
            @Override
            public void onTick(long left) {
                int topY = listView.getChildAt(0).getTop();
                int bottomY = listView.getChildAt(listView.getChildCount() - 1).getBottom();

                // The bottom edge is reached once the last child's bottom no longer lies below the
                // visible height. The top edge is reached once the first child's top is at or
                // below 0.
                if (scrollDirection == 1 && bottomY <= listView.getHeight() + listView.getScrollY()
                        || scrollDirection == -1 && topY >= 0) {
                    scrollTimer.cancel();
                    scrollTimer.onFinished();
                } else {
                    try {
                        // Rows that become visible are selected before each scroll step, so rows
                        // passed by scrolling are selected too, even though the finger does not
                        // move.
                        if (scrollDirection == 1) {
                            int lastPosition = listView.getLastVisiblePosition();
                            while (touchedPosition < lastPosition) {
                                touchedPosition++;
                                selectItemAt(touchedPosition);
                            }
                        } else {
                            int firstPosition = listView.getFirstVisiblePosition();
                            while (touchedPosition > firstPosition) {
                                touchedPosition--;
                                selectItemAt(touchedPosition);
                            }
                        }

                        // smoothScrollBy is found by reflection on AbsListView with a distance of
                        // 100 px times the direction, a duration of 100 ms, and a linear flag. Any
                        // failure is logged and the next tick tries again.
                        Method smoothScrollBy = AbsListView.class.getDeclaredMethod("smoothScrollBy", int.class, int.class, boolean.class);
                        smoothScrollBy.setAccessible(true);
                        smoothScrollBy.invoke(listView, scrollDirection * 100, 100, true);
                    } catch (Exception e) {
                        MyLog.error("BatchSelect " + e.toString());
                    }
                }
            }

            @Override
            public void onFinished() {
                stopAutoScroll();
            }
        };
        scrollTimer.start();
        autoScrolling = true;
        scrollStartY = event.getRawY();
    }

    /**
     * Example: with rows 10 to 19 visible and the finger on row 18, 19 >= 19, and if the adapter
     * holds more than 20 rows the list scrolls down. With the finger on row 11 and row 10 first,
     * 10 <= 10 with 10 > 0, so it scrolls up.
     */
    private boolean shouldAutoScroll(final MotionEvent event) {
        if ((System.currentTimeMillis() - lastChangeTime) > 300) {
            scrollDirection = 0;

            int firstPosition = listView.getFirstVisiblePosition();
            int lastPosition = listView.getLastVisiblePosition();
            if ((touchedPosition + 1) >= lastPosition && listView.getAdapter().getCount() > ++lastPosition) {
                scrollDirection = 1;
                MyLog.debug("BatchSelect AutoScroll down");
            } else if ((touchedPosition - 1) <= firstPosition && firstPosition > 0) {
                MyLog.debug("BatchSelect AutoScroll up");
                scrollDirection = -1;
            }

            return scrollDirection != 0;
        }
        return false;
    }

    /**
     * Safe to call repeatedly. It also runs from the timer's onFinished after the tick has already
     * cancelled the timer.
     */
    private void stopAutoScroll() {
        MyLog.debug("BatchSelect AutoScroll finish");
        autoScrolling = false;
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
    }

    /**
     * Converts the adapter position to a child index. Positions outside the visible range have no
     * child and are ignored.
     */
    private void selectItemAt(int position) {
        if (position == AdapterView.INVALID_POSITION) return;
        int firstVisibleItem = position - listView.getFirstVisiblePosition();
        View child = listView.getChildAt(firstVisibleItem);
        if (child == null) {
            return;
        }
        MyLog.debug("{} {} {}", "BatchSelect ", "onItemTouchClick", position);
        Boolean selectable = false;
        // the result is cached on the row view under the handle id
        Object touchClickable = child.getTag(dragListener.handleId);
        // A Boolean stored under handleId on the row means clickability was already checked.
        // Otherwise ViewUtils checks it once and the result is stored.
        if (touchClickable != null) {
            selectable = (Boolean) touchClickable;
        } else {
            selectable = ViewUtils.isTouchClickable(child, dragListener.handleId);
            child.setTag(dragListener.handleId, selectable);
        }
        if (dragListener.listener != null && selectable) {
            dragListener.listener.onItemTouchClick(listView, child, position, 0);
        }

    }


    @Nullable
    public View findViewAtY(float y) {
        int position = listView.getFirstVisiblePosition();
        int[] coord = new int[2];
        for (int i = 0; i < listView.getChildCount(); i++, position++) {
            View child = listView.getChildAt(i);
            child.getLocationOnScreen(coord);
            if (coord[1] <= y && (coord[1] + child.getHeight()) >= y) {
                return child;
            }
        }
        return null;
    }

    /**
     * Lets a caller check, before the gesture is handled, whether a press landed on the handle. It
     * is false for every action other than ACTION_DOWN.
     */
    public boolean isOnDragHandle(MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_DOWN && ViewUtils.isPointInView(dragListener.handleId, (int) event.getRawX(), (int) event.getRawY(), listView);
    }

    public interface ItemTouchClickListener {
        void onItemTouchClick(AdapterView<?> a, View v, int p, long i);
    }

    public static class BatchSelectBuilder {
        private int scrollSpeed = 100;
        private ListView listView;
        /**
         * -1 stays in place unless setHandleId is called, so the builder should be given a real id
         * before build.
         */
        private int handleId = -1;
        private ItemTouchClickListener listener;

        public BatchSelectBuilder(ListView listView) {
            this.listView = listView;
        }

        public BatchSelectBuilder setHandleId(@IdRes int handleId) {
            this.handleId = handleId;
            return this;
        }

        public BatchSelectBuilder setItemTouchClickListener(ItemTouchClickListener listener) {
            this.listener = listener;
            return this;
        }

        public BatchSelectFeature build() {
            return new BatchSelectFeature(this);
        }
    }

    /**
     * A Handler-driven countdown. onTick runs at roughly fixed intervals until the deadline
     * passes, and then onFinished runs once, unless cancel is called first.
     */
    public static abstract class ScrollTimer {
        private final long durationMillis;
        private final long intervalMillis;
        private boolean cancelled = false;
        private long deadline;

        /**
         * The Handler uses the looper of the thread that creates the timer, so ticks run on that
         * thread.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                synchronized (ScrollTimer.this) {
                    if (cancelled) {
                        return;
                    }

                    final long millisLeft = deadline - SystemClock.elapsedRealtime();

                    if (millisLeft <= 0) {
                        onFinished();
                    } else if (millisLeft < intervalMillis) {
                        sendMessageDelayed(obtainMessage(1), millisLeft);
                    } else {
                        long lastTickStart = SystemClock.elapsedRealtime();
                        onTick(millisLeft);

                        // Subtracts the tick's own run time, so ticks stay on schedule. For
                        // example, with a 110 ms interval and a 250 ms tick, the delay starts at
                        // -140 and becomes -30 and then 80, so the late ticks are skipped.
                        long delay = lastTickStart + intervalMillis - SystemClock.elapsedRealtime();

                        // skip ticks that took longer than one interval
                        while (delay < 0) delay += intervalMillis;

                        sendMessageDelayed(obtainMessage(1), delay);
                    }
                }
            }
        };

        public ScrollTimer(long durationMillis, long intervalMillis) {
            this.durationMillis = durationMillis;
            this.intervalMillis = intervalMillis;
        }

        /**
         * Removing the queued messages and setting the flag together keep a message that is
         * already being handled from scheduling another tick.
         */
        public final synchronized void cancel() {
            cancelled = true;
            handler.removeMessages(1);
        }

        /**
         * Clears any earlier cancel and posts the first message without delay, so the first onTick
         * follows almost at once. A duration of zero or less calls onFinished directly.
         */
        public synchronized final ScrollTimer start() {
            cancelled = false;
            if (durationMillis <= 0) {
                onFinished();
            } else {
                deadline = durationMillis + SystemClock.elapsedRealtime();
                handler.sendMessage(handler.obtainMessage(1));
            }
            return this;
        }

        public abstract void onTick(long millisUntilFinished);

        public abstract void onFinished();
    }
}
