/*
 * Contract for a weighted step whose progress a runner polls until done.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize;

public interface OptimizeTask {
    float getWeight();

    float getProgress();

    boolean isDone();

    void start();

    void prepare();
}
