/*
 * Dispatches binder transactions for IImageBackupService to a subclass that implements its eight
 * methods. The constructor registers this object under DESCRIPTOR, so asInterface returns it
 * directly within the same process and wraps any other binder in a Proxy. For each code,
 * onTransact checks the token and calls the method. It then writes the no-exception status,
 * followed by any result in the layout the Proxy reads.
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
 * Service side of IImageBackupService: onTransact unpacks each call in the order its Proxy writes it.
 */
public abstract class IImageBackupService$Stub extends Binder implements IImageBackupService {
    /**
     * The Proxy writes this first and enforceInterface checks it on every numbered call, so
     * changing it on only one side breaks every call.
     */
    static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.IImageBackupService";

    public IImageBackupService$Stub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    /** The local object in this process, a Proxy for another process, null for null. */
    public static IImageBackupService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        // queryLocalInterface finds the object attached in the constructor only when the binder
        // lives in this process. The instanceof check stops a different type registered under the
        // same descriptor from being cast.
        if (iin != null && iin instanceof IImageBackupService) {
            return (IImageBackupService) iin;
        }
        return new IImageBackupService$Stub$Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
        case INTERFACE_TRANSACTION:
            // Answers the platform's descriptor query without checking a token.
            reply.writeString(DESCRIPTOR);
            return true;
        case 1: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            boolean _arg1;
            // Any non-zero int decodes as true, matching the 1 or 0 the Proxy writes.
            _arg1 = data.readInt() != 0;
            this.setBackupAuto(_arg0, _arg1);
            reply.writeNoException();
            return true;
        }
        case 2: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            boolean _result = this.isBackupAuto(_arg0);
            // The status goes before the result because the Proxy calls readException before it
            // reads the result.
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            return true;
        }
        case 3: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            int _arg1;
            _arg1 = data.readInt();
            this.setNetType(_arg0, _arg1);
            reply.writeNoException();
            return true;
        }
        case 4: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            int _result = this.getNetType(_arg0);
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
        }
        case 5: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            long _result = this.getLatestWorkingTime(_arg0);
            reply.writeNoException();
            reply.writeLong(_result);
            return true;
        }
        case 6: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            BackupState _result = this.startManualBackup(_arg0);
            reply.writeNoException();
            // Writes 1 and then the object, or only 0 for null; the Proxy uses this marker to
            // decide whether to call CREATOR.
            if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
            return true;
        }
        case 7: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            this.stopManualBackup(_arg0);
            reply.writeNoException();
            return true;
        }
        case 8: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            BackupState _result = this.getManualBackupState(_arg0);
            reply.writeNoException();
            if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
            return true;
        }
        default:
            // Unknown codes go to Binder.onTransact, which returns false for codes it does not
            // handle.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
