/*
 * Receives binder calls for IMicroShareService and turns each into a call on the subclass that
 * implements its seven abstract methods. onTransact switches on the transaction code, checks the
 * interface token and reads the arguments in the fixed order the caller wrote them. It turns the
 * strong-binder argument into an ICallback, then writes back a no-exception marker followed by the
 * int result. asInterface is the entry point for clients: inside the same process it returns this
 * object, and otherwise it wraps the foreign binder in a Proxy.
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
 * Service side of IMicroShareService: onTransact unpacks each call in the order its Proxy writes it.
 */
public abstract class IMicroShareService$Stub extends Binder implements IMicroShareService {
    /**
     * This is the interface token. The caller writes it first in every parcel, onTransact checks
     * it, and attachInterface registers this object under it.
     */
    static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.IMicroShareService";

    public IMicroShareService$Stub() {
        // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface hand back
        // this very instance, with no parcels, when caller and service share a process.
        this.attachInterface(this, DESCRIPTOR);
    }

    /** The local object in this process, a Proxy for another process, null for null. */
    public static IMicroShareService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        // An object is returned directly only if it really implements IMicroShareService; anything
        // else falls through to a Proxy.
        if (iin != null && iin instanceof IMicroShareService) {
            return (IMicroShareService) iin;
        }
        return new IMicroShareService$Stub$Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
        // Answers the descriptor query without any token check.
        case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            return true;
        case 1: {
            // Throws SecurityException if the parcel's token is not DESCRIPTOR, before any
            // argument is read.
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            String _arg1;
            _arg1 = data.readString();
            String _arg2;
            _arg2 = data.readString();
            String _arg3;
            _arg3 = data.readString();
            String _arg4;
            _arg4 = data.readString();
            ICallback _arg5;
            // The callback travels as a strong binder, not as plain data, so calls made on it go
            // back to the caller's side.
            _arg5 = ICallback$Stub.asInterface(data.readStrongBinder());
            int _result = this.createArticle(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
            // The no-exception marker must come before the result because the reading side expects
            // it first. Returning true tells Binder the code was handled.
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
        }
        // Code 2 reads the width as an int between the two strings.
        case 2: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            int _arg1;
            _arg1 = data.readInt();
            String _arg2;
            _arg2 = data.readString();
            ICallback _arg3;
            _arg3 = ICallback$Stub.asInterface(data.readStrongBinder());
            int _result = this.getImageStub(_arg0, _arg1, _arg2, _arg3);
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
        }
        // Code 3 has the same layout as code 1, five strings then a callback, but here width and
        // height are strings.
        case 3: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            String _arg1;
            _arg1 = data.readString();
            String _arg2;
            _arg2 = data.readString();
            String _arg3;
            _arg3 = data.readString();
            String _arg4;
            _arg4 = data.readString();
            ICallback _arg5;
            _arg5 = ICallback$Stub.asInterface(data.readStrongBinder());
            int _result = this.uploadImage(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
        }
        // Codes 4, 5 and 7 share the layout string, int, callback and differ only in the method
        // they call.
        case 4: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            int _arg1;
            _arg1 = data.readInt();
            ICallback _arg2;
            _arg2 = ICallback$Stub.asInterface(data.readStrongBinder());
            int _result = this.publishArticle(_arg0, _arg1, _arg2);
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
        }
        case 5: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            int _arg1;
            _arg1 = data.readInt();
            ICallback _arg2;
            _arg2 = ICallback$Stub.asInterface(data.readStrongBinder());
            int _result = this.deleteArticle(_arg0, _arg1, _arg2);
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
        }
        // Code 6 reads two ints, offset and then count. Swapping these reads would swap the
        // arguments without any error.
        case 6: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            int _arg1;
            _arg1 = data.readInt();
            int _arg2;
            _arg2 = data.readInt();
            ICallback _arg3;
            _arg3 = ICallback$Stub.asInterface(data.readStrongBinder());
            int _result = this.getArticles(_arg0, _arg1, _arg2, _arg3);
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
        }
        case 7: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            int _arg1;
            _arg1 = data.readInt();
            ICallback _arg2;
            _arg2 = ICallback$Stub.asInterface(data.readStrongBinder());
            int _result = this.getArticle(_arg0, _arg1, _arg2);
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
        }
        // Any other code goes to Binder's own onTransact, which handles its system codes and
        // returns false for unknown ones.
        default:
            return super.onTransact(code, data, reply, flags);
        }
    }
}
