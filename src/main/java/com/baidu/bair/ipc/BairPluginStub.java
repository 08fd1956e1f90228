/*
 * Binder plumbing for the BootstrapBaseActivity interface and its single call, terminate. The stub
 * attaches itself under DESCRIPTOR, so asInterface returns the object itself within the same
 * process. Across processes, asInterface wraps the binder in a Proxy that writes the interface
 * token, transacts TRANSACTION_terminate and rethrows any exception sent back. On the receiving
 * side, onTransact checks the token, runs the subclass's terminate and writes a no-exception
 * reply.
 */
package com.baidu.bair.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of {@link BootstrapBaseActivity}; asInterface gives the proxy in the caller's process.
 */
public abstract class BairPluginStub extends Binder implements BootstrapBaseActivity {
    /**
     * Both the proxy and the stub write and check this exact token, so the two processes must
     * agree on the string.
     */
    private static final String DESCRIPTOR = "com.baidu.bair.ipc.BootstrapBaseActivity";
    static final int TRANSACTION_terminate = IBinder.FIRST_CALL_TRANSACTION;

    public BairPluginStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static BootstrapBaseActivity asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A binder living in this process returns the interface attached in the constructor, which
        // avoids a parcel round trip.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof BootstrapBaseActivity) {
            return (BootstrapBaseActivity) local;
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
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_terminate:
                // Rejects a parcel whose interface token is not DESCRIPTOR before terminate runs.
                data.enforceInterface(DESCRIPTOR);
                terminate();
                reply.writeNoException();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    private static class Proxy implements BootstrapBaseActivity {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void terminate() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_terminate, data, reply, 0);
                // Rethrows, in the caller, an exception the remote side wrote into the reply.
                reply.readException();
            } finally {
                // Recycling in finally returns both parcels to the pool even when transact throws.
                reply.recycle();
                data.recycle();
            }
        }
    }
}
