/*
 * Settings for the transfer service: which store persists task records, which factory builds task
 * objects, and whether transfers are enabled. The builder defaults to DatabaseTransferManager as
 * the store, TransferTaskFactory as the factory and enabled true, so build() with no setters still
 * gives a complete configuration. The listener is not part of the builder and is set afterwards
 * through setCallback. TransferService calls that listener with no null check, so it needs a value
 * before any tasks are handled.
 */
package com.xiaomi.router.file.transfer.core;

import com.xiaomi.router.file.transfer.DatabaseTransferManager;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.TransferTaskFactory;

public class TransferConfig {
    /**
     * 任务持久化实现类
     */
    private TaskStore store;
    private TaskFactory factory;
    protected TransferManager.TransferListener callback;
    public boolean enabled;

    private TransferConfig(Builder builder) {
        this.store = builder.store;
        this.factory = builder.factory;
        this.enabled = builder.enabled;
    }

    public void setCallback(TransferManager.TransferListener listener) {
        this.callback = listener;
    }

    public TransferManager.TransferListener getCallback() {
        return this.callback;
    }

    public TaskStore getStore() {
        return this.store;
    }

    public TaskFactory getFactory() {
        return this.factory;
    }

    public static class Builder {
        private TaskStore store = new DatabaseTransferManager();
        private TaskFactory factory = new TransferTaskFactory();
        private boolean enabled = true;

        public Builder setStore(TaskStore store) {
            this.store = store;
            return this;
        }

        public Builder setFactory(TaskFactory factory) {
            this.factory = factory;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public TransferConfig build() {
            return new TransferConfig(this);
        }
    }
}
