/*
 * Walks a list of items one at a time on the handler's thread, using message 0 as a single polling
 * tick. start resets the index and sends the first tick. Each tick either selects the next item
 * through advance or, while the listener reports the current item as not ready, re-posts itself
 * two seconds later. After the last item, pending messages are cleared and onFinished runs. stop
 * cancels everything pending.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize;

import android.os.Handler;
import android.os.Message;

import java.util.List;

public class QueueActionConsumer<T> extends Handler {
    public static interface QueueActionConsumerListener<T> {
        /**
         * Polled every two seconds on the handler's thread for the current item;
         * returning true moves on to the next item.
         */
        boolean isItemReady(int index, T o);

        void onItemSelected(int index, T o);

        void onFinished();
    }

    private final QueueActionConsumerListener<T> listener;

    private final List<T> items;
    private int index;

    /**
     * After construction it is null, so the first tick advances straight to item 0 without asking
     * isItemReady.
     */
    private T current;

    public QueueActionConsumer(List<T> items, QueueActionConsumerListener<T> listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (current != null) {
                    if (listener.isItemReady(index, current)) {
                        advance();
                    } else {
                        sendEmptyMessageDelayed(0, 2 * 1000);
                    }
                } else {
                    advance();
                }
                break;
        }
    }

    public void start() {
        if (listener != null) {
            if (items != null && items.size() > 0) {
                // Set to -1 so that the first advance lands on index 0.
                index = -1;
                sendEmptyMessage(0);
            } else {
                // A null or empty list finishes at once without sending any tick.
                listener.onFinished();
            }
        }
    }

    public void stop() {
        removeCallbacksAndMessages(null);
    }

    private void advance() {
        index++;
        if (index < items.size()) {
            current = items.get(index);
            listener.onItemSelected(index, current);
            // Keeps at most one pending tick, so polling stays at one check every two seconds.
            if (!hasMessages(0)) {
                sendEmptyMessageDelayed(0, 2 * 1000);
            }
        } else {
            if (listener != null) {
                // Clears leftover ticks before reporting completion, so no later tick advances
                // past the end.
                removeCallbacksAndMessages(null);
                listener.onFinished();
            }
        }
    }
}
