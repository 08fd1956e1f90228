package com.xiaomi.router.file.view;

import androidx.recyclerview.widget.RecyclerView;
import android.view.HapticFeedbackConstants;
import android.view.SoundEffectConstants;
import android.view.View;

import com.xiaomi.router.R;

/**
 * Keeps one instance per RecyclerView, stored in the view tag item_click_support. Obtain it
 * through attachTo.
 */
public class ItemClickSupport {
    private final TouchListener touchListener;
    private final RecyclerView recyclerView;
    OnItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;

    /**
     * The constructor registers a touch listener, so a second instance would add a second
     * listener. attachTo prevents that by reusing the tagged one.
     */
    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.touchListener = new TouchListener(recyclerView);
        this.recyclerView.addOnItemTouchListener(touchListener);
    }

    /**
     * Register a callback to be invoked when an item in this RecyclerView has been clicked.
     *
     * @param listener The callback that will be invoked.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Register a callback to be invoked when an item in this RecyclerView has been clicked and held.
     *
     * @param listener The callback that will run
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        // The view is made long-clickable even when the listener is null, and it is never reset.
        if (!recyclerView.isLongClickable()) {
            recyclerView.setLongClickable(true);
        }
        itemLongClickListener = listener;
    }

    /**
     * Idempotent: repeated calls return the same instance and register only one touch listener.
     */
    public static ItemClickSupport attachTo(RecyclerView recyclerView) {
        ItemClickSupport support = from(recyclerView);
        if (support == null) {
            support = new ItemClickSupport(recyclerView);
            recyclerView.setTag(R.id.item_click_support, support);
        }
        return support;
    }

    /**
     * Returns null for a null view or one never passed to attachTo.
     */
    public static ItemClickSupport from(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return null;
        }
        return (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
    }

    /**
     * Interface definition for a callback to be invoked when an item in this RecyclerView has been
     * clicked.
     */
    public interface OnItemClickListener {
        /**
         * Callback method to be invoked when an item in this RecyclerView has been clicked.
         *
         * @param recyclerView The RecyclerView where the click happened
         * @param view         The view within the RecyclerView that was clicked
         * @param position     The position of the view in the adapter
         * @param id           The row id of the item that was clicked
         */
        void onItemClick(RecyclerView recyclerView, View view, int position, long id);
    }

    /**
     * Interface definition for a callback to be invoked when an item in this RecyclerView has been
     * clicked and held.
     */
    public interface OnItemLongClickListener {
        /**
         * Callback method to be invoked when an item in this RecyclerView has been clicked and held.
         *
         * @param recyclerView The RecyclerView where the click happened
         * @param view         The view within the RecyclerView that was clicked
         * @param position     The position of the view in the list
         * @param id           The row id of the item that was clicked
         * @return true if the callback consumed the long click, false otherwise
         */
        boolean onItemLongClick(RecyclerView recyclerView, View view, int position, long id);
    }

    class TouchListener extends ClickItemTouchListener {

        TouchListener(RecyclerView recyclerView) {
            super(recyclerView);
        }

        /**
         * Plays the click sound and consumes the tap only when a click listener is set.
         */
        @Override boolean onItemClick(RecyclerView recyclerView, View view, int position, long id) {
            if (itemClickListener != null) {
                view.playSoundEffect(SoundEffectConstants.CLICK);
                itemClickListener.onItemClick(recyclerView, view, position, id);
                return true;
            }
            return false;
        }

        /**
         * Haptic feedback is given even if the callback returns false. Returning false leaves the
         * press active, and the release is then delivered as a click.
         */
        @Override boolean onItemLongClick(RecyclerView recyclerView, View view, int position, long id) {
            boolean handled = false;
            if (itemLongClickListener != null) {
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                handled = itemLongClickListener.onItemLongClick(recyclerView, view, position,
                        id);
            }
            return handled;
        }

        /**
         * Nothing is tracked here that depends on a child's disallow request.
         */
        @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
