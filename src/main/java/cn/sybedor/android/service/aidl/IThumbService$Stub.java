/*
 * Receives binder calls for IThumbService and dispatches five codes to the implementing subclass.
 * Codes 1 to 3 pass configuration values, code 4 returns a string from fetchThumb, and code 5
 * starts loadThumb with an optional Bundle and an ICallback. Only code 4 writes a reply; the
 * others return after the call with nothing written, which is the shape of one-way calls. Each
 * handler checks the interface token and reads the arguments in the order the caller wrote them.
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
 * Service side of IThumbService: onTransact unpacks each call in the order its Proxy writes it.
 */
public abstract class IThumbService$Stub extends Binder implements IThumbService {
    static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.IThumbService";

    public IThumbService$Stub() {
        // Attaching under DESCRIPTOR lets asInterface return this object directly to callers in
        // the same process.
        this.attachInterface(this, DESCRIPTOR);
    }

    /** The local object in this process, a Proxy for another process, null for null. */
    public static IThumbService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin != null && iin instanceof IThumbService) {
            return (IThumbService) iin;
        }
        return new IThumbService$Stub$Proxy(obj);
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
            boolean _arg0;
            // A boolean decoded as nonzero comes first, then a long and an int; the three reads
            // must stay in this order.
            _arg0 = data.readInt() != 0;
            long _arg1;
            _arg1 = data.readLong();
            int _arg2;
            _arg2 = data.readInt();
            // No reply is written for codes 1 to 3, so callers get neither a status nor an
            // exception back from them.
            this.configCacheSize(_arg0, _arg1, _arg2);
            return true;
        }
        // Code 2 reads two ints, and code 3 below has the same layout.
        case 2: {
            data.enforceInterface(DESCRIPTOR);
            int _arg0;
            _arg0 = data.readInt();
            int _arg1;
            _arg1 = data.readInt();
            this.configDefaultThumbSize(_arg0, _arg1);
            return true;
        }
        case 3: {
            data.enforceInterface(DESCRIPTOR);
            int _arg0;
            _arg0 = data.readInt();
            int _arg1;
            _arg1 = data.readInt();
            this.configNetwork(_arg0, _arg1);
            return true;
        }
        case 4: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            String _arg1;
            _arg1 = data.readString();
            String _arg2;
            _arg2 = data.readString();
            int _arg3;
            _arg3 = data.readInt();
            int _arg4;
            _arg4 = data.readInt();
            // Three strings come first, then two ints. Swapping the int reads would silently
            // exchange those two arguments.
            String _result = this.fetchThumb(_arg0, _arg1, _arg2, _arg3, _arg4);
            reply.writeNoException();
            // The result string follows the no-exception marker, and writeString also accepts
            // null.
            reply.writeString(_result);
            return true;
        }
        case 5: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            String _arg1;
            _arg1 = data.readString();
            String _arg2;
            _arg2 = data.readString();
            int _arg3;
            _arg3 = data.readInt();
            int _arg4;
            _arg4 = data.readInt();
            Bundle _arg5;
            // The same presence-flag scheme is used here: nonzero means a Bundle follows, and 0
            // gives null.
            _arg5 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            ICallback _arg6;
            // loadThumb returns nothing and this code writes no reply, so the callback binder is
            // the one item in the parcel that leads back to the caller.
            _arg6 = ICallback$Stub.asInterface(data.readStrongBinder());
            this.loadThumb(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
            return true;
        }
        default:
            // Codes outside 1 to 5 are handed to Binder, which returns false for ones it does not
            // recognise.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
