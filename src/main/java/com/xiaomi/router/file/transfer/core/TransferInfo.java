/*
 * Holds the changing state of one upload or download transfer: its URL, size, timing, status,
 * speed, and the task, dispatcher and listeners attached to it. An instance is made either from a
 * Context alone or by a concrete subclass of the nested Builder. The Builder path copies the
 * builder's fields once during construction, stamps the creation time and registers the builder's
 * single listener. After construction the state changes only through the plain setters, which
 * store values as given. toString names the runtime subclass and the task id.
 */
package com.xiaomi.router.file.transfer.core;

import android.content.Context;

import com.xiaomi.router.file.transfer.TransferCallback;
import com.xiaomi.router.file.transfer.TransferListenerDispatcher;

public class TransferInfo {

    /**
     * Values for the type field; a subclass passes one to the Builder constructor, since Builder
     * itself keeps no type.
     */
    public static final int TYPE_DOWNLOAD = 0;
    public static final int TYPE_UPLOAD = 1;
    private long taskId;
    protected String url;
    protected long createTime;
    protected long lastProgressTime;
    protected String group = "";
    protected long totalBytes;
    protected String message;
    //bytes per second
    protected long speed;
    protected int reasonCode;
    /**
     * Starts at 1; this class gives status values no meaning and only stores what setStatus
     * passes.
     */
    public int status = 1;
    protected TransferTask task;
    protected Context context;
    protected boolean persistence = true;
    /**
     * Final, so every addListener call adds to the same dispatcher; on the Builder path,
     * construction adds the builder's listener here.
     */
    protected final TransferListenerDispatcher listeners = new TransferListenerDispatcher();
    protected Object extra;
    protected boolean read;
    protected int type;
    protected long completeTime;
    protected int networkType;
    /**
     * The Context-only constructor does not set this, so it stays null until setDispatcher is
     * called; the Builder path defaults it to a new TransferDispatcher.
     */
    protected TransferDispatcher dispatcher;

    /**
     * Leaves createTime at 0, dispatcher null and persistence true; callers fill in the rest
     * through the setters.
     */
    protected TransferInfo(Context context) {
        this.context = context;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setReasonCode(int reasonCode) {
        this.reasonCode = reasonCode;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setTask(TransferTask task) {
        this.task = task;
    }


    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isPersistence() {
        return this.persistence;
    }

    public void addListener(TransferCallback listener) {
        listeners.addListener(listener);
    }

    public int getNetworkType() {
        return networkType;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public Context getContext() {
        return context;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getLastProgressTime() {
        return lastProgressTime;
    }

    public TransferDispatcher getDispatcher() {
        return dispatcher;
    }

    public Object getExtra() {
        return extra;
    }

    public String getGroup() {
        return group;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getMessage() {
        return message;
    }

    public int getReasonCode() {
        return reasonCode;
    }

    public long getSpeed() {
        return speed;
    }

    public int getStatus() {
        return status;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public TransferTask getTask() {
        return task;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Copies each builder field once, so later changes to the builder do not reach this instance.
     * createTime comes from the clock at this moment, not from the builder. builder.listener is
     * null if setListener was never called, and it is passed to addListener as is.
     */
    protected TransferInfo(Builder builder, int type) {
        this.type = type;
        this.extra = builder.extra;
        this.createTime = System.currentTimeMillis();
        this.task = builder.task;
        this.totalBytes = builder.totalBytes;
        this.context = builder.context;
        this.url = builder.url;
        this.persistence = builder.persistence;
        this.dispatcher = builder.dispatcher;
        this.networkType = builder.networkType;
        this.listeners.addListener(builder.listener);
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLastProgressTime(long lastProgressTime) {
        this.lastProgressTime = lastProgressTime;
    }

    public void setDispatcher(TransferDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        // For a subclass instance with task id 42, this yields that subclass's simple name
        // followed by ":42".
        return this.getClass().getSimpleName() + ":" + getTaskId();
    }

    /**
     * A subclass implements build to choose the concrete TransferInfo and its type; each setter
     * returns this so calls can be chained.
     */
    public static abstract class Builder {
        public Context context;
        public String url;

        public long totalBytes;
        public TransferTask task;
        public boolean persistence = true;
        /**
         * Stays 0 unless setNetworkType is called.
         */
        public int networkType = 0;
        /**
         * Each builder creates its own dispatcher unless setDispatcher replaces it, so infos from
         * separate builders share none by default.
         */
        public TransferDispatcher dispatcher = new TransferDispatcher();
        public Object extra;
        public TransferCallback listener;

        public Builder(Context context) {
            // Keeps the application context rather than the one passed in, so the built info holds
            // no reference to a short-lived Context such as an Activity; a null argument throws
            // here.
            this.context = context.getApplicationContext();
        }

        public Builder setListener(TransferCallback listener) {
            this.listener = listener;
            return this;
        }

        public Builder setNetworkType(int networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder setDispatcher(TransferDispatcher dispatcher) {
            this.dispatcher = dispatcher;
            return this;
        }

        public Builder setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        public Builder setPersistence(boolean persistence) {
            this.persistence = persistence;
            return this;
        }

        public Builder setTask(TransferTask task) {
            this.task = task;
            return this;
        }

        public Builder setTotalBytes(long totalBytes) {
            this.totalBytes = totalBytes;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public abstract TransferInfo build();
    }
}
