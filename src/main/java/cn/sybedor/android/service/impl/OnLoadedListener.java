package cn.sybedor.android.service.impl;

import android.os.IInterface;
import android.os.RemoteException;

import cn.sybedor.android.service.aidl.Result;

/**
 * Told when a requested item (such as an account's portrait) has been loaded; requestInfo is what
 * was asked for (the portrait's address).
 */
public interface OnLoadedListener extends IInterface {
    void loaded(Result result, String requestInfo) throws RemoteException;
}
