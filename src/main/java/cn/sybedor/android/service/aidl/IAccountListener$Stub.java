/*
 * Receives IAccountListener calls over Binder and hands them to the abstract methods a subclass
 * implements. The constructor registers this object under DESCRIPTOR, so asInterface in the same
 * process returns it as is instead of wrapping it. onTransact maps codes 1 to 4 to onLogined,
 * onLogout, onDeleteAccount and onCurrentAccountChanged, checking the interface token before
 * reading string arguments.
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
 * Service side of IAccountListener: onTransact unpacks each call in the order its Proxy writes it.
 */
public abstract class IAccountListener$Stub extends Binder implements IAccountListener {
    static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.IAccountListener";

    public IAccountListener$Stub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    /** The local object in this process, a Proxy for another process, null for null. */
    public static IAccountListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        // A local object that is not an IAccountListener falls through to a Proxy.
        if (iin != null && iin instanceof IAccountListener) {
            return (IAccountListener) iin;
        }
        return new IAccountListener$Stub$Proxy(obj);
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
        // None of these cases writes to reply, so the caller gets back neither a result nor an
        // exception status.
        case 1: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            this.onLogined(_arg0);
            return true;
        }
        case 2: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            this.onLogout(_arg0);
            return true;
        }
        case 3: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            this.onDeleteAccount(_arg0);
            return true;
        }
        case 4: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            String _arg1;
            _arg1 = data.readString();
            // _arg0 is the old account and _arg1 the new one, matching the parameter order the
            // interface declares.
            this.onCurrentAccountChanged(_arg0, _arg1);
            return true;
        }
        default:
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
