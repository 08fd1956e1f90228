/*
 * Runs a list of OptimizeSteps one after another on the handler's thread, polling the current step
 * every 500 ms. A step's progress is scaled by its duration against the sum of all durations, and
 * the listener hears each step start, each progress value and the finish. start resets everything
 * and sends the first tick. stop drops pending ticks without resetting.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize;

import android.os.Handler;
import android.os.Message;

import java.util.List;

public class TaskProgressHandler<T extends OptimizeStep> extends Handler {

    private static final int MSG_TICK = 0;

    private static final int TICK_DELAY_MS = 500;

    private final List<T> items;
    private final ProgressListener<T> listener;
    private float completedWeight;
    private float totalWeight;
    private T current;
    private int index;

    public TaskProgressHandler(final List<T> tasks, final ProgressListener<T> listener) {
        this.items = tasks;
        this.listener = listener;
    }

    public interface ProgressListener<T extends OptimizeStep> {
        void onProgress(T item, float progress);
        void onItemStarted(int index, T current);
        void onFinished();
    }

    @Override
    public void handleMessage(Message msg) {
        // The first tick after start has no current step, so it only advances to index 0.
        if (msg.what == MSG_TICK) {
            if (this.current != null) {
                updateProgress();

                if (this.current.isDone()) {
                    // Completed steps add their full duration to completedWeight.
                    this.completedWeight += this.current.getDuration();
                    advance();
                } else {
                    sendEmptyMessageDelayed(MSG_TICK, TICK_DELAY_MS);
                }
            } else {
                advance();
            }
        }
    }

    private void updateProgress() {
        // getWeight acts as the step's own fraction done. For durations 2 and 3, total 5, with the
        // second step at 0.5, progress is (2 + 1.5) / 5 = 0.7. If every duration is zero, the
        // float division yields NaN or infinity.
        float progress = (completedWeight + current.getWeight() * current.getDuration())/totalWeight;
        listener.onProgress(current, progress);
    }

    public void start() {
        // With no listener, start does nothing, and no steps are reset or started.
        if (listener == null) {
            return;
        }
        for (T t : items) {
            t.reset();
        }
        completedWeight = 0;
        totalWeight = 0;
        current = null;
        for (T t : items) {
            totalWeight += t.getDuration();
        }
        if (items != null && items.size() > 0) {
            index = -1;
            sendEmptyMessage(MSG_TICK);
        } else {
            // An empty list finishes immediately without any tick.
            listener.onFinished();
        }
    }

    public void stop(){
        removeCallbacksAndMessages(null);
    }

    private void advance() {
        index ++;
        if (index < items.size()) {
            current = items.get(index);
            listener.onItemStarted(index, this.current);
            current.start();
            updateProgress();
            // The check keeps a single tick chain running, even when advance is reached from
            // handleMessage.
            if (!hasMessages(MSG_TICK)) {
                sendEmptyMessageDelayed(MSG_TICK, TICK_DELAY_MS);
            }
        } else {
            if (listener != null) {
                // After the last step, pending messages are removed before onFinished so no
                // further tick can arrive.
                removeCallbacksAndMessages(null);
                listener.onFinished();
            }
        }
    }
}
