/*
 * Holds the state of one file transfer and a builder that creates it. Subclasses of TaskBuilder
 * gather the URL, tag, size, options, retry settings, worker and listener, then pass themselves
 * with a priority to the protected constructor. TransferThread reads the task's byte counts, retry
 * limit and status text while it runs the worker. The task stores the expected router id in
 * statusText, and a transfer only starts while the connected router's id matches it.
 */
package com.xiaomi.router.file.transfer.core;

import android.content.Context;

import com.xiaomi.router.file.transfer.TransferCallbackBroadcaster;
import com.xiaomi.router.file.transfer.TransferListener;

public class TransferTask2 {
    /**
     * Fluent builder: each setter returns the same instance so calls can be chained, and concrete
     * subclasses decide in build() which TransferTask2 subclass to create.
     */
    public static abstract class TaskBuilder {
        public Context context;
        public String url;
        public Object tag;
        public long fileSize;
        /**
         * Each builder starts with its own empty TaskQueue unless setOptions replaces it.
         */
        public TaskQueue options = new TaskQueue();
        public boolean retryEnabled = true;
        /**
         * A limit of 0 makes TransferThread cancel the task and report "wait for wifi" whenever
         * Wi-Fi is not connected, both before and during a transfer.
         */
        public int retryLimit = 0;
        public TransferWorker worker;
        public TransferListener listener;

        public TaskBuilder(Context context) {
            // Only the application context is kept, so a task that outlives an Activity does not
            // hold a reference to it.
            this.context = context.getApplicationContext();
        }

        public TaskBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public TaskBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public TaskBuilder setFileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public TaskBuilder setOptions(TaskQueue options) {
            this.options = options;
            return this;
        }

        public TaskBuilder setRetryEnabled(boolean enabled) {
            retryEnabled = enabled;
            return this;
        }

        public TaskBuilder setRetryLimit(int retryLimit) {
            this.retryLimit = retryLimit;
            return this;
        }

        public TaskBuilder setWorker(TransferWorker worker) {
            this.worker = worker;
            return this;
        }

        public TaskBuilder setListener(TransferListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Subclasses must supply the priority themselves, because the builder has no field for it.
         */
        public abstract TransferTask2 build();
    }

    /**
     * New tasks start as running, not idle.
     */
    public int state = STATE_RUNNING;
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    protected Context context;
    /**
     * Not copied from the builder, so it stays 0 until setTaskId is called; TransferThread names
     * its thread and log lines from this value.
     */
    private long taskId;
    protected Object tag;
    protected long startTime;
    protected long totalBytes;
    protected long fileSize;
    /**
     * TransferThread reports this value as the speed during a short progress update when the
     * worker gives no positive speed.
     */
    protected long lastReportedBytes;

    protected long downloadedBytes;
    protected String url;
    protected boolean hidden;

    protected TransferWorker worker;

    protected TaskQueue options;

    protected int progress;

    protected String path;

    /**
     * Holds the router private id written by setRouterPrivateId; an empty string never matches a
     * connected router's id in TransferThread.
     */
    protected String statusText = "";

    protected int priority;

    protected boolean retryEnabled = true;

    protected int retryLimit;

    protected final TransferCallbackBroadcaster listeners = new TransferCallbackBroadcaster();

    protected TransferTask2(Context context) {
        this.context = context;
    }

    /**
     * Copies every builder field. startTime is taken here, when the task is built, not when the
     * transfer starts. The builder's listener becomes the first entry in the broadcaster.
     */
    protected TransferTask2(TaskBuilder builder, int priority) {
        this.priority = priority;
        this.tag = builder.tag;
        this.startTime = System.currentTimeMillis();
        this.worker = builder.worker;
        this.fileSize = builder.fileSize;
        this.context = builder.context;
        this.url = builder.url;
        this.retryEnabled = builder.retryEnabled;
        this.options = builder.options;
        this.retryLimit = builder.retryLimit;
        listeners.addListener(builder.listener);
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getLastReportedBytes() {
        return lastReportedBytes;
    }

    public void setLastReportedBytes(long lastReportedBytes) {
        this.lastReportedBytes = lastReportedBytes;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public TransferWorker getWorker() {
        return worker;
    }

    public void setWorker(TransferWorker worker) {
        this.worker = worker;
    }

    public TaskQueue getOptions() {
        return options;
    }

    public void setOptions(TaskQueue options) {
        this.options = options;
    }

    public void addListener(TransferListener listener) {
        // Listeners accumulate in the shared broadcaster; this call adds one and does not replace
        // the others.
        listeners.addListener(listener);
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    /**
     * Has the same effect as setStatusText. TransferThread compares this stored text, ignoring
     * case, with the current router's private id.
     */
    public void setRouterPrivateId(String routerPrivateId) {
        setStatusText(routerPrivateId);
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    @Override
    public String toString() {
        // Gives, for example, "MyTask:42" for a subclass named MyTask with task id 42. Log lines
        // in TransferThread use this form.
        return getClass().getSimpleName() + ":" + getTaskId();
    }
}
