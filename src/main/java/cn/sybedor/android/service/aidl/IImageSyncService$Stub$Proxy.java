/*
 * Sends each IImageSyncService call to the remote service as a blocking binder transaction and
 * reads back its result. Each method obtains a request and a reply parcel, then writes the
 * interface token, the account string and any further argument. It transacts with the code the
 * Stub assigns to that method, rethrows any exception the service recorded, reads the result, and
 * recycles both parcels in finally. Callbacks cross the process boundary as binder references,
 * which lets the service call back into the client. The long values that the Async methods return
 * are read straight from the reply.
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
 * Caller side of IImageSyncService: writes each call into a parcel for the remote Stub.
 */
class IImageSyncService$Stub$Proxy implements IImageSyncService {
    /**
     * The binder of the remote Stub, set once in the constructor and never replaced.
     */
    private final IBinder mRemote;

    IImageSyncService$Stub$Proxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        // Exposes the remote binder, so passing it to asInterface again yields another proxy for
        // the same service.
        return mRemote;
    }

    /**
     * This is not part of IImageSyncService; it returns the token that every method writes first.
     */
    public String getInterfaceDescriptor() {
        return IImageSyncService$Stub.DESCRIPTOR;
    }

    @Override
    public void regProgressReceiver(String account, ISyncOperationCallback isyncoperationcallback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(IImageSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            // A null callback is sent as a null binder, which the Stub turns back into null.
            // Otherwise the callback's own binder is sent, so the service can call it from its
            // process.
            _data.writeStrongBinder(isyncoperationcallback != null ? isyncoperationcallback.asBinder() : null);
            // Code 1 must match the Stub's case for regProgressReceiver; the codes here run from 1
            // to 15 in method order.
            mRemote.transact(1, _data, _reply, 0);
            // Rethrows an exception that the service wrote into the reply in place of the
            // no-exception status.
            _reply.readException();
        } finally {
            // Recycling in finally returns both parcels to the pool even if transact throws, so
            // neither may be used after this block.
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public boolean unregProgressReceiver(String account, ISyncOperationCallback isyncoperationcallback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken(IImageSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(isyncoperationcallback != null ? isyncoperationcallback.asBinder() : null);
            mRemote.transact(2, _data, _reply, 0);
            _reply.readException();
            // The Stub writes 1 or 0, and any non-zero int reads as true.
            _result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public long getImageSyncStatusAsync(String account, ISyncOperationCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(IImageSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            // Handles a null callback the same way regProgressReceiver does.
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            mRemote.transact(3, _data, _reply, 0);
            _reply.readException();
            // Read before finally recycles the reply; reading it afterwards would use a recycled
            // parcel.
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public long uploadLocalDiffImageAsync(String account, ISyncOperationCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(IImageSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            mRemote.transact(4, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void setBackupAutomatically(String account, boolean flag) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(IImageSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            // Booleans travel as the ints 1 or 0.
            _data.writeInt(flag ? 1 : 0);
            mRemote.transact(5, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public boolean isBackupAutomatically(String account) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken(IImageSyncService$Stub.DESCRIPTOR);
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
    public void setBackupWifiOnly(String account, boolean onlyWifi) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(IImageSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeInt(onlyWifi ? 1 : 0);
            mRemote.transact(7, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public boolean isBackupWifiOnly(String account) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken(IImageSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            mRemote.transact(8, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void setBackupExcludedFolders(String account, String[] folders) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(IImageSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            // writeStringArray keeps a null array apart from an empty one, so the Stub's
            // createStringArray gets null for null and a zero-length array for an empty array.
            _data.writeStringArray(folders);
            mRemote.transact(9, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public String[] getBackupExcludedFolders(String account) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String[] _result;
        try {
            _data.writeInterfaceToken(IImageSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            mRemote.transact(10, _data, _reply, 0);
            _reply.readException();
            // createStringArray returns null when the Stub wrote a null array, so callers must
            // allow for null.
            _result = _reply.createStringArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public long getGallaryFoldersAsync(String account, ISyncOperationCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(IImageSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            // The reply carries only a long; anything else this call produces can reach the client
            // only through the callback.
            mRemote.transact(11, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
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
            _data.writeInterfaceToken(IImageSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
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
    public void getCurrentWorkingStatus(String account, ISyncOperationCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(IImageSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            // Waits for the reply like every other call here, although it reads nothing from the
            // reply except the exception status.
            mRemote.transact(13, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void cancel(String account, long operationId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(IImageSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            // The operation id is written as a long, matching the readLong in the Stub's case 14.
            _data.writeLong(operationId);
            mRemote.transact(14, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public String getRemoteFolder(String account) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
            _data.writeInterfaceToken(IImageSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            mRemote.transact(15, _data, _reply, 0);
            _reply.readException();
            // Returns null if the service returned null.
            _result = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
}
