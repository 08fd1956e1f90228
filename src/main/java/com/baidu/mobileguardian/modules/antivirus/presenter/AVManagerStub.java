/*
 * Binder stub and client proxy for IAVManager. asInterface hands a caller the local object when
 * the binder lives in its own process; otherwise it returns a Proxy that packs each call into a
 * Parcel for onTransact here to unpack. Both sides must use the same transaction codes and write
 * and read the arguments in the same order.
 */
package com.baidu.mobileguardian.modules.antivirus.presenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder side of {@link IAVManager}; asInterface gives the proxy in a client's process.
 */
public abstract class AVManagerStub extends Binder implements IAVManager {
    static final String DESCRIPTOR = "com.baidu.mobileguardian.modules.antivirus.presenter.IAVManager";
    /**
     * Each code must match on both sides: startScanList uses FIRST_CALL_TRANSACTION and resumeScan
     * uses the next value.
     */
    static final int TRANSACTION_startScanList = FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_resumeScan = FIRST_CALL_TRANSACTION + 1;

    public AVManagerStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IAVManager asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A non-null local interface means the caller shares the service's process, so calls go
        // straight to the object without any parcelling.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IAVManager) {
            return (IAVManager) local;
        }
        return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Answers the framework's descriptor query without checking an interface token.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_startScanList: {
                // Reads the list, the observer's binder and scanType in the order
                // Proxy.startScanList writes them. The observer comes back wrapped for calling, or
                // as null if none was sent.
                data.enforceInterface(DESCRIPTOR);
                List<String> packages = data.createStringArrayList();
                ScanObserver observer = ScanObserver.Stub.asInterface(data.readStrongBinder());
                int result = startScanList(packages, observer, data.readInt());
                // The no-exception marker must come before the result, so that the proxy's
                // readException consumes it before readInt.
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_resumeScan:
                data.enforceInterface(DESCRIPTOR);
                resumeScan(data.readInt());
                reply.writeNoException();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    private static class Proxy implements IAVManager {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public int startScanList(List<String> packageNames, ScanObserver observer, int scanType) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStringList(packageNames);
                data.writeStrongBinder(observer == null ? null : observer.asBinder());
                data.writeInt(scanType);
                // Flags 0 make this a blocking call: it returns only after the service's
                // startScanList returns. With AVServiceStub, that means the caller's thread waits
                // for the whole scan.
                remote.transact(TRANSACTION_startScanList, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                // Both parcels go back to the pool even when transact or readException throws.
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void resumeScan(int taskId) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(taskId);
                remote.transact(TRANSACTION_resumeScan, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
