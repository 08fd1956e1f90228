/*
 * Callbacks from QueueConsumer: overall progress while an item runs, the start of each item with
 * its position, and completion of the whole queue.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize;

public interface QueueConsumer$QueueConsumerListener<T extends QueueItem>
{
    void onProgress(final T item, final float progress);
    
    void onItemStarted(final int index, final T item);
    
    void onFinished();
}
