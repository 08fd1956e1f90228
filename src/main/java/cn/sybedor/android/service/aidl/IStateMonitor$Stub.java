/*
 * Receives one-way state-change notices for IStateMonitor. For code 1, onTransact checks the token
 * and reads the step string. It rebuilds the Bundle when the presence flag is nonzero, then passes
 * both to the subclass's onStateChanged without writing a reply. asInterface gives clients this
 * object locally, or an IStateMonitor$Stub$Proxy for a remote binder.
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
 * Service side of IStateMonitor: onTransact unpacks each call in the order its Proxy writes it.
 */
public abstract class IStateMonitor$Stub extends Binder implements IStateMonitor {
    static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.IStateMonitor";

    public IStateMonitor$Stub() {
        // Attaching here makes same-process lookups in asInterface return this instance.
        this.attachInterface(this, DESCRIPTOR);
    }

    /** The local object in this process, a Proxy for another process, null for null. */
    public static IStateMonitor asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin != null && iin instanceof IStateMonitor) {
            return (IStateMonitor) iin;
        }
        return new IStateMonitor$Stub$Proxy(obj);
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
            String _arg0;
            _arg0 = data.readString();
            Bundle _arg1;
            // Presence flag: any nonzero int means a Bundle follows and is read with
            // Bundle.CREATOR; 0 yields null, so implementations must accept a null state.
            _arg1 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            // No reply is written, which matches the Proxy's one-way send.
            this.onStateChanged(_arg0, _arg1);
            return true;
        }
        default:
            // Unknown codes are passed to Binder.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
