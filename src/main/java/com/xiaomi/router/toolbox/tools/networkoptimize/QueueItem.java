/*
 * Contract for one unit of QueueConsumer work: it can be reset and started, is polled for its
 * finished state and progress, and is weighted within the total.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize;

public interface QueueItem
{
    void reset();
    
    float getProgress();
    
    float getWeight();
    
    void start();
    
    boolean isFinished();
}
