/*
 * Shows two groups of views inside one FrameLayout: active cards keyed by id, which stay until
 * removed or replaced, and queued ListItems that are shown and then removed after their delay.
 * Public methods only enqueue messages on a main-looper Handler, and every view change happens in
 * handleMessage. The collections are synchronized so hasItem and removeItemById can read them from
 * the calling thread while the handler changes them.
 */
package com.xiaomi.router.file.view.cards;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.router.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CardManager implements View.OnClickListener {

    private FrameLayout parent;
    private FrameLayout activeContainer;
    private FrameLayout pendingContainer;

    /**
     * Insertion-ordered queue; shown items stay in it until removed, and their attached views mark
     * them as shown.
     */
    private List<ListItem> pendingItems;
    /**
     * Keyed by card id; a later card with the same id replaces the stored one.
     */
    private Map<Integer, Card> activeItems;

    private Context context;

    // All view changes are posted to the main thread
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SHOW_NEXT_PENDING:
                    showNextPending();
                    break;
                case MESSAGE_SHOW_ACTIVE_ITEM:
                    showActiveItem((Card) msg.obj);
                    break;
                case MESSAGE_REMOVE_PENDING_ITEM:
                    removePendingItem((ListItem) msg.obj);
                    break;
                case MESSAGE_REMOVE_ACTIVE_ITEM:
                    removeActiveItem((Card) msg.obj);
                    break;
                case MESSAGE_CLEAR_ALL:
                    clearAll();
                    break;

            }
        }
    };

    private final static int MESSAGE_SHOW_NEXT_PENDING = 0x01;
    private final static int MESSAGE_SHOW_ACTIVE_ITEM = 0x02;
    private final static int MESSAGE_REMOVE_PENDING_ITEM = 0x03;
    private final static int MESSAGE_REMOVE_ACTIVE_ITEM = 0x04;
    private final static int MESSAGE_CLEAR_ALL = 0x05;

    /**
     * The context comes from the parent, so the caller must pass a FrameLayout that already has
     * one.
     */
    public CardManager(FrameLayout parent) {
        this.parent = parent;
        this.context = this.parent.getContext();
        pendingItems = Collections.synchronizedList(new LinkedList<ListItem>());
        activeItems = Collections.synchronizedMap(new HashMap<Integer, Card>());

        createContainers();
    }

    /**
     * Pending is added after active, so a FrameLayout draws pending items above the cards.
     */
    private void createContainers() {
        activeContainer = new FrameLayout(parent.getContext());
        pendingContainer = new FrameLayout(parent.getContext());

        parent.addView(activeContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        parent.addView(pendingContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Each call asks the handler to show one more item, so three quick adds put three items on
     * screen.
     */
    public void addPendingItem(ListItem item) {
        pendingItems.add(item);
        sendMessage(null, MESSAGE_SHOW_NEXT_PENDING, 0);
    }

    /**
     * Iterating a synchronizedList needs its lock held, hence the explicit block.
     */
    public boolean hasItem(int itemId) {

        if (activeItems.containsKey(itemId)) {
            return true;
        }

        synchronized (pendingItems) {
            for (ListItem pendingItem : pendingItems) {
                if (pendingItem.getId() == itemId) {
                    return true;
                }
            }
        }
        return false;
    }

    // Shows the first pending item that is not on screen yet
    private void showNextPending() {
        for (ListItem item : pendingItems) {
            // Already attached items are skipped, so one message adds at most one view.
            if (!item.isViewAttached()) {
                View view = item.createView(context, pendingContainer);
                view.setOnClickListener(this);
                view.setTag(R.id.key_tag_message, item);
                pendingContainer.addView(view);
                // A delay of zero or less keeps the item until it is removed by id or cleared.
                if (item.getDelay() > 0) {
                    sendMessage(item, MESSAGE_REMOVE_PENDING_ITEM, item.getDelay());
                }
                break;
            }
        }
    }

    private void showActiveItem(Card card) {

        // Unknown id: inflate a fresh view and append it as the top child.
        if (!activeItems.containsKey(card.getId())) {

            View cardView = card.inflateView(context, null, activeContainer);
            activeContainer.addView(cardView);

            cardView.setOnClickListener(this);
            cardView.setTag(R.id.key_tag_message, card);

            activeItems.put(card.getId(), card);

        } else {
            Card oldCard = activeItems.get(card.getId());
            View oldView = oldCard.getView();

            CardLayout oldLayout = oldCard.getLayout();
            // With matching layout ids this returns oldView rebound to the new card; otherwise it
            // returns a different view.
            View view = card.inflateView(context, oldLayout, activeContainer);

            // Swapping when the view changed or oldView is not the last child means an updated
            // card always ends up topmost. For example, with children A, B and an update of A, A
            // moves above B.
            if (view != oldView ||
                    (activeContainer.getChildAt(activeContainer.getChildCount() - 1) != oldView)) {
                activeContainer.removeView(oldView);
                activeContainer.addView(view);
            }
            // The tag and listener are reset so clicks reach the new card, not the replaced one.
            view.setTag(R.id.key_tag_message, card);
            view.setOnClickListener(this);

            activeItems.put(card.getId(), card);
        }
    }

    public void postActiveItem(Card card) {
        sendMessage(card, MESSAGE_SHOW_ACTIVE_ITEM, 0);
    }

    /**
     * Removal is only queued; every pending item with this id gets its own message.
     */
    public void removeItemById(int id) {

        synchronized (pendingItems) {
            for (ListItem pendingItem : pendingItems) {
                if (pendingItem.getId() == id) {
                    sendMessage(pendingItem, MESSAGE_REMOVE_PENDING_ITEM, 0);
                }
            }
        }

        if (activeItems.containsKey(id)) {
            sendMessage(activeItems.get(id), MESSAGE_REMOVE_ACTIVE_ITEM, 0);
        }
    }

    public void requestClear() {
        sendMessage(null, MESSAGE_CLEAR_ALL, 0);
    }

    /**
     * Removing an item frees its place, then the next unshown item is requested.
     */
    private void removePendingItem(ListItem item) {
        pendingItems.remove(item);
        this.pendingContainer.removeView(item.getView());
        sendMessage(null, MESSAGE_SHOW_NEXT_PENDING, 0);
    }

    private void removeActiveItem(Card card) {
        View cardView = card.getView();
        activeContainer.removeView(cardView);
        activeItems.remove(card.getId());
    }

    private void clearAll() {
        // Drops queued messages, including delayed removals, so none act on views after the clear.
        handler.removeCallbacksAndMessages(null);

        pendingItems.clear();
        activeItems.clear();

        pendingContainer.removeAllViews();
        activeContainer.removeAllViews();
    }

    /**
     * Delay is in milliseconds; zero or less sends the message at once.
     */
    private void sendMessage(Object object, int what, int delay) {
        Message msg = handler.obtainMessage(what, object);
        if (delay > 0) {
            handler.sendMessageDelayed(msg, delay);
        } else {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set when the view was shown decides whose listener runs; untagged views are
        // ignored.
        Object message = v.getTag(R.id.key_tag_message);
        if (message != null) {
            if (message instanceof ListItem) {
                ((ListItem) message).dispatchClick(v);
            } else if (message instanceof Card) {
                ((Card) message).dispatchClick(v);
            }
        }
    }
}
