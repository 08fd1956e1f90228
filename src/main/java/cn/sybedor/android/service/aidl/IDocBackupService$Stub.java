/*
 * Service-side half of the backup Binder interface: a service extends this class, implements the
 * IDocBackupService methods and hands the object out as its IBinder. Each incoming call reaches
 * onTransact, which picks the method by code and checks the interface token. It then reads
 * arguments in the order the proxy wrote them, calls the implementation and writes any result into
 * the reply. asInterface turns a received IBinder back into an IDocBackupService, either the local
 * object or a proxy.
 */
package cn.sybedor.android.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class IDocBackupService$Stub extends Binder implements
		IDocBackupService {
	private static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.IDocBackupService";
	/**
	 * The proxy uses these same codes. They count up from FIRST_CALL_TRANSACTION, so inserting or
	 * reordering one shifts the number of every later method, and both sides must change together.
	 */
	static final int TRANSACTION_setBackupAuto = IBinder.FIRST_CALL_TRANSACTION;
	static final int TRANSACTION_isBackupAuto = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_setNetType = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_getNetType = IBinder.FIRST_CALL_TRANSACTION + 3;
	static final int TRANSACTION_getLatestWorkingTime = IBinder.FIRST_CALL_TRANSACTION + 4;
	static final int TRANSACTION_startManualBackup = IBinder.FIRST_CALL_TRANSACTION + 5;
	static final int TRANSACTION_stopManualBackup = IBinder.FIRST_CALL_TRANSACTION + 6;
	static final int TRANSACTION_getManualBackupState = IBinder.FIRST_CALL_TRANSACTION + 7;

	public IDocBackupService$Stub() {
		// Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface find it
		// when caller and service share a process.
		this.attachInterface(this, DESCRIPTOR);
	}

	public static IDocBackupService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		// A local object is returned as is, so calls run directly without parceling; any other
		// binder is wrapped in a proxy that marshals each call.
		if (((iin != null) && (iin instanceof IDocBackupService))) {
			return ((IDocBackupService) iin);
		}
		return new IDocBackupService$Stub$Proxy(obj);
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		boolean result = true;
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			break;
		}

		case TRANSACTION_setBackupAuto: {
			// Throws SecurityException when the caller's token differs, before any argument is
			// read.
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			boolean _arg1 = (0 != data.readInt());
			// One-way calls write nothing to the reply, matching the proxy, which passes no reply
			// parcel for them.
			this.setBackupAuto(_arg0, _arg1);
			break;
		}

		case TRANSACTION_isBackupAuto: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			boolean _result = this.isBackupAuto(_arg0);
			// Written before the result so that the proxy's readException finds the header it
			// expects.
			reply.writeNoException();
			reply.writeInt(_result ? 1 : 0);
			break;
		}

		case TRANSACTION_setNetType: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			int _arg1 = data.readInt();
			this.setNetType(_arg0, _arg1);
			break;
		}

		case TRANSACTION_getNetType: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			int _result = this.getNetType(_arg0);
			reply.writeNoException();
			reply.writeInt(_result);
			break;
		}

		case TRANSACTION_getLatestWorkingTime: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			long _result = this.getLatestWorkingTime(_arg0);
			reply.writeNoException();
			reply.writeLong(_result);
			break;
		}

		case TRANSACTION_startManualBackup: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			BackupState _result = this.startManualBackup(_arg0);
			reply.writeNoException();
			// A null result goes out as a single 0; otherwise the Stub writes 1 followed by the
			// BackupState itself, mirroring the proxy's presence-flag read.
			if (_result != null) {
				reply.writeInt(1);
				_result.writeToParcel(reply,
						Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else
				reply.writeInt(0);
			break;
		}

		case TRANSACTION_stopManualBackup: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			this.stopManualBackup(_arg0);
			break;
		}

		case TRANSACTION_getManualBackupState: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			BackupState _result = this.getManualBackupState(_arg0);
			reply.writeNoException();
			if (_result != null) {
				reply.writeInt(1);
				_result.writeToParcel(reply,
						Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else
				reply.writeInt(0);
			break;
		}

		default:
			// Any other code goes to Binder's own handling, whose return value is passed back.
			result = super.onTransact(code, data, reply, flags);
		}
		return result;
	}
}
