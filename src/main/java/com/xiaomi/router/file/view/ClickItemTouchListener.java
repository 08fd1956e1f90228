package com.xiaomi.router.file.view;

import android.content.Context;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener to intercept clicks before they are handled by the children of the RecyclerView.
 */
abstract class ClickItemTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;

    ClickItemTouchListener(RecyclerView recyclerView) {
        gestureDetector = new ItemClickGestureDetector(recyclerView.getContext(),
                new ItemClickGestureListener(recyclerView));
    }

    abstract boolean onItemClick(RecyclerView parent, View clickedView, int position, long id);

    abstract boolean onItemLongClick(RecyclerView parent, View clickedView, int position, long id);

    /**
     * Returns false for every event, so children and scrolling still receive all touches and the
     * detector only watches. It is fed only while attached and with an adapter, because the tap
     * handlers call getAdapter().getItemId().
     */
    @Override public boolean onInterceptTouchEvent(RecyclerView parent, MotionEvent event) {
        if (isAttached(parent) && hasAdapter(parent)) {
            gestureDetector.onTouchEvent(event);
        }
        return false;
    }

    @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // not intercepting any event but necessary to act as a RecyclerView.OnItemTouchListener
    }

    // isAttachedToWindow() is API 19+, older versions fall back to checking the handler
    private boolean isAttached(RecyclerView rv) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return rv.isAttachedToWindow();
        }
        return rv.getHandler() != null;
    }

    private boolean hasAdapter(RecyclerView rv) {
        return rv.getAdapter() != null;
    }

    /**
     * {@link GestureDetector} that tells its listener about single tap when the {@link
     * MotionEvent#ACTION_UP} is received rather than delayed with {@link ViewConfiguration#getDoubleTapTimeout()}.
     */
    class ItemClickGestureDetector extends GestureDetector {
        private final ItemClickGestureListener gestureListener;

        public ItemClickGestureDetector(Context context, ItemClickGestureListener gestureListener) {
            super(context, gestureListener);
            this.gestureListener = gestureListener;
        }

        /**
         * Any earlier onSingleTapUp has already cleared pressedView, so confirmSingleTap then does
         * nothing. If a press is still held at release, for example after an unconsumed long
         * press, it is reported as a click here.
         */
        @Override public boolean onTouchEvent(MotionEvent e) {
            boolean handled = super.onTouchEvent(e);
            if ((e.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                gestureListener.confirmSingleTap(e);
            }
            return handled;
        }
    }

    /**
     * Tracks the child view under the touch and reports taps and long presses on it.
     */
    class ItemClickGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final RecyclerView recyclerView;

        private View pressedView;

        public ItemClickGestureListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public void confirmSingleTap(MotionEvent event) {
            if (pressedView != null) {
                onSingleTapUp(event);
            }
        }

        /**
         * Claims the gesture only when a child lies under the finger, and remembers that child for
         * the later callbacks.
         */
        @Override public boolean onDown(MotionEvent e) {
            int x = (int) e.getX();
            int y = (int) e.getY();
            pressedView = recyclerView.findChildViewUnder(x, y);
            return pressedView != null;
        }

        @Override public void onShowPress(MotionEvent e) {
            if (pressedView != null && pressedView.isEnabled()) {
                pressedView.setPressed(true);
            }
        }

        @Override public boolean onSingleTapUp(MotionEvent e) {
            boolean handled = false;

            if (pressedView != null && pressedView.isEnabled()) {
                pressedView.setPressed(false);

                // lookup position just before invoking handler (adapter view could have changed by now)
                int position = recyclerView.getChildAdapterPosition(pressedView);
                // A negative position means the view has no adapter position at the moment, so the
                // tap is dropped.
                if (position >= 0) {
                    long id = recyclerView.getAdapter().getItemId(position);
                    handled = onItemClick(recyclerView, pressedView, position, id);
                }
                // Cleared so the confirmSingleTap that follows on the same ACTION_UP cannot report
                // a second click.
                pressedView = null;
            }

            return handled;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean handled = false;

            // Once the touch turns into a scroll, the press is cancelled, so lifting the finger
            // reports no click.
            if (pressedView != null) {
                pressedView.setPressed(false);
                pressedView = null;
                handled = true;
            }

            return handled;
        }

        @Override public void onLongPress(MotionEvent e) {
            if (pressedView != null && pressedView.isEnabled()) {

                // lookup position just before invoking handler (adapter view could have changed by now)
                int position = recyclerView.getChildAdapterPosition(pressedView);
                if (position >= 0) {
                    long id = recyclerView.getAdapter().getItemId(position);
                    // consume only if handled by listener
                    if (onItemLongClick(recyclerView, pressedView, position, id)) {
                        pressedView.setPressed(false);
                        pressedView = null;
                    }
                }
            }
        }
    }
}
