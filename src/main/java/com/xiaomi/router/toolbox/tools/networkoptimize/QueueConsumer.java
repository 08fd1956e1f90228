/*
 * Runs a list of QueueItems one after another on a Handler's thread, polls the current item every
 * 500 ms and reports weighted overall progress. start resets every item, sums their weights and
 * posts message 0. Each message either starts the next item through advance, or reports progress
 * and reschedules itself until the current item is finished. Each item's weight is its share of
 * the total.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize;

import android.os.Handler;
import android.os.Message;

import java.util.List;

public class QueueConsumer<T extends QueueItem> extends Handler
{
    private final List<T> items;
    private final QueueConsumer$QueueConsumerListener<T> listener;
    private T currentItem;
    /**
     * Position of currentItem; start sets it to -1 so the first advance selects item 0.
     */
    private int index;
    private float totalWeight;
    /**
     * Sum of the weights of finished items, added before moving on to the next one.
     */
    private float completedWeight;
    
    public QueueConsumer(final List<T> items, final QueueConsumer$QueueConsumerListener<T> listener) {
        this.items = items;
        this.listener = listener;
    }
    
    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0: {
                // The first message after start has no current item, so it only starts item 0.
                if (this.currentItem != null) {
                    this.reportProgress();
                    if (this.currentItem.isFinished()) {
                        this.completedWeight += this.currentItem.getWeight();
                        this.advance();
                    }
                    else {
                        this.sendEmptyMessageDelayed(0, 500L);
                    }
                    break;
                }
                this.advance();
                break;
            }
        }
    }
    
    private void reportProgress() {
        // Example: with weights 1000 and 2000, the first item done and the second at 0.5, progress
        // is (1000 + 0.5 * 2000) / 3000 = 0.667.
        final float progress = (this.completedWeight + this.currentItem.getProgress() * this.currentItem.getWeight()) / this.totalWeight;
        this.listener.onProgress(this.currentItem, progress);
    }
    
    public void start() {
        // Without a listener, start does nothing.
        if (this.listener != null) {
            for (final T item : this.items) {
                item.reset();
            }
            this.completedWeight = 0.0f;
            this.totalWeight = 0.0f;
            this.currentItem = null;
            for (final T item : this.items) {
                this.totalWeight += item.getWeight();
            }
            if (this.items == null || this.items.size() <= 0) {
                this.listener.onFinished();
            }
            else {
                this.index = -1;
                this.sendEmptyMessage(0);
            }
        }
    }
    
    public void stop() {
        // Drops pending polls, so no further callbacks arrive; items that have already started are
        // not told to stop.
        this.removeCallbacksAndMessages((Object)null);
    }
    
    private void advance() {
        ++this.index;
        if (this.index < this.items.size()) {
            this.currentItem = this.items.get(this.index);
            this.listener.onItemStarted(this.index, this.currentItem);
            // An item that finishes synchronously inside start is seen at the next poll, 500 ms
            // later.
            this.currentItem.start();
            this.reportProgress();
            // Keeps a single pending poll, for example when start was called while a poll was
            // still queued.
            if (!this.hasMessages(0)) {
                this.sendEmptyMessageDelayed(0, 500L);
            }
        }
        else if (this.listener != null) {
            this.removeCallbacksAndMessages((Object)null);
            this.listener.onFinished();
        }
    }
}
