/*
 * Receives IContactSyncService calls on the service side of a binder and dispatches them to the
 * abstract methods a concrete subclass implements. The constructor registers the object under
 * DESCRIPTOR, so asInterface given this binder in the same process returns the object itself
 * instead of a Proxy. For each incoming transaction, onTransact checks the interface token and
 * reads the arguments in the order IContactSyncService$Stub$Proxy wrote them. It then calls the
 * matching method and writes a no-exception header followed by any result. Codes 1 to 31 form the
 * contract with the Proxy, and other codes go to Binder's own handling.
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
 * Service side of IContactSyncService: onTransact unpacks each call in the order its Proxy writes it.
 */
public abstract class IContactSyncService$Stub extends Binder implements IContactSyncService {
    /**
     * The Proxy writes this token first in every request, and enforceInterface checks incoming
     * requests against it. asInterface also uses it as the lookup key for a local object.
     */
    static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.IContactSyncService";

    /**
     * attachInterface makes queryLocalInterface(DESCRIPTOR) on this binder return this object,
     * which lets asInterface skip the Proxy for callers in the same process.
     */
    public IContactSyncService$Stub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    /** The local object in this process, a Proxy for another process, null for null. */
    public static IContactSyncService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        // queryLocalInterface finds an object only if one was attached under this exact
        // descriptor. The instanceof check keeps an object attached under the same string but of
        // another type from being cast.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin != null && iin instanceof IContactSyncService) {
            return (IContactSyncService) iin;
        }
        // Any other binder is wrapped, so every call on the result becomes a transaction. A new
        // Proxy is built on each call, with no caching.
        return new IContactSyncService$Stub$Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        // The Stub is itself the Binder, so it returns itself; a Proxy wrapping this binder in
        // another process reaches onTransact below.
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
        case INTERFACE_TRANSACTION:
            // Answered before any enforceInterface, because this query carries no token to check.
            reply.writeString(DESCRIPTOR);
            return true;
        case 1: {
            // A token other than DESCRIPTOR makes enforceInterface throw before any argument is
            // read, so no service method runs.
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            ISyncOperationCallback _arg1;
            // The callback arrives as a bare binder, and ISyncOperationCallback$Stub.asInterface
            // turns it into the object handed to the service method.
            _arg1 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            this.regProgressReceiver(_arg0, _arg1);
            // Written only after the method returns normally; the Proxy's readException consumes
            // this header before reading a result, so any result must follow it.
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
            // Sent as 1 or 0 to match the Proxy's readInt() != 0.
            reply.writeInt(_result ? 1 : 0);
            return true;
        }
        case 3: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            ISyncOperationCallback _arg1;
            _arg1 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            this.getCurrentWorkingStatus(_arg0, _arg1);
            reply.writeNoException();
            return true;
        }
        case 4: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            ISyncOperationCallback _arg1;
            _arg1 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            long _result = this.getSyncStatusAsync(_arg0, _arg1);
            reply.writeNoException();
            // The long goes after the exception header, where the Proxy's readLong expects it.
            reply.writeLong(_result);
            return true;
        }
        case 5: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            boolean _arg1;
            // Any nonzero int counts as true, so the Proxy's 1 gives true and its 0 gives false.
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
            long _arg1;
            // Read as a full long, matching the Proxy's writeLong, so task values keep all 64
            // bits.
            _arg1 = data.readLong();
            this.cancel(_arg0, _arg1);
            reply.writeNoException();
            return true;
        }
        case 10: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            long _result = this.getLastSyncTime(_arg0);
            reply.writeNoException();
            reply.writeLong(_result);
            return true;
        }
        case 11: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            ISyncOperationCallback _arg1;
            _arg1 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            long _result = this.getLocalDiffContactAsync(_arg0, _arg1);
            reply.writeNoException();
            reply.writeLong(_result);
            return true;
        }
        case 12: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            ISyncOperationCallback _arg1;
            _arg1 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            long _result = this.getLocalFullContactAsync(_arg0, _arg1);
            reply.writeNoException();
            reply.writeLong(_result);
            return true;
        }
        case 13: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            // No callback and no result for this code, so the reply holds only the exception
            // header.
            this.beginCloudPaging(_arg0);
            reply.writeNoException();
            return true;
        }
        case 14: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            this.beginLocalPaging(_arg0);
            reply.writeNoException();
            return true;
        }
        case 15: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            ISyncOperationCallback _arg1;
            _arg1 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            long _result = this.getCloudDiffContactAsync(_arg0, _arg1);
            reply.writeNoException();
            reply.writeLong(_result);
            return true;
        }
        case 16: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            ISyncOperationCallback _arg1;
            _arg1 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            long _result = this.getCloudNewestContactAsync(_arg0, _arg1);
            reply.writeNoException();
            reply.writeLong(_result);
            return true;
        }
        case 17: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            ISyncOperationCallback _arg1;
            _arg1 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            long _result = this.getCloudDeletedContactAsync(_arg0, _arg1);
            reply.writeNoException();
            reply.writeLong(_result);
            return true;
        }
        case 18: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            ISyncOperationCallback _arg1;
            _arg1 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            long _result = this.getCloudDeletedContactCountAsync(_arg0, _arg1);
            reply.writeNoException();
            reply.writeLong(_result);
            return true;
        }
        case 19: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            ISyncOperationCallback _arg1;
            _arg1 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            long _result = this.getCloudFullContactCountAsync(_arg0, _arg1);
            reply.writeNoException();
            reply.writeLong(_result);
            return true;
        }
        case 20: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            ISyncOperationCallback _arg1;
            _arg1 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            long _result = this.getCloudDiffContactCountAsync(_arg0, _arg1);
            reply.writeNoException();
            reply.writeLong(_result);
            return true;
        }
        case 21: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            ISyncOperationCallback _arg1;
            _arg1 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            long _result = this.getLocalDiffContactCountAsync(_arg0, _arg1);
            reply.writeNoException();
            reply.writeLong(_result);
            return true;
        }
        case 22: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            ISyncOperationCallback _arg1;
            _arg1 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            long _result = this.getLocalFullContactCountAsync(_arg0, _arg1);
            reply.writeNoException();
            reply.writeLong(_result);
            return true;
        }
        case 23: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            int _arg1;
            // rule is read before the callback because the Proxy writes it in that position;
            // reading the binder first would consume the int's bytes.
            _arg1 = data.readInt();
            ISyncOperationCallback _arg2;
            _arg2 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            long _result = this.mergeContactsAsync(_arg0, _arg1, _arg2);
            reply.writeNoException();
            reply.writeLong(_result);
            return true;
        }
        case 24: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            ISyncOperationCallback _arg1;
            _arg1 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            long _result = this.getConflictedContactAsync(_arg0, _arg1);
            reply.writeNoException();
            reply.writeLong(_result);
            return true;
        }
        case 25: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            Bundle _arg1;
            // The presence flag decides whether a Bundle follows. A 0 yields null without reading
            // further bundle data; otherwise Bundle.CREATOR reads the bundle the Proxy wrote with
            // writeToParcel.
            _arg1 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            ISyncOperationCallback _arg2;
            _arg2 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            long _result = this.importConflictedPersonAsync(_arg0, _arg1, _arg2);
            reply.writeNoException();
            reply.writeLong(_result);
            return true;
        }
        case 26: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            Bundle _arg1;
            // Same nullable-Bundle decoding as code 25; with no callback and no result, the reply
            // carries only the exception header.
            _arg1 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            this.cancelConflictedPerson(_arg0, _arg1);
            reply.writeNoException();
            return true;
        }
        case 27: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            ISyncOperationCallback _arg1;
            _arg1 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            long _result = this.getRecordsAsync(_arg0, _arg1);
            reply.writeNoException();
            reply.writeLong(_result);
            return true;
        }
        case 28: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            String _arg1;
            // The second string is the record id, and only its position separates it from the
            // account.
            _arg1 = data.readString();
            ISyncOperationCallback _arg2;
            _arg2 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            long _result = this.recoveryToRecordAsync(_arg0, _arg1, _arg2);
            reply.writeNoException();
            reply.writeLong(_result);
            return true;
        }
        case 29: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            Bundle _arg1;
            // Decoded exactly like code 25: a presence flag, an optional Bundle, then the callback
            // binder.
            _arg1 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            ISyncOperationCallback _arg2;
            _arg2 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            long _result = this.recoveryDeletedContactsAsync(_arg0, _arg1, _arg2);
            reply.writeNoException();
            reply.writeLong(_result);
            return true;
        }
        case 30: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            ISyncOperationCallback _arg1;
            _arg1 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            // Codes 30 and 31 read the same arguments and differ only in which service method
            // receives them.
            long _result = this.deleteCloudContactsAsync(_arg0, _arg1);
            reply.writeNoException();
            reply.writeLong(_result);
            return true;
        }
        case 31: {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            ISyncOperationCallback _arg1;
            _arg1 = ISyncOperationCallback$Stub.asInterface(data.readStrongBinder());
            long _result = this.deleteLocalContactsAsync(_arg0, _arg1);
            reply.writeNoException();
            reply.writeLong(_result);
            return true;
        }
        default:
            // Codes not listed here, other than INTERFACE_TRANSACTION, go to Binder.onTransact.
            // That method handles the platform's own transaction codes and returns false for
            // unknown ones, so a code above 31 runs no service method.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
