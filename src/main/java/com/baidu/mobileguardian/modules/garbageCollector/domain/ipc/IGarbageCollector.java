package com.baidu.mobileguardian.modules.garbageCollector.domain.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * GarbageCollectService's interface: start and stop garbage scans.
 */
public interface IGarbageCollector extends IInterface {

    /** Starts a scan of the categories in type's bits; the type is also the scan's id. */
    void start(int type, IRemoteProgressListener listener) throws RemoteException;

    void stop(int id) throws RemoteException;

    boolean isRunning() throws RemoteException;
}
