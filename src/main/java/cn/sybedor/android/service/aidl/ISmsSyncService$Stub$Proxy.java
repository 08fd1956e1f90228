/*
 * Client-side binder proxy for the SMS sync service. Every method follows one pattern: obtain a
 * Parcel, write the interface token, write the arguments in a fixed order, then transact with a
 * numeric code. ISmsSyncService$Stub.onTransact switches on that code and reads the arguments back
 * in the same order. Methods with a result block on a two-way call, check for a remote exception,
 * read the result and recycle both parcels in finally. Void methods are sent one-way with no reply
 * parcel, so they return at once and the remote method's outcome is not seen here. The only shared
 * state is the remote binder.
 */
package cn.sybedor.android.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ISmsSyncService$Stub$Proxy implements ISmsSyncService {
    /**
     * Remote binder that every call goes through; it is assigned only in the constructor.
     */
    private IBinder mRemote;

    /**
     * ISmsSyncService$Stub.asInterface builds one of these when the binder's queryLocalInterface
     * gives no ISmsSyncService, so calls cross process boundaries through Parcels.
     */
    ISmsSyncService$Stub$Proxy(IBinder remote) {
        this.mRemote = remote;
    }

    @Override
    public void beginSmsPaging(String account) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.sybedor.android.service.aidl.ISmsSyncService");
            data.writeString(account);
            // The Stub reads code 15 as beginSmsPaging. Flag 1 with a null reply makes the call
            // one-way, so an exception thrown by the remote method does not come back to this
            // caller.
            this.mRemote.transact(15, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override
    public void beginSmsThreadPaging(String account)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.sybedor.android.service.aidl.ISmsSyncService");
            data.writeString(account);
            // This is the same shape as beginSmsPaging but under code 16; swapping the two codes
            // would silently run the other paging method.
            this.mRemote.transact(16, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }

    @Override
    public void cancel(String account, long operationId) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.sybedor.android.service.aidl.ISmsSyncService");
            data.writeString(account);
            // The long follows the string, matching the Stub's readString then readLong for code
            // 18. The Stub names this value operationId, the same name it gives the long returned
            // by the async calls.
            data.writeLong(operationId);
            this.mRemote.transact(18, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override
    public long getAccountDevicesAsync(String account,
            ISyncOperationCallback callback)
            throws RemoteException {
        IBinder binder = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.sybedor.android.service.aidl.ISmsSyncService");
            data.writeString(account);
            // A null callback does not fail here: a null binder is written in its place, and what
            // the service does with it depends on its implementation.
            if (callback != null) {
                binder = callback.asBinder();
            }
            // writeStrongBinder passes the callback's binder object itself, giving the remote side
            // a handle it can call back through.
            data.writeStrongBinder(binder);
            // This is a two-way call under code 19 with flags 0. The thread blocks until the Stub
            // has written its no-exception header and a long.
            this.mRemote.transact(19, data, reply, 0);
            // readException must come first. It consumes the exception header and rethrows any
            // exception the remote side wrote, so the long is read only on success.
            reply.readException();
            long result = reply.readLong();
            return result;
        } finally {
            // Recycling in finally returns both parcels to the pool even when transact or
            // readException throws, so neither may be touched afterwards.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public long getCloudSmsThreadDetailAsync(String account,
            int threadId, int page, ISyncOperationCallback callback)
            throws RemoteException {
        IBinder binder = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.sybedor.android.service.aidl.ISmsSyncService");
            data.writeString(account);
            // The order account, threadId, page, callback must match the Stub's readString,
            // readInt, readInt for code 12. Swapping the two ints would still parse but would
            // deliver threadId as page.
            data.writeInt(threadId);
            data.writeInt(page);
            if (callback != null) {
                binder = callback.asBinder();
            }
            data.writeStrongBinder(binder);
            this.mRemote.transact(12, data, reply, 0);
            reply.readException();
            long result = reply.readLong();
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public long getCloudSmsThreadsDigestAsync(String account,
            int page, ISyncOperationCallback callback)
            throws RemoteException {
        IBinder binder = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.sybedor.android.service.aidl.ISmsSyncService");
            data.writeString(account);
            // The page int sits between the account and the callback binder, the order the Stub
            // reads for code 10.
            data.writeInt(page);
            if (callback != null) {
                binder = callback.asBinder();
            }
            data.writeStrongBinder(binder);
            this.mRemote.transact(10, data, reply, 0);
            reply.readException();
            long result = reply.readLong();
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Returns the same string that is written as the token before every call and checked by the
     * Stub's enforceInterface.
     */
    public String getInterfaceDescriptor() {
        return "cn.sybedor.android.service.aidl.ISmsSyncService";
    }

    @Override
    public long getLocalSmsThreadDetailAsync(String account,
            int threadId, ISyncOperationCallback callback)
            throws RemoteException {
        IBinder binder = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.sybedor.android.service.aidl.ISmsSyncService");
            data.writeString(account);
            // Unlike the cloud variant there is no page argument, so code 13 carries only the
            // account, threadId and callback.
            data.writeInt(threadId);
            if (callback != null) {
                binder = callback.asBinder();
            }
            data.writeStrongBinder(binder);
            this.mRemote.transact(13, data, reply, 0);
            reply.readException();
            long result = reply.readLong();
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public long getLocalSmsThreadsDigestAsync(String account,
            ISyncOperationCallback callback)
            throws RemoteException {
        IBinder binder = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.sybedor.android.service.aidl.ISmsSyncService");
            data.writeString(account);
            if (callback != null) {
                binder = callback.asBinder();
            }
            data.writeStrongBinder(binder);
            // Code 11 carries only the account and callback, and the reply holds just the long.
            this.mRemote.transact(11, data, reply, 0);
            reply.readException();
            long result = reply.readLong();
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public long getSmsSyncStatusAsync(String account,
            ISyncOperationCallback callback)
            throws RemoteException {
        IBinder binder = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.sybedor.android.service.aidl.ISmsSyncService");
            data.writeString(account);
            if (callback != null) {
                binder = callback.asBinder();
            }
            data.writeStrongBinder(binder);
            // Code 14 follows the same two-way pattern, returning the long the Stub writes after
            // its no-exception header.
            this.mRemote.transact(14, data, reply, 0);
            reply.readException();
            long result = reply.readLong();
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public long getSmsSyncTime(String account) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.sybedor.android.service.aidl.ISmsSyncService");
            data.writeString(account);
            // This is a plain blocking read with no callback: code 5 returns the long directly in
            // the reply.
            this.mRemote.transact(5, data, reply, 0);
            reply.readException();
            long result = reply.readLong();
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void getSmsWorkingStatus(String account, ISyncOperationCallback callback)
            throws RemoteException {
        IBinder binder = null;
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.sybedor.android.service.aidl.ISmsSyncService");
            data.writeString(account);
            if (callback != null) {
                binder = callback.asBinder();
            }
            data.writeStrongBinder(binder);
            // Despite its name this method is void and one-way under code 17, so the caller gets
            // no value back from the call itself.
            this.mRemote.transact(17, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override
    public boolean isSmsBackupAuto(String account)
            throws RemoteException {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.sybedor.android.service.aidl.ISmsSyncService");
            data.writeString(account);
            this.mRemote.transact(4, data, reply, 0);
            reply.readException();
            int value = reply.readInt();
            // Booleans travel as ints: the Stub writes 1 for true and 0 for false, and any nonzero
            // value is read here as true.
            if (value != 0)
                result = true;
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isSmsBackupWifi(String account)
            throws RemoteException {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.sybedor.android.service.aidl.ISmsSyncService");
            data.writeString(account);
            this.mRemote.transact(7, data, reply, 0);
            reply.readException();
            int value = reply.readInt();
            if (value != 0)
                result = true;
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void regProgressReceiver(String account, ISyncOperationCallback callback)
            throws RemoteException {
        IBinder binder = null;
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.sybedor.android.service.aidl.ISmsSyncService");
            data.writeString(account);
            if (callback != null) {
                binder = callback.asBinder();
            }
            data.writeStrongBinder(binder);
            // Registration under code 1 is one-way, so the caller cannot learn here whether it
            // succeeded. unregProgressReceiver, by contrast, waits for a boolean reply.
            this.mRemote.transact(1, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override
    public void setBackupPersons(String account,
            String[] persons) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.sybedor.android.service.aidl.ISmsSyncService");
            data.writeString(account);
            // writeStringArray also records the array length; the Stub reads it back with
            // createStringArray for code 9.
            data.writeStringArray(persons);
            this.mRemote.transact(9, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override
    public void setSmsBackupAuto(String account, boolean auto)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.sybedor.android.service.aidl.ISmsSyncService");
            data.writeString(account);
            // true is sent as 1 and false as 0, and the Stub turns any nonzero int back into true.
            data.writeInt(auto ? 1 : 0);
            this.mRemote.transact(3, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override
    public void setSmsBackupWifi(String account, boolean wifiOnly)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.sybedor.android.service.aidl.ISmsSyncService");
            data.writeString(account);
            data.writeInt(wifiOnly ? 1 : 0);
            // This uses the same int encoding as setSmsBackupAuto, but under code 6.
            this.mRemote.transact(6, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override
    public boolean unregProgressReceiver(String account,
            ISyncOperationCallback callback)
            throws RemoteException {
        boolean result = false;
        IBinder binder;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.sybedor.android.service.aidl.ISmsSyncService");
            data.writeString(account);
            if (callback != null) {
                binder = callback.asBinder();
            } else {
                binder = null;
            }
            data.writeStrongBinder(binder);
            // Unlike regProgressReceiver, this call waits for a reply under code 2 and returns the
            // boolean the Stub writes as 1 or 0.
            this.mRemote.transact(2, data, reply, 0);
            reply.readException();
            int value = reply.readInt();
            if (value != 0)
                result = true;
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public long uploadSmsDiffAsync(String account,
            ISyncOperationCallback callback)
            throws RemoteException {
        IBinder binder = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.sybedor.android.service.aidl.ISmsSyncService");
            data.writeString(account);
            if (callback != null) {
                binder = callback.asBinder();
            }
            data.writeStrongBinder(binder);
            // Code 8 returns a long in the same way as the other async calls; the Stub names it
            // operationId.
            this.mRemote.transact(8, data, reply, 0);
            reply.readException();
            long result = reply.readLong();
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
