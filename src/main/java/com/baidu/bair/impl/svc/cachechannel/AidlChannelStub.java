/*
 * Binder stub and proxy for IAidlChannel with one transaction, send. The proxy writes the
 * interface token, a presence flag (1 or 0) and the parcelled request; onTransact checks the
 * token, reads the same layout, calls the subclass's send and writes an exception header and then
 * the id. Both sides must keep this field order.
 */
package com.baidu.bair.impl.svc.cachechannel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of {@link IAidlChannel}; asInterface gives the proxy in the client's process.
 */
public abstract class AidlChannelStub extends Binder implements IAidlChannel {
    /**
     * Both sides must use the same descriptor; enforceInterface throws SecurityException when the
     * token differs.
     */
    private static final String DESCRIPTOR = "com.baidu.bair.impl.svc.cachechannel.IAidlChannel";
    static final int TRANSACTION_send = IBinder.FIRST_CALL_TRANSACTION;

    public AidlChannelStub() {
        // attachInterface lets queryLocalInterface return this object to callers in the same
        // process.
        attachInterface(this, DESCRIPTOR);
    }

    public static IAidlChannel asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // In the same process the stub itself is returned, so send receives the caller's own
        // request object without parcelling.
        if (local instanceof IAidlChannel) {
            return (IAidlChannel) local;
        }
        return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Answers the interface-descriptor query with the descriptor string.
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        if (code == TRANSACTION_send) {
            data.enforceInterface(DESCRIPTOR);
            // Flag 0 stands for a null request; flag 1 is followed by the request's parcel data.
            BpcRequest request = data.readInt() != 0 ? BpcRequest.CREATOR.createFromParcel(data) : null;
            String id = send(request);
            reply.writeNoException();
            reply.writeString(id);
            return true;
        }
        // Any other code goes to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements IAidlChannel {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public String send(BpcRequest request) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                if (request != null) {
                    data.writeInt(1);
                    request.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                remote.transact(TRANSACTION_send, data, reply, 0);
                // readException rethrows an exception that the stub wrote in place of the
                // no-exception header.
                reply.readException();
                return reply.readString();
            } finally {
                // Both parcels are recycled even when transact throws.
                reply.recycle();
                data.recycle();
            }
        }
    }
}
