/*
 * Listens to drag events over a ListView and tracks the row under the pointer. It asks a
 * DragCallback whether that row may be highlighted, and if the pointer stays on the row for
 * longPressDelay it plays a pulse animation and then reports a long press. Near the visible edges,
 * a timer scrolls the list and walks the current row along with it. The adapter's batch mode is
 * switched on when a drag starts and off when it ends, and drop and end events pass the
 * highlighted row to the callback. The Handler is built with the no-argument constructor, so it is
 * bound to the constructing thread's Looper.
 */
package com.xiaomi.router.common.widget.listview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.view.DragEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.file.directory.DirectoryFragment;

import java.lang.reflect.Method;

public class BatchDragHandler implements View.OnDragListener {

    private final static String TAG = "BatchDrag ";

    private final static int MSG_MOVE_ITEM = 1;
    private final static int DEFAULT_MOVE_SPEED = 100;

    private final ListView listView;
    private final Handler handler;
    private final Builder config;

    /**
     * Set on ACTION_DRAG_ENTERED; auto-scroll waits 300 ms after it. The initial -1, and the 0 set
     * after a data change, both make the elapsed time large, so auto-scroll is not delayed.
     */
    private long dragStartTime = -1;
    /**
     * Row last accepted by canHighlightItem, reported on drop and drag end; -1 means none.
     */
    private int highlightPosition;
    private View highlightedView;
    /**
     * Row under the pointer; auto-scroll ticks also move it forward or back.
     */
    private int currentPosition;
    private View currentView;
    private boolean dragActive = false;

    private boolean autoScrolling;
    private int scrollStartPosition;
    /**
     * Pointer Y when auto-scroll began, used to stop scrolling when the pointer moves back.
     */
    private float autoScrollStartY;
    private BatchSelectHelper.AutoScrollTimer autoScrollTimer;
    private int scrollDirection;
    private DragCallback dragCallback;

    public BatchDragHandler(Builder builder) {
        super();

        highlightPosition = -1;
        listView = builder.listView;
        // The observer is registered only if an adapter is already set when the handler is built.
        if (listView.getAdapter() != null){
            listView.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    MyLog.debug("{} DataSetChanged", TAG);
                    dragStartTime = 0;
                    highlightPosition = -1;
                }
            });
        }
        config = builder;
        dragCallback = builder.directoryFragment;

        // The delayed message carries a row position and acts only if the pointer is still on that
        // row when the delay expires.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_MOVE_ITEM) {
                    if (msg.arg1 == currentPosition) {
                        animateLongMoveOnItem(currentView, currentPosition);
                    }
                }
            }
        };

    }

    private void notifyDragFinish(boolean result, int position) {
        MyLog.debug("{} onDragFinish", TAG);
        if (dragCallback != null) {
            dragCallback.onDragFinished(result, position);
        }
    }

    private void animateLongMoveOnItem(final View view, final int position) {
        MyLog.debug("{} onLongMoveOnItem {}", TAG, position);

        // The view shrinks to 0.7 and back over 500 ms; the long press is reported only when the
        // animation ends, and only if a callback exists.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.7f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.7f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);

        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (dragCallback != null) {
                    currentView = view;
                    dragCallback.onItemLongPressed(view, position);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    private void moveOnItem(View view, int position) {
        MyLog.debug("{} onMoveOnItem {}", TAG, position);
        // Clearing every pending message first means at most one long-press timer is pending, and
        // a new one starts only for a row the callback accepts.
        handler.removeCallbacksAndMessages(null);

        if (dragCallback != null && dragCallback.canHighlightItem(view, position)) {
            Message msg = new Message();
            msg.what = MSG_MOVE_ITEM;
            msg.arg1 = position;
            handler.sendMessageDelayed(msg, config.longPressDelay);
            highlightPosition = position;
            highlightedView = view;
        } else {
            highlightPosition = -1;
            highlightedView = null;
        }
    }

    /**
     * Sets scrollDirection as a side effect. With rows 10 to 20 visible, currentPosition 19
     * scrolls down if the adapter has more than 21 items; currentPosition 11 scrolls up because
     * the first visible row, 10, is above 0.
     */
    private boolean shouldAutoScroll(DragEvent event) {
        if (System.currentTimeMillis() - dragStartTime <= 300) {
            return false;
        }

        scrollDirection = 0;
        int firstVisibleIndex = listView.getFirstVisiblePosition();
        int lastVisibleIndex = listView.getLastVisiblePosition();

        if (currentPosition + 1 >= lastVisibleIndex && listView.getAdapter().getCount() > (lastVisibleIndex + 1)) {
            //scroll down
            scrollDirection = 1;
            MyLog.debug("BatchDrag AutoScroll down");
        } else if (currentPosition - 1 <= firstVisibleIndex && firstVisibleIndex > 0) {
            //scroll up
            MyLog.debug("BatchDrag AutoScroll up");
            scrollDirection = -1;
        }

        return scrollDirection != 0;
    }

    private void startAutoScroll(DragEvent event) {
        scrollStartPosition = currentPosition;
        // ticks every 110 ms and scrolls the list while the drag stays near an edge
        autoScrollTimer = new BatchSelectHelper.AutoScrollTimer(Integer.MAX_VALUE, 110) {
            @Override
            public void onTick(long millisUntilFinished) {
                int top = listView.getChildAt(0).getTop();
                int bottom = listView.getChildAt(listView.getChildCount() - 1).getBottom();

                // Scrolling stops once the last child's bottom is inside the list going down, or
                // the first child's top reaches 0 going up; cancel plus onFinish ends up in
                // stopAutoScroll.
                if (scrollDirection == 1 && bottom <= listView.getHeight() + listView.getScrollY() ||
                        scrollDirection == -1 && top >= 0) {
                    autoScrollTimer.cancel();
                    autoScrollTimer.onFinish();
                } else {
                    try {
                        if (scrollDirection == 1) {
                            int lastShowIndex = listView.getLastVisiblePosition();
                            MyLog.info("{} {} {}", TAG, currentPosition, lastShowIndex);
                            // Before each scroll step, the current row is walked to the edge row,
                            // calling moveOnItem for each row on the way; each call clears the
                            // previous timer, so only the edge row's long-press timer stays
                            // pending.
                            while (currentPosition < lastShowIndex) {
                                //current item might be at the bottom of list, so find next
                                currentPosition += 1;
                                currentView = listView.getChildAt(currentPosition - listView.getFirstVisiblePosition());
                                moveOnItem(currentView, currentPosition);
                            }
                        } else {
                            int firstShowIndex = listView.getFirstVisiblePosition();
                            while (currentPosition > firstShowIndex) {
                                currentPosition -= 1;
                                currentView = listView.getChildAt(currentPosition - listView.getFirstVisiblePosition());
                                moveOnItem(currentView, currentPosition);
                            }
                        }
                        // smoothScrollBy with three arguments is hidden and reached by reflection;
                        // each tick asks for the configured move speed in px over 100 ms. Failures
                        // are logged and the timer keeps ticking.
                        Method method = AbsListView.class.getDeclaredMethod("smoothScrollBy", int.class, int.class, boolean.class);
                        method.setAccessible(true);
                        method.invoke(listView, scrollDirection * config.moveSpeed, 100, true);

                    } catch (Exception e) {
                        MyLog.error(TAG + e.toString());
                    }
                }
            }

            @Override
            public void onFinish() {
                stopAutoScroll();
            }

        };
        autoScrollTimer.start();
        // While this flag is set, onDrag's location branch only watches for the pointer moving
        // back.
        autoScrolling = true;
        autoScrollStartY = event.getY();
    }

    /**
     * Works when no timer exists; it then only clears the flag.
     */
    private void stopAutoScroll() {
        MyLog.info("BatchDrag AutoScroll finish");
        autoScrolling = false;
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
    }

    @Nullable
    public View findItemViewAt(float y) {
        int firstVisibleIndex = listView.getFirstVisiblePosition();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child.getY() <= y && child.getY() + child.getHeight() >= y) {
                MyLog.debug("{} y {} viewY {} {} ", TAG, y, child.getY(), child.getY() + child.getHeight());
                return child;
            }
        }
        return null;
    }


    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                // Requires a fileAdapter to have been set on the builder.
                this.config.fileAdapter.setBatchMode(true, true);
                return true;

            case DragEvent.ACTION_DRAG_ENTERED:
                dragStartTime = System.currentTimeMillis();
                return true;

            case DragEvent.ACTION_DRAG_EXITED:
                // Clears the current row and calls moveOnItem(null, -1), which cancels any pending
                // long press and asks canHighlightItem with a null view; break makes the method
                // return false.
                highlightPosition = -1;
                currentView = null;
                this.stopAutoScroll();
                moveOnItem(null, highlightPosition);
                break;

            case DragEvent.ACTION_DRAG_LOCATION:
                if (this.autoScrolling) {
                    // The pointer moving more than 10 px against the scroll direction stops
                    // scrolling: a downward scroll started at Y 900 with the pointer now at 880
                    // gives 1 * 20 > 10, so it stops.
                    float scrollY = autoScrollStartY - event.getY();
                    if (scrollDirection * scrollY > 10) {
                        MyLog.debug("{} out of bounds {}",TAG, event.getY() - autoScrollStartY);
                        stopAutoScroll();
                    }
                } else {
                    View moveOnItem = findItemViewAt(event.getY());
                    if (moveOnItem != null) {
                        // The long-press timer restarts only when the row changes, so hovering on
                        // the same row lets it fire.
                        if (moveOnItem != currentView) {
                            currentView = moveOnItem;
                            currentPosition = listView.getPositionForView(currentView);
                            MyLog.debug("{} current index {}",TAG, currentPosition);
                            moveOnItem(currentView, listView.getPositionForView(currentView));
                        }

                        if (shouldAutoScroll(event)) {
                            startAutoScroll(event);
                        }
                    } else {
                        // Over empty space the current row is cleared and a pending long press is
                        // cancelled, but the highlight is kept for the drop.
                        currentView = null;
                        currentPosition = -1;
                        handler.removeMessages(MSG_MOVE_ITEM);
                        MyLog.debug("{} current index {}",TAG, currentPosition);
                    }
                }

                return true;

            case DragEvent.ACTION_DROP:
                if (this.dragCallback != null){
                    // The row reported is the last highlighted one, which may be -1.
                    this.dragCallback.onDrop(event, highlightedView, highlightPosition);
                }
                return true;

            case DragEvent.ACTION_DRAG_ENDED:
                // Cancels pending long presses, turns batch mode off, reports the result with the
                // highlighted row, then stops auto-scroll; this case falls through to default, so
                // it returns false.
                handler.removeCallbacksAndMessages(null);
                this.config.fileAdapter.setBatchMode(false, true);
                notifyDragFinish(event.getResult(), highlightPosition);
                this.stopAutoScroll();

            default:
                return false;
        }

        return false;
    }

    /**
     * Defaults are a move speed of 100 px per tick and a long-press delay of 1000 ms; the
     * DirectoryFragment is stored as the handler's DragCallback.
     */
    public static class Builder {

        private BatchAdapter fileAdapter;
        private ListView listView;
        private int moveSpeed;
        private int longPressDelay;
        private DirectoryFragment directoryFragment;

        public Builder(ListView mListView) {
            super();

            moveSpeed = DEFAULT_MOVE_SPEED;
            longPressDelay = 1000;
            listView = mListView;
        }

        public BatchDragHandler build() {
            return new BatchDragHandler(this);
        }

        public Builder setFileAdapter(BatchAdapter fileAdapter) {
            this.fileAdapter = fileAdapter;
            return this;
        }

        public Builder setLongPressDelay(int time) {
            this.longPressDelay = time;
            return this;
        }

        public Builder setMoveSpeed(int moveSpeed) {
            this.moveSpeed = moveSpeed;
            return this;
        }

        public Builder setDirectoryFragment(DirectoryFragment batchDragListener) {
            this.directoryFragment = batchDragListener;
            return this;
        }
    }

    public interface BatchAdapter {
        void setBatchMode(boolean isInBatchMode, boolean showCheckBox);
    }

    /**
     * canHighlightItem gates both the highlight and the long-press timer; onItemLongPressed
     * follows the pulse animation; onDrop and onDragFinished receive the highlighted row.
     */
    public interface DragCallback{
        void onDragFinished(boolean result, int pos);

        boolean canHighlightItem(View view, int position);

        void onItemLongPressed(View view, int position);

        void onDrop(DragEvent event, View highlightedView, int highlightPosition);
    }
}
