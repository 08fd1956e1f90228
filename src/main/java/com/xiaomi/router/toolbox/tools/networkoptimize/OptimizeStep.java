/*
 * Step contract that TaskProgressHandler resets, weights, starts and polls.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize;

public interface OptimizeStep {

    void reset();

    float getWeight();

    float getDuration();

    void start();

    boolean isDone();
}
