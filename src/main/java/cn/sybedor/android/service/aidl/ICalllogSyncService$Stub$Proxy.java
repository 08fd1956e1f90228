/*
 * Forwards each ICalllogSyncService call to a remote Binder as a blocking transaction and turns
 * the reply back into a return value. Every method obtains a data parcel and a reply parcel, then
 * writes the interface token, the account and its other arguments. It then transacts with a fixed
 * code from 1 to 15 and calls readException, so a failure the service reported is thrown here.
 * Last it reads any result. Callbacks travel as strong binders, and both parcels are recycled in
 * finally.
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
 * Caller side of ICalllogSyncService: writes each call into a parcel for the remote Stub.
 */
class ICalllogSyncService$Stub$Proxy implements ICalllogSyncService {
    /**
     * Binder of the remote service; every call transacts through it, and asBinder hands it out.
     */
    private final IBinder mRemote;

    ICalllogSyncService$Stub$Proxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    /**
     * Returns the same token each method writes first, naming the interface this Proxy speaks.
     */
    public String getInterfaceDescriptor() {
        return ICalllogSyncService$Stub.DESCRIPTOR;
    }

    @Override
    public void regProgressReceiver(String account, ISyncOperationCallback receiver) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(ICalllogSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            // A null receiver is sent as a null binder, which the Stub's asInterface turns back
            // into null.
            _data.writeStrongBinder(receiver != null ? receiver.asBinder() : null);
            // Flag 0 makes this a two-way call, so transact waits until the service has filled the
            // reply.
            mRemote.transact(1, _data, _reply, 0);
            // Must come before any result is read, so that an error reply throws instead of being
            // read as data.
            _reply.readException();
        } finally {
            // Reply is recycled before data, and both are recycled even if transact or
            // readException throws.
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public boolean unregProgressReceiver(String account, ISyncOperationCallback receiver) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken(ICalllogSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(receiver != null ? receiver.asBinder() : null);
            mRemote.transact(2, _data, _reply, 0);
            _reply.readException();
            // Booleans cross as ints: the Stub writes 1 for true and 0 for false, and any nonzero
            // value reads as true.
            _result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        // Returned after the finally block; the value was copied out before the parcels were
        // recycled.
        return _result;
    }

    @Override
    public void getCalllogWorkingStatus(String account, ISyncOperationCallback listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(ICalllogSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            mRemote.transact(3, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public long getAccountDevicesAsync(String account, ISyncOperationCallback listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(ICalllogSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            mRemote.transact(4, _data, _reply, 0);
            _reply.readException();
            // The long result the Stub writes right after its no-exception status.
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void setCalllogBackupAuto(String account, boolean enable) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(ICalllogSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            // enable goes out as 1 or 0, which the Stub reads back with readInt() != 0.
            _data.writeInt(enable ? 1 : 0);
            mRemote.transact(5, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public boolean isCalllogBackupAuto(String account) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken(ICalllogSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            mRemote.transact(6, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public long getLastSyncTime(String account) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(ICalllogSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            mRemote.transact(7, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void setCalllogBackupWifi(String account, boolean wifionly) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(ICalllogSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            // wifionly is encoded as 1 or 0, the same way setCalllogBackupAuto encodes its flag.
            _data.writeInt(wifionly ? 1 : 0);
            mRemote.transact(8, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public boolean isCalllogBackupWifi(String account) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken(ICalllogSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            mRemote.transact(9, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public long uploadCallLogDiffAsync(String account, ISyncOperationCallback listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(ICalllogSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            // Code 10 must match the case in the Stub's onTransact, or the service would run a
            // different method on these bytes.
            mRemote.transact(10, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void beginCalllogPaging(String account) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(ICalllogSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            mRemote.transact(11, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public long getCloudCallLogAsync(String account, int minindex, int maxcount, ISyncOperationCallback listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(ICalllogSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            // minindex then maxcount, written between the account and the listener in the order
            // the Stub's case 12 reads them; swapping the two writes would pass each value as the
            // other.
            _data.writeInt(minindex);
            _data.writeInt(maxcount);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            mRemote.transact(12, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void getLocalCallLog(String account, int type, ISyncOperationCallback listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(ICalllogSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            // type precedes the listener, the order in which case 13 reads them.
            _data.writeInt(type);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            mRemote.transact(13, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public long getCalllogSyncStatusAsync(String account, ISyncOperationCallback listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(ICalllogSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            mRemote.transact(14, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void cancel(String account, long iterator) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(ICalllogSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            // Written as a 64-bit long to match the Stub's readLong in case 15; writing an int
            // instead would misalign that read.
            _data.writeLong(iterator);
            mRemote.transact(15, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
