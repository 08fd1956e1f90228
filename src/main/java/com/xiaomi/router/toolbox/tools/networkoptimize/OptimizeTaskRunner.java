/*
 * Runs weighted tasks one at a time on the Handler's thread, polling the current task every 500 ms
 * and reporting overall weighted progress. start() prepares every task, sums the weights and posts
 * a poll. Each poll reports progress. When the task is done, the poll adds its weight and advances
 * to the next task, which is started and polled. After the last task, pending messages are cleared
 * and onFinished fires.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize;

import android.os.Handler;
import android.os.Message;

import java.util.List;

public class OptimizeTaskRunner<T extends OptimizeTask> extends Handler {
    private static final int MSG_POLL = 0;
    private static final int POLL_INTERVAL_MS = 500;
    private final TaskListener<T> listener;
    private final List<T> tasks;
    private int currentIndex;
    private T currentTask;

    private float totalWeight;
    private float completedWeight;

    public interface TaskListener<T extends OptimizeTask> {
        /**
         * 更新进度，当前任务进度之和/总进度（所有任务权重之和）
         */
        void onProgress(T task, float total);

        void onTaskStart(int index, T task);

        void onFinished();
    }

    public OptimizeTaskRunner(List<T> tasks, TaskListener<T> listener) {
        this.tasks = tasks;
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_POLL) {
            return;
        }
        if (currentTask != null) {
            reportProgress();
            if (currentTask.isDone()) {
                completedWeight += currentTask.getWeight();
                advance();
            } else {
                // The literal 0 equals MSG_POLL, so this schedules the next poll of the same task.
                sendEmptyMessageDelayed(0, POLL_INTERVAL_MS);
            }
        } else {
            advance();
        }
    }

    private void advance() {
        currentIndex++;
        if (currentIndex < tasks.size()) {
            currentTask = tasks.get(currentIndex);
            listener.onTaskStart(currentIndex, currentTask);
            currentTask.start();
            reportProgress();
            // Keeps only one poll chain pending at a time.
            if (!hasMessages(MSG_POLL)) {
                sendEmptyMessageDelayed(0, POLL_INTERVAL_MS);
            }
        } else {
            if (listener != null) {
                removeCallbacksAndMessages(null);
                listener.onFinished();
            }
        }
    }

    private void reportProgress() {
        // Example: with weights 1 and 3, the first done and the second at 0.5 progress, this gives
        // (1 + 0.5*3)/4 = 0.625.
        float total = (completedWeight + currentTask.getProgress() * currentTask.getWeight()) / totalWeight;
        listener.onProgress(currentTask, total);
    }

    public void start() {
        if (listener == null) {
            return;
        }
        for (T task : tasks) {
            task.prepare();
        }
        completedWeight = 0;
        totalWeight = 0;
        currentTask = null;
        for (T action : tasks) {
            totalWeight += action.getWeight();
        }
        if (tasks != null && tasks.size() > 0) {
            // -1 makes the first advance() select index 0, because the first poll sees currentTask
            // as null.
            currentIndex = -1;
            sendEmptyMessage(MSG_POLL);
        } else {
            listener.onFinished();
        }

    }

    /**
     * Drops pending polls, so no further progress, task starts or onFinished follow.
     */
    public void cancel() {
        removeCallbacksAndMessages(null);
    }
}
