/*
 * Sends processing(current, total) progress reports to a remote IProgressListener. It packs the
 * interface token and both longs into a parcel and sends it one-way on the wrapped binder.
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
 * Caller side of IProgressListener: writes each call into a parcel for the remote Stub.
 */
class IProgressListener$Stub$Proxy implements IProgressListener {
    /**
     * Binder of the remote listener; asBinder returns it unchanged.
     */
    private final IBinder mRemote;

    IProgressListener$Stub$Proxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    public String getInterfaceDescriptor() {
        return IProgressListener$Stub.DESCRIPTOR;
    }

    @Override
    public void processing(long current, long total) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken(IProgressListener$Stub.DESCRIPTOR);
            _data.writeLong(current);
            _data.writeLong(total);
            // FLAG_ONEWAY with a null reply parcel makes transact return without waiting for the
            // listener, so no result and no remote exception come back.
            mRemote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycling in finally returns the parcel to the pool even when transact throws.
            _data.recycle();
        }
    }
}
