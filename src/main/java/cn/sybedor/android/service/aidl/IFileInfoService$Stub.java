/*
 * Turns incoming binder transactions for IFileInfoService into calls on the two abstract methods
 * that a subclass implements. The constructor attaches this object under DESCRIPTOR, so callers in
 * the same process reach it directly without parcels. Both numbered codes return nothing, so their
 * reply holds only the no-exception status.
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
 * Service side of IFileInfoService: onTransact unpacks each call in the order its Proxy writes it.
 */
public abstract class IFileInfoService$Stub extends Binder implements IFileInfoService {
    /**
     * Must equal the token that callers write, or enforceInterface rejects the call.
     */
    static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.IFileInfoService";

    public IFileInfoService$Stub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    /** The local object in this process, a Proxy for another process, null for null. */
    public static IFileInfoService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin != null && iin instanceof IFileInfoService) {
            return (IFileInfoService) iin;
        }
        return new IFileInfoService$Stub$Proxy(obj);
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
            int _arg0;
            _arg0 = data.readInt();
            int _arg1;
            _arg1 = data.readInt();
            this.setPartSyncDepth(_arg0, _arg1);
            reply.writeNoException();
            return true;
        }
        case 2: {
            data.enforceInterface(DESCRIPTOR);
            int _arg0;
            _arg0 = data.readInt();
            boolean _arg1;
            // Booleans arrive as ints, and any non-zero value reads as true.
            _arg1 = data.readInt() != 0;
            boolean _arg2;
            _arg2 = data.readInt() != 0;
            boolean _arg3;
            _arg3 = data.readInt() != 0;
            this.configNetwork(_arg0, _arg1, _arg2, _arg3);
            reply.writeNoException();
            return true;
        }
        default:
            // Codes other than 1, 2 and the descriptor query go to Binder, which handles the
            // platform's own codes and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
