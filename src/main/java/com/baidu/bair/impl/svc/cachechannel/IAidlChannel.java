package com.baidu.bair.impl.svc.cachechannel;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The channel through which a client hands requests to the bair service.
 */
public interface IAidlChannel extends IInterface {

    /**
     * Queues the request with the service; returns its id, or null where no one takes it.
     */
    String send(BpcRequest request) throws RemoteException;
}
