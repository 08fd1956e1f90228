/*
 * Holds the settings the transfer code reads: the request store, the factory that makes
 * controllers, an enabled flag and a global listener. The constructor is package-private and takes
 * its values from a Configuration$Builder. The global listener is not part of the builder; it
 * stays null until setGlobalListener is called after construction.
 */
package com.xiaomi.router.file.transfer.core;

import com.xiaomi.router.file.transfer.TransferManager$GlobalTransferListener;

public class Configuration {
    //全局transfer监听器
    protected TransferManager$GlobalTransferListener globalListener;
    private ITransferStore store;
    private ITransferContrllerFactory controllerFactory;
    public boolean enabled;

    Configuration(Configuration$Builder builder) {
        this.store = builder.store;
        this.controllerFactory = builder.controllerFactory;
        this.enabled = builder.enabled;
    }

    public void setGlobalListener(TransferManager$GlobalTransferListener globalListener) {
        this.globalListener = globalListener;
    }

    public TransferManager$GlobalTransferListener getGlobalListener() {
        return globalListener;
    }

    public ITransferStore getStore() {
        return this.store;
    }

    public ITransferContrllerFactory getControllerFactory() {
        return this.controllerFactory;
    }
}
