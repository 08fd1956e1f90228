/*
 * Delivers complete(resultData) to a remote ISyncOperationCallback as a one-way transaction. The
 * parcel holds the token and the optional result Bundle.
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
 * Caller side of ISyncOperationCallback: writes each call into a parcel for the remote Stub.
 */
class ISyncOperationCallback$Stub$Proxy implements ISyncOperationCallback {
    private final IBinder mRemote;

    ISyncOperationCallback$Stub$Proxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    public String getInterfaceDescriptor() {
        return ISyncOperationCallback$Stub.DESCRIPTOR;
    }

    @Override
    public void complete(Bundle resultData) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken(ISyncOperationCallback$Stub.DESCRIPTOR);
            // The Bundle is preceded by 1, or replaced by a lone 0 when it is null, so the Stub
            // can restore null.
            if (resultData != null) { _data.writeInt(1); resultData.writeToParcel(_data, 0); } else { _data.writeInt(0); }
            // Because the call is one-way, the sender continues at once, and any failure inside
            // the callback is not reported back.
            mRemote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycled in finally so the pooled parcel is returned even if transact throws.
            _data.recycle();
        }
    }
}
