/*
 * Turns each IContactSyncService call made in a client process into a blocking binder transaction
 * on the IBinder it wraps. Every method obtains a request Parcel and a reply Parcel. It writes the
 * interface token and then the arguments in a fixed order, and sends them under a method-specific
 * transaction code from 1 to 31. It then rethrows any exception recorded in the reply, reads a
 * result if the method has one, and recycles both parcels in a finally block. The codes, argument
 * order and encodings must match the switch in IContactSyncService$Stub.onTransact exactly, since
 * the parcels carry no names or types to check against.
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
 * Caller side of IContactSyncService: writes each call into a parcel for the remote Stub.
 */
class IContactSyncService$Stub$Proxy implements IContactSyncService {
    /**
     * Binder of the service object, fixed at construction and used by every call, so one Proxy
     * always talks to the same service instance.
     */
    private final IBinder mRemote;

    /**
     * Created by IContactSyncService$Stub.asInterface when queryLocalInterface yields no
     * IContactSyncService for the binder; the binder is stored as given, with no null check here.
     */
    IContactSyncService$Stub$Proxy(IBinder remote) {
        mRemote = remote;
    }

    /**
     * Hands out the wrapped binder rather than this, so passing the Proxy through another parcel
     * forwards the service's own binder and not a wrapper around it.
     */
    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    /**
     * Same string that every method below sends with writeInterfaceToken and that the Stub checks
     * with enforceInterface.
     */
    public String getInterfaceDescriptor() {
        return IContactSyncService$Stub.DESCRIPTOR;
    }

    /**
     * Code 1: the account string, then the listener's binder; a null listener is written as a null
     * binder rather than rejected here.
     */
    @Override
    public void regProgressReceiver(String account, ISyncOperationCallback listener) throws RemoteException {
        // Both parcels come from the platform's pool and must be recycled once each, which the
        // finally block does even when transact or readException throws.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // The token must come first because the Stub calls enforceInterface on it before
            // reading any argument, and a different string makes that call throw.
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            // Transaction code 1 selects case 1 in Stub.onTransact; flags 0 makes transact wait
            // until the service method has run and filled the reply. Renumbering only one side
            // would run a different method with misread arguments.
            mRemote.transact(1, _data, _reply, 0);
            // Rethrows an exception the service side recorded in the reply; it has to run before
            // any result is read, because the reply starts with that exception header.
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public boolean unregProgressReceiver(String account, ISyncOperationCallback listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        // Assigned only inside try; if transact or readException throws, the exception leaves the
        // method after finally, so the return below never sees it unset.
        boolean _result;
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            mRemote.transact(2, _data, _reply, 0);
            _reply.readException();
            // The Stub writes 1 or 0, and any nonzero int is taken as true.
            _result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Code 3 has the same account-then-callback layout as codes 1 and 2, but no result is read
     * after readException.
     */
    @Override
    public void getCurrentWorkingStatus(String account, ISyncOperationCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            mRemote.transact(3, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 4: the long returned here is whatever the service method returned, read after the
     * exception header.
     */
    @Override
    public long getSyncStatusAsync(String account, ISyncOperationCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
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
    public void setBackupAutomatically(String account, boolean isAutomatically) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            // The boolean is sent as an int, 1 for true and 0 for false, and the Stub reads it
            // back as readInt() != 0. Example: setBackupAutomatically(acct, true) leaves the
            // token, the account string, then int 1 in the request.
            _data.writeInt(isAutomatically ? 1 : 0);
            mRemote.transact(5, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 6 sends only the account; the reply int is turned back into a boolean by != 0,
     * mirroring the Stub writing 1 or 0.
     */
    @Override
    public boolean isBackupAutomatically(String account) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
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

    /**
     * Code 7 uses the same layout as code 5, with isWifiOnly encoded as 1 or 0.
     */
    @Override
    public void setBackupWifiOnly(String account, boolean isWifiOnly) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeInt(isWifiOnly ? 1 : 0);
            mRemote.transact(7, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 8 mirrors code 6 for the Wi-Fi-only setting.
     */
    @Override
    public boolean isBackupWifiOnly(String account) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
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
    public void cancel(String account, long task) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            // Written as a full 64-bit long after the account and read with readLong on the
            // service side, so no value is truncated.
            _data.writeLong(task);
            mRemote.transact(9, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 10 sends no callback, so the long comes back directly in the reply of this blocking
     * call.
     */
    @Override
    public long getLastSyncTime(String account) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            mRemote.transact(10, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Codes 11 and 12 share the account-then-callback layout and a long result; only the
     * transaction code tells the Stub which of the two to run.
     */
    @Override
    public long getLocalDiffContactAsync(String account, ISyncOperationCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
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
    public long getLocalFullContactAsync(String account, ISyncOperationCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            mRemote.transact(12, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Code 13 carries only the account and returns nothing; it completes once the service method
     * has returned, since flags 0 makes the call synchronous.
     */
    @Override
    public void beginCloudPaging(String account) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            mRemote.transact(13, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 14 has the same layout as code 13.
     */
    @Override
    public void beginLocalPaging(String account) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            mRemote.transact(14, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Codes 15 to 22 all send the account, then the callback binder, and read back one long. A
     * call with the right layout but the wrong code would run a different service method without
     * any error.
     */
    @Override
    public long getCloudDiffContactAsync(String account, ISyncOperationCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            mRemote.transact(15, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public long getCloudNewestContactAsync(String account, ISyncOperationCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            mRemote.transact(16, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public long getCloudDeletedContactAsync(String account, ISyncOperationCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            mRemote.transact(17, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Code 18 keeps the same layout as the neighbouring codes and differs from code 17 only in the
     * transaction code.
     */
    @Override
    public long getCloudDeletedContactCountAsync(String account, ISyncOperationCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            mRemote.transact(18, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public long getCloudFullContactCountAsync(String account, ISyncOperationCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            mRemote.transact(19, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public long getCloudDiffContactCountAsync(String account, ISyncOperationCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            mRemote.transact(20, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public long getLocalDiffContactCountAsync(String account, ISyncOperationCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            mRemote.transact(21, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public long getLocalFullContactCountAsync(String account, ISyncOperationCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            mRemote.transact(22, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Code 23 writes rule between the account and the callback, and the Stub reads readInt before
     * readStrongBinder in the same order. Swapping the two writes here would make the service
     * misread both.
     */
    @Override
    public long mergeContactsAsync(String account, int rule, ISyncOperationCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeInt(rule);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            mRemote.transact(23, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Code 24 follows the same layout as codes 15 to 22.
     */
    @Override
    public long getConflictedContactAsync(String account, ISyncOperationCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            mRemote.transact(24, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public long importConflictedPersonAsync(String account, Bundle data, ISyncOperationCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            // A presence int comes before the Bundle: 1 followed by the bundle's contents, or a
            // lone 0 for null, so the Stub knows whether to call Bundle.CREATOR. Example: with
            // data null, the request holds the token, the account, 0 and then the callback binder.
            if (data != null) { _data.writeInt(1); data.writeToParcel(_data, 0); } else { _data.writeInt(0); }
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            mRemote.transact(25, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Code 26 uses the same nullable-Bundle encoding as code 25, with no callback and no result.
     */
    @Override
    public void cancelConflictedPerson(String account, Bundle data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            if (data != null) { _data.writeInt(1); data.writeToParcel(_data, 0); } else { _data.writeInt(0); }
            mRemote.transact(26, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Code 27 uses the plain account-then-callback layout.
     */
    @Override
    public long getRecordsAsync(String account, ISyncOperationCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            mRemote.transact(27, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public long recoveryToRecordAsync(String account, String recordId, ISyncOperationCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            // Two strings go back to back with the account first, and the Stub reads them in that
            // order; position alone tells them apart.
            _data.writeString(recordId);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            mRemote.transact(28, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public long recoveryDeletedContactsAsync(String account, Bundle data, ISyncOperationCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            // Code 29 uses the same layout as code 25: the account, the presence flag with the
            // optional Bundle, then the callback.
            if (data != null) { _data.writeInt(1); data.writeToParcel(_data, 0); } else { _data.writeInt(0); }
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            mRemote.transact(29, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Codes 30 and 31 share the account-then-callback layout and differ only in the transaction
     * code.
     */
    @Override
    public long deleteCloudContactsAsync(String account, ISyncOperationCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            mRemote.transact(30, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public long deleteLocalContactsAsync(String account, ISyncOperationCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(IContactSyncService$Stub.DESCRIPTOR);
            _data.writeString(account);
            _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            mRemote.transact(31, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
}
