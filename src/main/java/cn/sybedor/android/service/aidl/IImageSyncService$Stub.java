/*
 * Receives binder transactions for IImageSyncService, forwards each one to the matching abstract
 * method of a subclass, and writes the outcome back. The constructor attaches this object under
 * DESCRIPTOR, so asInterface returns it unchanged for callers in the same process and wraps remote
 * binders in a Proxy. Codes 1 to 15 each check the token and read the account string before their
 * other arguments. Each numbered case writes the no-exception status first, then the result if the
 * method has one.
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
 * Service side of IImageSyncService: onTransact unpacks each call in the order its Proxy writes it.
 */
public abstract class IImageSyncService$Stub extends Binder implements IImageSyncService {
    /**
     * The token that every Proxy call writes first and that each numbered case checks.
     */
    static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.IImageSyncService";

    public IImageSyncService$Stub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    /** The local object in this process, a Proxy for another process, null for null. */
    public static IImageSyncService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        // Only a binder from this process returns the attached object. A remote binder yields null
        // here and falls through to a new Proxy.
        if (iin != null && iin instanceof IImageSyncService) {
            return (IImageSyncService) iin;
        }
        return new IImageSyncService$Stub$Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
        case INTERFACE_TRANSACTION:
            // Answers the descriptor query without checking a token.
            reply.writeString(DESCRIPTOR);
            return true;
        case 1: {
            // Rejects the call if the token the caller wrote does not equal DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            ISyncOperationCallback _arg1;
            // A null binder gives a null callback. Otherwise asInterface returns either a local
            // callback object or a proxy that calls back into the client's process.
            _arg1 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            this.regProgressReceiver(_arg0, _arg1);
            // Must come before any result, because the Proxy checks the status first.
            reply.writeNoException();
            return true;
        }
        case 2: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            ISyncOperationCallback _arg1;
            _arg1 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            boolean _result = this.unregProgressReceiver(_arg0, _arg1);
            reply.writeNoException();
            // Encodes the result as 1 or 0 for the Proxy's != 0 check.
            reply.writeInt(_result ? 1 : 0);
            return true;
        }
        case 3: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            ISyncOperationCallback _arg1;
            _arg1 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            // The long from the method is sent back as it is; this Stub neither checks nor keeps
            // it.
            long _result = this.getImageSyncStatusAsync(_arg0, _arg1);
            reply.writeNoException();
            reply.writeLong(_result);
            return true;
        }
        case 4: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            ISyncOperationCallback _arg1;
            _arg1 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            long _result = this.uploadLocalDiffImageAsync(_arg0, _arg1);
            reply.writeNoException();
            reply.writeLong(_result);
            return true;
        }
        case 5: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            boolean _arg1;
            _arg1 = data.readInt() != 0;
            this.setBackupAutomatically(_arg0, _arg1);
            reply.writeNoException();
            return true;
        }
        case 6: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            boolean _result = this.isBackupAutomatically(_arg0);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            return true;
        }
        case 7: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            boolean _arg1;
            _arg1 = data.readInt() != 0;
            this.setBackupWifiOnly(_arg0, _arg1);
            reply.writeNoException();
            return true;
        }
        case 8: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            boolean _result = this.isBackupWifiOnly(_arg0);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            return true;
        }
        case 9: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            String[] _arg1;
            // createStringArray returns null if the Proxy wrote a null array.
            _arg1 = data.createStringArray();
            this.setBackupExcludedFolders(_arg0, _arg1);
            reply.writeNoException();
            return true;
        }
        case 10: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            String[] _result = this.getBackupExcludedFolders(_arg0);
            reply.writeNoException();
            // writeStringArray also accepts a null result, which the Proxy reads back as null.
            reply.writeStringArray(_result);
            return true;
        }
        case 11: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            ISyncOperationCallback _arg1;
            _arg1 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            long _result = this.getGallaryFoldersAsync(_arg0, _arg1);
            reply.writeNoException();
            reply.writeLong(_result);
            return true;
        }
        case 12: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            long _result = this.getLastSyncTime(_arg0);
            reply.writeNoException();
            reply.writeLong(_result);
            return true;
        }
        case 13: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            ISyncOperationCallback _arg1;
            _arg1 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            this.getCurrentWorkingStatus(_arg0, _arg1);
            reply.writeNoException();
            return true;
        }
        case 14: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            long _arg1;
            // Reads the operation id as a long, matching the writeLong in the Proxy.
            _arg1 = data.readLong();
            this.cancel(_arg0, _arg1);
            reply.writeNoException();
            return true;
        }
        case 15: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            String _result = this.getRemoteFolder(_arg0);
            reply.writeNoException();
            // A null String is written and read back as null.
            reply.writeString(_result);
            return true;
        }
        default:
            // Unknown codes go to Binder.onTransact, which returns false for codes it does not
            // handle.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
