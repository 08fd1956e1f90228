/*
 * Receives one-way completion notices for ISyncOperationCallback. For code 1, onTransact checks
 * the token, reads the Bundle presence flag, and rebuilds the Bundle only when that flag is
 * nonzero. It then calls the subclass's complete and writes nothing to reply. asInterface hands
 * out this object in-process, or an ISyncOperationCallback$Stub$Proxy around a remote binder.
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
 * Service side of ISyncOperationCallback: onTransact unpacks each call in the order its Proxy writes it.
 */
public abstract class ISyncOperationCallback$Stub extends Binder implements ISyncOperationCallback {
    static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.ISyncOperationCallback";

    public ISyncOperationCallback$Stub() {
        // This registration is what queryLocalInterface finds in asInterface.
        this.attachInterface(this, DESCRIPTOR);
    }

    /** The local object in this process, a Proxy for another process, null for null. */
    public static ISyncOperationCallback asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin != null && iin instanceof ISyncOperationCallback) {
            return (ISyncOperationCallback) iin;
        }
        return new ISyncOperationCallback$Stub$Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
        case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            return true;
        case 1: {
            data.enforceInterface(DESCRIPTOR);
            Bundle _arg0;
            // A nonzero flag means a Bundle follows; 0 gives null, so complete must handle a null
            // result.
            _arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            // No reply is written, since the sender uses a one-way call.
            this.complete(_arg0);
            return true;
        }
        default:
            // Other codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
