/*
 * Receives scan callbacks over Binder: the listening process subclasses this stub, and the service
 * side wraps the received binder with asInterface, getting a Proxy that writes each call into a
 * parcel. onTransact reads the parcel back in the same order and calls the matching method on the
 * subclass. Proxy calls pass flags 0, so each callback waits until the listener has returned.
 */
package com.baidu.mobileguardian.modules.garbageCollector.domain.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.mobileguardian.engine.GarbageCollector.DataStructure.AppTrashData;
import com.baidu.mobileguardian.engine.GarbageCollector.DataStructure.BaseTrashData;

import java.util.List;

/**
 * Binder side of {@link IRemoteProgressListener}; asInterface gives the proxy in the service.
 */
public abstract class RemoteProgressListenerStub extends Binder implements IRemoteProgressListener {
    static final String DESCRIPTOR = "com.baidu.mobileguardian.modules.garbageCollector.domain.ipc.IRemoteProgressListener";
    static final int T_PROGRESS = FIRST_CALL_TRANSACTION;
    static final int T_CLEANED = FIRST_CALL_TRANSACTION + 1;
    static final int T_TRASH = FIRST_CALL_TRANSACTION + 2;
    /**
     * The four codes are consecutive, which the range check in onTransact relies on.
     */
    static final int T_APP_TRASH = FIRST_CALL_TRANSACTION + 3;

    public RemoteProgressListenerStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IRemoteProgressListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // Within one process the stub itself comes back, so the service calls it directly without
        // parcels.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IRemoteProgressListener) {
            return (IRemoteProgressListener) local;
        }
        return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        // Codes outside the four go to Binder's default handling; inside the range the if chain
        // dispatches, and the final else can only be T_APP_TRASH.
        if (code < T_PROGRESS || code > T_APP_TRASH) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        if (code == T_PROGRESS) {
            onProgressUpdate(data.readInt(), data.readString(), data.readInt());
        } else if (code == T_CLEANED) {
            onSizeCleaned(data.readInt(), data.readInt(), data.readInt(), data.readLong());
        } else if (code == T_TRASH) {
            // createTypedArrayList rebuilds the list through the item type's CREATOR; a null list
            // written by the proxy comes back as null.
            onTrashFound(data.readInt(), data.readInt(), data.createTypedArrayList(BaseTrashData.CREATOR));
        } else {
            onAppTrashFound(data.readInt(), data.readInt(), data.createTypedArrayList(AppTrashData.CREATOR));
        }
        reply.writeNoException();
        return true;
    }

    private static class Proxy implements IRemoteProgressListener {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Every call starts with the interface token that enforceInterface checks on the receiving
         * side.
         */
        private Parcel begin() {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            return data;
        }

        /**
         * Takes ownership of the data parcel: it is recycled here with the reply whether or not
         * transact or readException throws, so callers must not use it afterwards.
         */
        private void call(int code, Parcel data) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                remote.transact(code, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void onProgressUpdate(int type, String text, int progress) throws RemoteException {
            // Fields are written in parameter order, matching the reads in onTransact.
            Parcel data = begin();
            data.writeInt(type);
            data.writeString(text);
            data.writeInt(progress);
            call(T_PROGRESS, data);
        }

        @Override
        public void onSizeCleaned(int type, int id, int subtype, long bytes) throws RemoteException {
            Parcel data = begin();
            data.writeInt(type);
            data.writeInt(id);
            data.writeInt(subtype);
            data.writeLong(bytes);
            call(T_CLEANED, data);
        }

        @Override
        public void onTrashFound(int id, int type, List<BaseTrashData> trash) throws RemoteException {
            Parcel data = begin();
            data.writeInt(id);
            data.writeInt(type);
            // writeTypedList writes each item as a Parcelable; AppTrashData lists go under their
            // own code so the receiver rebuilds them with AppTrashData's CREATOR.
            data.writeTypedList(trash);
            call(T_TRASH, data);
        }

        @Override
        public void onAppTrashFound(int id, int type, List<AppTrashData> trash) throws RemoteException {
            Parcel data = begin();
            data.writeInt(id);
            data.writeInt(type);
            data.writeTypedList(trash);
            call(T_APP_TRASH, data);
        }
    }
}
