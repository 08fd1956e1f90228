/*
 * A ListView that turns raw scroll callbacks into direction events: scrolling up, reaching the
 * top, and reaching the bottom. It registers one internal scroll listener on itself. That listener
 * first passes every callback on to any listener the caller set, then compares the first visible
 * row and its top edge with the values from the previous callback. Because the two remembered
 * values live inside that listener, each decision depends on the callback before it.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class DetectScrollListView extends ListView {

    /**
     * Listener supplied through setOnScrollListener; it is given every raw callback before
     * direction detection runs.
     */
    OnScrollListener userScrollListener;
    /**
     * Receiver of the derived up, top and bottom events; detection is skipped while this is null.
     */
    OnDetectScrollListener detectListener;

    public DetectScrollListView(Context context) {
        super(context);
        initListeners();
    }

    public DetectScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public DetectScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    private void initListeners() {
        attachInternalListener();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * Uses super.setOnScrollListener because the overridden setter only stores the caller's
     * listener. Calling it here would leave the internal listener unregistered.
     */
    private void attachInternalListener() {
        // We register the listener to ourselves to detect the scroll events
        super.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Top pixel offset of the first visible child at the previous callback; content moving
            // down raises it.
            private int lastTop = 0;
            private int lastFirstVisible = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (detectListener != null) {
                    dispatchScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }

            // Picks the direction by comparing the current position with the last one. For
            // example, if the first visible row stays 3 and its top goes from -10 to -20, the
            // content moved up, so the list is scrolling toward the end. In the same case, going
            // from -20 to -10 counts as scrolling up.
            private void dispatchScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

                // An empty list has no child 0, so the top stays 0.
                int firstVisibleItemTop = 0;
                View c = view.getChildAt(0);
                if (c != null) {
                    firstVisibleItemTop = c.getTop();
                }

                if (firstVisibleItem == lastFirstVisible) {
                    if (firstVisibleItemTop > lastTop) {
                        notifyScrollUp(firstVisibleItem, visibleItemCount, totalItemCount);
                    } else if (firstVisibleItemTop < lastTop) {
                        notifyReachEnd(firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                } else {
                    // When the first visible row changes, the sign of that change alone decides
                    // the direction, whatever the pixel offset is.
                    if (firstVisibleItem < lastFirstVisible) {
                        notifyScrollUp(firstVisibleItem, visibleItemCount, totalItemCount);
                    } else {
                        notifyReachEnd(firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                }

                // Saved after the events fire, so the next callback compares against this one.
                lastTop = firstVisibleItemTop;
                lastFirstVisible = firstVisibleItem;
            }

            private void notifyScrollUp(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                detectListener.onScrollUp();
                // onReachTop only follows onScrollUp, and only once row 0 is the first visible
                // row.
                if (firstVisibleItem == 0) {
                    detectListener.onReachTop();
                }
            }

            private void notifyReachEnd(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The bottom is reached when the last adapter row is on screen. For example, 5
                // rows visible from row 3 with 8 in total gives 3 + 5 = 8.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    detectListener.onReachBottom();
                }
            }
        });
    }

    /**
     * Stores the caller's listener instead of replacing the internal one, so direction detection
     * keeps working.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        userScrollListener = l;
    }

    public void setOnDetectScrollListener(OnDetectScrollListener l) {
        detectListener = l;
    }

    public interface OnDetectScrollListener {
        public void onScrollUp();

        public void onReachTop();

        public void onReachBottom();
    }
}
