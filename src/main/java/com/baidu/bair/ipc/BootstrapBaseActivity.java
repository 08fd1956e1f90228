package com.baidu.bair.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote interface of a plugin host service: the launching process asks the host to end itself.
 */
public interface BootstrapBaseActivity extends IInterface {

    void terminate() throws RemoteException;
}
