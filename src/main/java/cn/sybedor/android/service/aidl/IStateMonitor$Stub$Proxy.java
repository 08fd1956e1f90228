/*
 * Forwards onStateChanged(step, state) to a remote IStateMonitor as a one-way transaction. The
 * parcel carries the token, the step string and an optional Bundle.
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
 * Caller side of IStateMonitor: writes each call into a parcel for the remote Stub.
 */
class IStateMonitor$Stub$Proxy implements IStateMonitor {
    private final IBinder mRemote;

    IStateMonitor$Stub$Proxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    public String getInterfaceDescriptor() {
        return IStateMonitor$Stub.DESCRIPTOR;
    }

    @Override
    public void onStateChanged(String step, Bundle state) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken(IStateMonitor$Stub.DESCRIPTOR);
            _data.writeString(step);
            // A leading int flags the Bundle: 1 followed by its contents, or 0 alone for null,
            // which the Stub reads back as null.
            if (state != null) { _data.writeInt(1); state.writeToParcel(_data, 0); } else { _data.writeInt(0); }
            // The call is one-way with no reply parcel, so it does not wait for the monitor and
            // cannot see its exceptions.
            mRemote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // The parcel goes back to the pool whether or not transact throws.
            _data.recycle();
        }
    }
}
