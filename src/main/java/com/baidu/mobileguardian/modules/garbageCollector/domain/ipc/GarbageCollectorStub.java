/*
 * Carries IGarbageCollector calls over Binder: a service subclasses this stub and implements
 * start, stop and isRunning, and onTransact unpacks each incoming parcel and calls them. Clients
 * get an IGarbageCollector from asInterface, which is the stub itself in the same process and
 * otherwise a Proxy that writes the matching parcels. Each call's code, argument order and
 * argument types must match between Proxy and onTransact.
 */
package com.baidu.mobileguardian.modules.garbageCollector.domain.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of {@link IGarbageCollector}; asInterface gives the proxy in a client's process.
 */
public abstract class GarbageCollectorStub extends Binder implements IGarbageCollector {
    static final String DESCRIPTOR = "com.baidu.mobileguardian.modules.garbageCollector.domain.ipc.IGarbageCollector";
    /**
     * start, stop and isRunning take the first three user transaction codes; Proxy and onTransact
     * share these constants.
     */
    static final int T_START = FIRST_CALL_TRANSACTION;
    static final int T_STOP = FIRST_CALL_TRANSACTION + 1;
    static final int T_RUNNING = FIRST_CALL_TRANSACTION + 2;

    public GarbageCollectorStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IGarbageCollector asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // queryLocalInterface finds the stub only when it lives in this process, so local calls
        // skip parcelling altogether.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IGarbageCollector) {
            return (IGarbageCollector) local;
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
                // Binder's interface query is answered with the descriptor, with no token check.
                reply.writeString(DESCRIPTOR);
                return true;
            case T_START:
                // enforceInterface checks the token the Proxy wrote; the reads then follow the
                // write order, type and then the listener binder, wrapped through
                // RemoteProgressListenerStub.asInterface, so a null binder gives a null listener.
                data.enforceInterface(DESCRIPTOR);
                start(data.readInt(), RemoteProgressListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case T_STOP:
                data.enforceInterface(DESCRIPTOR);
                stop(data.readInt());
                reply.writeNoException();
                return true;
            case T_RUNNING:
                data.enforceInterface(DESCRIPTOR);
                boolean running = isRunning();
                reply.writeNoException();
                // The boolean travels as an int, 1 or 0, after the no-exception marker; the Proxy
                // reads the marker first, then the int.
                reply.writeInt(running ? 1 : 0);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    private static class Proxy implements IGarbageCollector {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void start(int type, IRemoteProgressListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(type);
                data.writeStrongBinder(listener == null ? null : listener.asBinder());
                remote.transact(T_START, data, reply, 0);
                // readException rethrows an exception the service side wrote into the reply; the
                // finally block recycles both parcels either way.
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void stop(int id) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(id);
                remote.transact(T_STOP, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean isRunning() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(T_RUNNING, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
