/*
 * Carries the state of one transfer: identity, status, byte counts, speed, host, dispatcher, task
 * and listeners. TransferController reads and writes these fields as the transfer moves through
 * its statuses, and the dispatcher groups requests by getHost. The builder constructor copies the
 * builder's values and stamps the creation time. The context-only constructor leaves the
 * dispatcher, the task and the other fields at their defaults.
 */
package com.xiaomi.router.file.transfer.core;

import android.content.Context;

import com.xiaomi.router.file.transfer.TransferListenerChain;

public class TransferRequest {
    /**
     * New requests start at status 1, which canStart accepts, so dispatch can start them as soon
     * as it reaches them.
     */
    public int status = 1;
    /**
     * Neither constructor sets this, so it stays 0 until setRequestId is called; toString prints
     * it after the class name.
     */
    private long requestId;
    protected Context context;
    protected String name;
    protected Object data;
    protected int sequence;
    protected long createTime;
    protected long totalBytes;
    /**
     * TransferController.updateStatus sets this to the current time when it applies a status that
     * Status.isQueued accepts.
     */
    protected long offset;
    protected long speed;
    protected long transferredBytes;
    protected TransferDispatcher dispatcher;
    protected TransferTask task;
    /**
     * Defaults to an empty string. TransferDispatcher.countActive calls equals on the host of each
     * active request, and controllers with equal hosts share one per-host limit.
     */
    protected String host = "";
    protected boolean resumable = true;
    protected int flags;
    /**
     * TransferController.onFinished writes the finishing error message here.
     */
    protected String path;
    /**
     * TransferController.onFinished writes the finishing error code here.
     */
    protected int priority;
    /**
     * The controller sends progress and every status change through this chain, and the builder
     * constructor adds the builder's listener to it.
     */
    protected final TransferListenerChain listeners = new TransferListenerChain();
    /**
     * TransferController.startTransfer clears this each time it starts a new thread.
     */
    protected boolean completed;

    protected TransferRequest(Context context) {
        this.context = context;
    }

    /**
     * The caller supplies sequence; the builder does not. createTime is the moment of
     * construction.
     */
    protected TransferRequest(TransferRequest$Builder builder, int sequence) {
        this.sequence = sequence;
        this.data = builder.data;
        this.createTime = System.currentTimeMillis();
        this.task = builder.task;
        this.totalBytes = builder.totalBytes;
        this.context = builder.context;
        this.name = builder.name;
        this.resumable = builder.resumable;
        this.dispatcher = builder.dispatcher;
        this.flags = builder.flags;
        this.listeners.addListener(builder.listener);
    }

    public long getRequestId() {
        return this.requestId;
    }

    public void setRequestId(long id) {
        this.requestId = id;
    }

    public Context getContext() {
        return this.context;
    }

    public Object getData() {
        return this.data;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long time) {
        this.createTime = time;
    }

    public long getOffset() {
        return this.offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public long getSpeed() {
        return this.speed;
    }

    public long getTotalBytes() {
        return this.totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getTransferredBytes() {
        return this.transferredBytes;
    }

    public void setTransferredBytes(long transferredBytes) {
        this.transferredBytes = transferredBytes;
    }

    public boolean isResumable() {
        return this.resumable;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isCompleted() {
        return this.completed;
    }

    public void setDispatcher(TransferDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public String getHost() {
        return this.host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getSequence() {
        return this.sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return this.flags;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + ":" + this.getRequestId();
    }
}
