/*
 * Each run call hands a task to one static cached pool of daemon threads shared by all instances,
 * runs it off the main thread, then posts its result to a main-looper Handler. cancelAll sets a
 * flag that stops later run calls and makes results already posted skip the listener, and it
 * interrupts the submitted futures.
 */
package com.norlatix.common.base;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs a page's tasks on a background thread and hands each result to the main thread; the tasks
 * of a page that goes away are cancelled and their results dropped.
 */
public class TaskManager {
    public interface Listener<R extends BaseTask.Result> {
        void onFinished(R result);
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "cashier-task");
        t.setDaemon(true);
        return t;
    });

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Future<?>> running = new ArrayList<>();
    /**
     * Set only by cancelAll and never reset, so an instance does nothing more once it has been
     * cancelled.
     */
    private boolean cancelled;

    public synchronized <R extends BaseTask.Result> void run(final BaseTask<R> task,
                                                             final com.norlatix.common.data.RequestParams2 params,
                                                             final Listener<R> listener) {
        if (cancelled) {
            return;
        }
        running.add(EXECUTOR.submit(() -> {
            final R result = task.execute(params);
            main.post(() -> {
                // Checked again on the main thread, since a task may finish and post its result
                // after cancelAll has run.
                synchronized (TaskManager.this) {
                    if (cancelled) {
                        return;
                    }
                }
                listener.onFinished(result);
            });
        }));
    }

    public synchronized void cancelAll() {
        cancelled = true;
        for (Future<?> f : running) {
            f.cancel(true);
        }
        running.clear();
    }
}
