/*
 * Base class for the code that moves a task's bytes. execute() clears the cancelled and completed
 * flags, runs the subclass's doWork(), and either throws TaskCancelledException if a cancellation
 * arrived meanwhile or marks the run completed. isRunnable() sets the cancel flag that
 * isTerminal() reports, and isRetryable() reports whether the last run completed. Subclasses call
 * checkCancelled() to stop early and reportProgress() to feed the listener that TransferThread
 * attaches.
 */
package com.xiaomi.router.file.transfer.core;

import android.content.Context;

import com.xiaomi.router.file.transfer.TaskResult;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * TransferWorker
 * 抽象类
 */

public abstract class TransferWorker<T extends TransferTask2>implements TaskControl {
    interface ProgressListener {
        void onProgress(long doneBytes, long totalBytes, long speed);
    }

    protected Context context;
    protected T task;
    protected ProgressListener progressListener;
    protected long bytesDone;
    protected long bytesTotal;
    protected long lastUpdateTime;

    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    private final AtomicBoolean completed = new AtomicBoolean(false);


    public TransferWorker(Context context) {
        this.context = context;
        this.bytesDone = 0L;
        this.bytesTotal = 0L;
        this.lastUpdateTime = 0L;
    }

    /**
     * Counters keep Java's default of 0, the same values the other constructor sets explicitly.
     */
    public TransferWorker(Context context, T task) {
        this.context = context;
        this.task = task;
    }

    protected T getTask() {
        return task;
    }

    protected void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    /**
     * subclass may override this method;
     * called right after the worker has been marked as cancelled
     */
    protected void onCancelled() {
    }

    /**
     * Final so the flag handling around doWork stays the same for every worker. A cancel that
     * arrives during doWork turns even a successful result into TaskCancelledException.
     */
    protected final TaskResult execute() throws TaskCancelledException {
        cancelled.set(false);
        completed.set(false);
        TaskResult result = doWork();
        if (cancelled.get()) {
            throw new TaskCancelledException();
        } else {
            completed.set(true);
        }
        return result;
    }

    protected abstract TaskResult doWork() throws TaskCancelledException;

    @Override
    public final boolean isRunnable() {
        cancelled.set(true);
        onCancelled();
        return true;
    }

    @Override
    public boolean isTerminal() {
        return cancelled.get();
    }

    @Override
    public boolean isRetryable() {
        return completed.get();
    }


    protected void checkCancelled() throws TaskCancelledException {
        // Thread.interrupted() also clears the thread's interrupt flag, so an interrupt is turned
        // into one cancellation exception.
        if (isTerminal() || Thread.interrupted()) {
            throw new TaskCancelledException();
        }
    }


    protected void reportProgress(long doneBytes, long totalBytes, long speed) {
        // No listener has been set until TransferThread calls setProgressListener, and before then
        // progress updates are dropped.
        if (progressListener != null) {
            progressListener.onProgress(doneBytes, totalBytes, speed);
        }
    }

    protected HttpURLConnection openConnection3(String url, Object params) throws IOException {
        URL obj = new URL(url);
        // openConnection only creates the connection object; nothing goes over the network until
        // the caller connects or reads.
        HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
        // Times out after 10 s when connecting and 15 s per read.
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(15 * 1000);
        conn.setRequestMethod("GET");
        return conn;
    }
}
