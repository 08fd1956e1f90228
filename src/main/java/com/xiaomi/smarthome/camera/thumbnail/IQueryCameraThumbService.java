/*
 * Defines a Binder interface for fetching a Bitmap by a string key across processes. The serving
 * side subclasses Stub, whose onTransact unpacks the request, calls getThumbnail and writes a flag
 * followed by the Bitmap. Proxy is the client half: it writes the interface token and the string,
 * sends transaction 1, and reads the same flag-then-Bitmap layout back, so both sides must keep
 * that order.
 */
package com.xiaomi.smarthome.camera.thumbnail;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IQueryCameraThumbService extends IInterface {
    Bitmap getThumbnail(String str) throws RemoteException;

    public static abstract class Stub extends Binder implements IQueryCameraThumbService {
        static final int TRANSACTION_getThumbnail = 1;
        private static final String DESCRIPTOR = "com.xiaomi.smarthome.miio.camera.IQueryCameraThumbService";

        public Stub() {
            // Registers this object under the descriptor, so asInterface in the same process
            // returns it directly rather than wrapping it in a Proxy.
            attachInterface(this, "com.xiaomi.smarthome.miio.camera.IQueryCameraThumbService");
        }

        public static IQueryCameraThumbService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.xiaomi.smarthome.miio.camera.IQueryCameraThumbService");
            // A local, matching implementation is used as is; otherwise calls go through a Proxy
            // over the raw binder.
            if (iin == null || !(iin instanceof IQueryCameraThumbService)) {
                return new Proxy(obj);
            }
            return (IQueryCameraThumbService) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Throws if the parcel does not start with the matching interface token, which
                    // Proxy always writes first.
                    data.enforceInterface("com.xiaomi.smarthome.miio.camera.IQueryCameraThumbService");
                    Bitmap _result = getThumbnail(data.readString());
                    reply.writeNoException();
                    // An int flag comes before the Bitmap: 1 means a Bitmap follows and 0 means
                    // null, which matches the readInt check in Proxy.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                        return true;
                    }
                    reply.writeInt(0);
                    return true;
                // Binder's standard interface query code, answered with the descriptor string.
                case 1598968902:
                    reply.writeString("com.xiaomi.smarthome.miio.camera.IQueryCameraThumbService");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IQueryCameraThumbService {
            private IBinder remote;

            Proxy(IBinder remote2) {
                this.remote = remote2;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return "com.xiaomi.smarthome.miio.camera.IQueryCameraThumbService";
            }

            public Bitmap getThumbnail(String did) throws RemoteException {
                Bitmap _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.xiaomi.smarthome.miio.camera.IQueryCameraThumbService");
                    _data.writeString(did);
                    // Flags 0 makes this a blocking two-way call, and readException rethrows any
                    // exception the remote side reported.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = Bitmap.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
