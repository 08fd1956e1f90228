/*
 * Turns Android drag-and-drop events over a ListView into row hover tracking, a hold-to-act action
 * and auto-scroll near the edge of the visible rows, and reports each step to a BatchDragCallback.
 * On each ACTION_DRAG_LOCATION the row under the pointer is found. onMoveOnItem asks the callback
 * whether that row accepts the drag, records it as the drop target and posts a hold message. If
 * the pointer is still on that row after holdDelay, a pulse animation runs and then the callback's
 * onLongMoveOnItem. A drop passes the last accepted target to onDragEvent, and the drag's end
 * reports the system's result to onDragFinish. config.dragListener is called with no null check on
 * start and end, so one must be set through the Builder.
 */
package com.xiaomi.router.common.widget.listview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.DragEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;

import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.file.directory.DirectoryFragment;

import java.lang.reflect.Method;

public class BatchDragListener implements View.OnDragListener {

    private static final String TAG = "BatchDrag ";
    private static final int SCROLL_DURATION = 100;

    private static final int MSG_ITEM_MOVE = 1; // define Handler message

    private final Builder config;
    private final ListView listView;
    /**
     * Time of the last ACTION_DRAG_ENTERED; shouldAutoScroll waits until 300 ms have passed since
     * it, and a data change sets it to 0 so that wait is already over.
     */
    private long lastEnterTime = -1;
    private boolean dragActive = false;
    private BatchSelectHelper.AutoScrollTimer scrollTimer;
    /**
     * Adapter position of the row under the pointer, or -1 over no row; auto-scroll ticks advance
     * it, and a hold message is honoured only while it still matches.
     */
    private int currentIndex;
    private View currentView;
    /**
     * 1 scrolls down, -1 up, 0 none; set by shouldAutoScroll and read by each timer tick and by
     * the pull-back check during auto-scroll.
     */
    private int scrollDirection;
    /**
     * Pointer Y when auto-scroll started; moving more than 10 px back against scrollDirection from
     * here stops the scroll.
     */
    private float startY;
    private int dragStartIndex;
    private boolean autoScrolling;
    /**
     * Position the callback accepted as a drop target, or -1; passed to onDragEvent on drop and to
     * onDragFinish when the drag ends.
     */
    private int dropPosition = -1;
    /**
     * Row view matching dropPosition, or null when the current row was refused.
     */
    private View hoveredView;
    private BatchDragCallback callback;
    private final Handler handler;

    /**
     * Told true when a drag starts and false when it ends; the shown calls always pass true as the
     * second argument.
     */
    public interface DragStateListener {
        void onDragStateChanged(boolean active, boolean status);
    }

    /**
     * Collects the list, the delays and the listeners; holdDelay (1000 ms unless set) is how long
     * the pointer must rest on an accepted row before the hold action.
     */
    public static class Builder {
        private ListView listView;
        private int scrollDelay = SCROLL_DURATION;
        private int holdDelay = 1000;
        private DirectoryFragment fragment;
        private DragStateListener dragListener;

        public Builder(final ListView listView) {
            this.listView = listView;
        }

        public Builder setScrollDelay(int scrollDelay) {
            this.scrollDelay = scrollDelay;
            return this;
        }

        public Builder setHoldDelay(int holdDelay) {
            this.holdDelay = holdDelay;
            return this;
        }

        public Builder setFragment(DirectoryFragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public Builder setDragListener(DragStateListener listener) {
            this.dragListener = listener;
            return this;
        }

        public BatchDragListener build() {
            return new BatchDragListener(this);
        }
    }

    /**
     * The data observer is registered only if the adapter is already set when this runs; the
     * fragment given to the Builder becomes the callback.
     */
    public BatchDragListener(Builder config) {
        this.listView = config.listView;
        if (listView.getAdapter() != null) {
            listView.getAdapter().registerDataSetObserver(new DataSetObserver() {
                public void onChanged() {
                    RouterLog.debug8("{} DataSetChanged", TAG);
                    // Zeroing the entry time lets auto-scroll start at once, and the drop target
                    // is cleared because positions may have shifted.
                    lastEnterTime = 0;
                    dropPosition = -1;
                }
            });
        }
        this.config = config;
        this.callback = config.fragment;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_ITEM_MOVE:
                        // A hold message carries the position it was posted for; if the pointer
                        // has since moved to another row, the message is ignored.
                        if (msg.arg1 == currentIndex) {
                            onLongMoveOnItem(hoveredView, currentIndex);
                        }
                        break;
                }
            }
        };
    }

    /**
     * canDragOnItem decides whether a row is a target, onLongMoveOnItem fires after a hold,
     * onDragEvent receives the drop and onDragFinish gets the final result.
     */
    public interface BatchDragCallback {
        boolean canDragOnItem(View view, int position);

        void onLongMoveOnItem(View view, int position);

        void onDragFinish(boolean success, int dragPosition);

        void onDragEvent(DragEvent event, View hoveredView, int dropPostin);
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                config.dragListener.onDragStateChanged(true, true);
                return true;
            case DragEvent.ACTION_DRAG_ENTERED:
                lastEnterTime = System.currentTimeMillis();
                return true;
            case DragEvent.ACTION_DRAG_LOCATION:
                if (!autoScrolling) { // avoid conflict on auto scrolling
                    // find the item under the drag position
                    View itemView = findItemAt(event.getY());
                    if (itemView != null) {
                        // Only a change of row resets the hold timer, so small moves within one
                        // row keep the pending hold message alive.
                        if (itemView != currentView) { // moved to a different item
                            currentView = itemView;

                            currentIndex = listView.getPositionForView(currentView);
                            RouterLog.debug6("{} current index {}", TAG, currentIndex);

                            // clear previous item status and show current item's status
                            onMoveOnItem(currentView, listView.getPositionForView(currentView));
                        }

                        if (shouldAutoScroll(event)) {
                            startAutoScroll(event);
                        }
                    } else {
                        // Over a gap or past the last row: forget the row and cancel any pending
                        // hold.
                        currentIndex = -1;
                        currentView = null;
                        handler.removeMessages(MSG_ITEM_MOVE);
                        RouterLog.debug6("{} current index {}", TAG, currentIndex);
                    }
                } else {
                    // Example: scrolling down (1) from startY 500, a pointer at 485 gives 1 * 15 =
                    // 15 > 10, so the scroll stops.
                    if (scrollDirection * (startY - event.getY()) > 10) {
                        RouterLog.debug6("{} out of bounds {}", TAG, (event.getY() - startY));
                        stopAutoScroll();
                    }
                }
                return true;
            case DragEvent.ACTION_DRAG_EXITED: { // reset current item's status
                // Leaving the list clears the target; onMoveOnItem with null and -1 also clears
                // hoveredView and all pending messages.
                dropPosition = -1;
                currentView = null;
                stopAutoScroll();
                onMoveOnItem(null, dropPosition);
                return false;
            }
            case DragEvent.ACTION_DRAG_ENDED: {
                // Drops any pending hold message so no hold action fires after the drag has ended.
                handler.removeCallbacksAndMessages(null);
                config.dragListener.onDragStateChanged(false, true); // notify drag ended

                boolean dragResult = event.getResult();
                onDragFinish(dragResult, dropPosition);
                stopAutoScroll();
            }
            break;
            case DragEvent.ACTION_DROP: {
                if (callback != null) {
                    // The callback gets the last accepted target; dropPosition is -1 if the
                    // pointer was not over an accepted row.
                    callback.onDragEvent(event, hoveredView, dropPosition);
                }
                return true;
            }
            default:
        }
        return false;
    }

    /**
     * Runs a tick every 110 ms with an effectively unbounded duration, until the list edge is
     * reached or stopAutoScroll cancels it; startY is taken from the event that started it.
     */
    private void startAutoScroll(DragEvent event) {
        dragStartIndex = currentIndex;
        scrollTimer = new BatchSelectHelper.AutoScrollTimer(Integer.MAX_VALUE, 10 + SCROLL_DURATION) {
            @Override
            public void onTick(long millisUntilFinished) {
                View headView = listView.getChildAt(0);
                View tailView = listView.getChildAt(listView.getChildCount() - 1);
                int firstViewTop = headView.getTop();
                int tailViewBottom = tailView.getBottom();
                // Stops once the last row is shown with its bottom inside the visible height when
                // scrolling down, or the first row is shown with its top at 0 or lower down the
                // screen when scrolling up.
                if (scrollDirection == 1 && tailViewBottom <= (listView.getHeight() + listView.getScrollY())
                        && listView.getLastVisiblePosition() >= listView.getAdapter().getCount() - 1
                        || scrollDirection == -1 && firstViewTop >= 0
                        && listView.getFirstVisiblePosition() <= 0) {
                    scrollTimer.cancel();
                    scrollTimer.onFinish();
                } else {
                    try { // AbsListView smoothScrollBy
                        // Before each scroll step, every row from currentIndex to the last (or
                        // first) visible one goes through onMoveOnItem in turn, so the outermost
                        // row ends as the target with a fresh hold timer.
                        if (scrollDirection == 1) {
                            int lastVisiblePostion = listView.getLastVisiblePosition();
                            RouterLog.info6("{} {} {}", TAG, currentIndex, lastVisiblePostion);
                            while (currentIndex < lastVisiblePostion) {
                                currentIndex++;
                                View view = listView.getChildAt(currentIndex - listView.getFirstVisiblePosition());
                                onMoveOnItem(view, currentIndex);
                            }
                        } else {
                            int firstVisiblePostion = listView.getFirstVisiblePosition();
                            while (currentIndex > firstVisiblePostion) {
                                currentIndex--;
                                View view = listView.getChildAt(currentIndex - listView.getFirstVisiblePosition());
                                onMoveOnItem(view, currentIndex);
                            }
                        }
                        // The three-argument smoothScrollBy(distance, duration, linear) is reached
                        // through reflection with setAccessible; each tick moves 100 px over 100
                        // ms in scrollDirection, and any exception is logged and that tick's
                        // scroll skipped.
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
        startY = event.getY();
    }

    /**
     * Picks a direction from where currentIndex sits among the visible rows, checking down first.
     * Example: first 10, last 17, 30 items: index 16 gives 17 >= 17 and 30 > 18, so down; index 11
     * gives 10 <= 10 with first > 0, so up; index 14 matches neither.
     */
    private boolean shouldAutoScroll(DragEvent event) {
        long now = System.currentTimeMillis();
        if (now - lastEnterTime <= 300) { //don't scroll until touched in longer than 300ms
            return false;
        }

        boolean startScroll = false;

        scrollDirection = 0;

        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();

        if (currentIndex + 1 >= last && listView.getAdapter().getCount() > last + 1) { //scroll down, bottom not reached
            scrollDirection = 1;
            RouterLog.debug3(TAG + "AutoScroll down");
        } else if (currentIndex - 1 <= first && first > 0) { // scroll up, top not reached
            RouterLog.debug3(TAG + "AutoScroll up");
            scrollDirection = -1;
        }
        startScroll = scrollDirection != 0;

        return startScroll;
    }

    /**
     * Clears the flag and cancels the timer; with no timer running it only clears the flag.
     */
    private void stopAutoScroll() {
        RouterLog.info3(TAG + "AutoScroll finish");
        autoScrolling = false;

        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
    }

    @Nullable
    public View findItemAt(float y) {
        int firstPosition = listView.getFirstVisiblePosition();
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = listView.getChildAt(i);
            if (itemView.getY() <= y && itemView.getY() + itemView.getHeight() >= y) {
                RouterLog.debug6(
                        "{} y {} viewY {} {} ",
                        TAG,
                        y,
                        itemView.getY(),
                        itemView.getY() + itemView.getHeight()
                );

                return itemView;
            }
        }
        return null;
    }

    // move over current item
    private void onMoveOnItem(final View view, int pos) {
        RouterLog.debug6("{} onMoveOnItem {}", TAG, pos);
        handler.removeCallbacksAndMessages(null);
        if (callback != null && callback.canDragOnItem(view, pos)) {
            Message msg = new Message();
            msg.what = MSG_ITEM_MOVE;
            msg.arg1 = pos;
            handler.sendMessageDelayed(msg, config.holdDelay);

            dropPosition = pos;
            hoveredView = view;
        } else {
            dropPosition = -1;
            hoveredView = null;
        }
    }

    /**
     * Shrinks the row to 70% and back over 500 ms; only when the animation ends is the row stored
     * as currentView and the callback's hold handler called.
     */
    private void onLongMoveOnItem(final View view, int pos) {
        RouterLog.debug6("{} onLongMoveOnItem {}", TAG, pos);
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.7f, 1f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.7f, 1f);

        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(animX, animY);
        animSetXY.setDuration(500);
        animSetXY.setInterpolator(new AccelerateDecelerateInterpolator());
        animSetXY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (callback != null) {
                    currentView = view;
                    callback.onLongMoveOnItem(view, pos);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animSetXY.start();
    }

    /**
     * Forwards the system's drop result and the last target; called once for each
     * ACTION_DRAG_ENDED.
     */
    private void onDragFinish(boolean dragResult, int dragPosition) {
        RouterLog.debug8("{} onDragFinish", TAG);
        if (callback != null) {
            callback.onDragFinish(dragResult, dragPosition);
        }
    }
}
