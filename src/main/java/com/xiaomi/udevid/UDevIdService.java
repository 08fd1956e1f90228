/*
 * Defines a Binder interface with one call, fetchUDevId, which passes a Bundle across processes
 * and returns a Bundle. A service extends UDevIdServiceStub and implements fetchUDevId, and
 * onTransact unpacks each incoming Parcel. Callers get a Proxy2 from asInterface, which packs the
 * request and reads the reply. Both sides must use the same descriptor and field order.
 */
package com.xiaomi.udevid;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// These class is used to implement aidl service
public interface UDevIdService extends IInterface {

    Bundle fetchUDevId(Bundle config) throws RemoteException;

    abstract class UDevIdServiceStub extends Binder implements UDevIdService {

        /**
         * The proxy writes this interface token and the stub checks it, so both ends must use this
         * exact string.
         */
        private static final String DESCRIPTOR = "com.xiaomi.udevid.IUDevIdService";

        /**
         * The proxy sends this transaction code for fetchUDevId, and onTransact switches on it.
         */
        static final int TRANSACTIAM_fetchUDevId = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /** Construct the stub and attach it to the interface. */
        public UDevIdServiceStub() {
            // Registers this object under DESCRIPTOR so that asInterface in the same process
            // returns it directly instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.xiaomi.udevid.IUDevIdService interface,
         * generating a proxy if needed.
         */
        public static UDevIdService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local match means the caller shares the process, so calls go straight to the
            // object; otherwise a Proxy2 sends them through the binder.
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof UDevIdService))) {
                return ((UDevIdService) iin);
            }
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTIAM_fetchUDevId: {
                    // Throws if the data does not begin with the matching interface token.
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0;
                    // A leading int says whether a Bundle follows, and 0 means null, so a null
                    // request reaches fetchUDevId as null.
                    if ((0 != data.readInt())) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    Bundle _result = this.fetchUDevId(_arg0);
                    // Writes the no-exception marker before the result, matching readException on
                    // the proxy side.
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy2 implements UDevIdService {
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public Bundle fetchUDevId(Bundle request) throws RemoteException {
                // Both parcels come from the pool, and the finally block returns them even if the
                // transaction throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((request != null)) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // With flags 0 the call blocks until the remote side has filled the reply
                    // parcel.
                    mRemote.transact(UDevIdService.UDevIdServiceStub.TRANSACTIAM_fetchUDevId, _data, _reply, 0);
                    // Rethrows any exception the remote side recorded, before the result is read.
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
