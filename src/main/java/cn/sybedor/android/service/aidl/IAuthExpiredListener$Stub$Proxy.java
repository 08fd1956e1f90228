/*
 * Forwards IAuthExpiredListener calls to a remote Binder as one-way transactions. Each method
 * writes the interface token and the account string, then transacts with code 1 for onAuthFailed
 * or 2 for onAuthExpired. No reply parcel is passed, so the call returns without waiting for the
 * receiver or learning its outcome.
 */
package cn.sybedor.android.service.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;


/**
 * Caller side of IAuthExpiredListener: writes each call into a parcel for the remote Stub.
 */
class IAuthExpiredListener$Stub$Proxy implements IAuthExpiredListener {
    private final IBinder mRemote;

    IAuthExpiredListener$Stub$Proxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    public String getInterfaceDescriptor() {
        return IAuthExpiredListener$Stub.DESCRIPTOR;
    }

    @Override
    public void onAuthFailed(String account) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken(IAuthExpiredListener$Stub.DESCRIPTOR);
            _data.writeString(account);
            mRemote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycling in finally returns the parcel to the pool even when transact throws.
            _data.recycle();
        }
    }

    @Override
    public void onAuthExpired(String account) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken(IAuthExpiredListener$Stub.DESCRIPTOR);
            _data.writeString(account);
            mRemote.transact(2, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }
}
