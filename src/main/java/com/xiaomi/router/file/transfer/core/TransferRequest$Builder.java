/*
 * Holds the values that a TransferRequest copies in its builder constructor. Subclasses extend it
 * and supply the task, which has no setter here, and the setters return the builder for chaining.
 */
package com.xiaomi.router.file.transfer.core;

import android.content.Context;

import com.xiaomi.router.file.transfer.TransferListener;

public abstract class TransferRequest$Builder {
    public Context context;
    public String name;
    public TransferListener listener;
    public Object data;
    public long totalBytes;
    public TransferTask task;
    public boolean resumable = true;
    public int flags = 0;
    /**
     * Each builder creates its own dispatcher, so two requests share a dispatcher only when the
     * same one is assigned to both.
     */
    public TransferDispatcher dispatcher = new TransferDispatcher();

    public TransferRequest$Builder(Context context) {
        // The request keeps the application context rather than the caller's context.
        this.context = context.getApplicationContext();
    }

    public TransferRequest$Builder setName(String fileName) {
        this.name = fileName;
        return this;
    }

    public TransferRequest$Builder setData(Object data) {
        this.data = data;
        return this;
    }

    public TransferRequest$Builder setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
        return this;
    }

    public TransferRequest$Builder setResumable(boolean resumable) {
        this.resumable = resumable;
        return this;
    }

    public TransferRequest$Builder setListener(TransferListener listener) {
        this.listener = listener;
        return this;
    }

    public TransferRequest$Builder setFlags(int flags) {
        this.flags = flags;
        return this;
    }
}
