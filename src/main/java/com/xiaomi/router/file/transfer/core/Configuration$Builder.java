/*
 * Collects the store, controller factory and enabled flag for a Configuration. It starts from a
 * TransferStore, a TransferFactory and enabled set to true. The setters return the builder for
 * chaining, and build copies the current values into a new Configuration.
 */
package com.xiaomi.router.file.transfer.core;

import com.xiaomi.router.file.transfer.TransferFactory;
import com.xiaomi.router.file.transfer.TransferStore;

public class Configuration$Builder {
    ITransferStore store;
    ITransferContrllerFactory controllerFactory;
    /**
     * No setter here changes this, so every Configuration built by this builder gets true.
     */
    boolean enabled = true;

    public Configuration$Builder() {
        this.store = new TransferStore();
        this.controllerFactory = new TransferFactory();
    }

    public Configuration$Builder setStore(ITransferStore store) {
        this.store = store;
        return this;
    }

    public Configuration$Builder setControllerFactory(ITransferContrllerFactory controllerFactory) {
        this.controllerFactory = controllerFactory;
        return this;
    }

    public Configuration build() {
        return new Configuration(this);
    }
}
