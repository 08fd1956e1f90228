/*
 * Service-side Binder base for the music backup interface: a subclass supplies the eight
 * IMusicBackupService methods, and onTransact maps codes FIRST_CALL_TRANSACTION through
 * FIRST_CALL_TRANSACTION + 7 to them in the order the proxy uses. asInterface returns this object
 * itself to callers in its own process and an IMusicBackupService$Stub$Proxy for any other binder.
 */
package cn.sybedor.android.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class IMusicBackupService$Stub extends Binder implements
		IMusicBackupService {
	private static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.IMusicBackupService";;

	public IMusicBackupService$Stub() {
		// Attaching under DESCRIPTOR is what lets queryLocalInterface find this object, so local
		// callers skip Parcel marshalling.
		this.attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Cast an IBinder object into an IMusicBackupService interface, generating
	 * a proxy if needed.
	 */
	public static IMusicBackupService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		// The instanceof test makes sure the local object can be cast before it is returned.
		if (iin != null && iin instanceof IMusicBackupService) {
			return (IMusicBackupService) iin;
		}

		return new IMusicBackupService$Stub$Proxy(obj);
	}

	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case FIRST_CALL_TRANSACTION: {
			// One-way setter: the handler writes nothing to reply, since the proxy sent no reply
			// Parcel.
			data.enforceInterface(DESCRIPTOR);
			String _arg0;
			_arg0 = data.readString();
			boolean _arg1;
			_arg1 = (0 != data.readInt());
			this.setBackupAuto(_arg0, _arg1);
			return true;
		}
		case FIRST_CALL_TRANSACTION + 1: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0;
			_arg0 = data.readString();
			boolean _result = this.isBackupAuto(_arg0);
			// The no-exception header must come first because the proxy calls readException before
			// reading the result.
			reply.writeNoException();
			// Booleans are written as 1 or 0.
			reply.writeInt((_result ? 1 : 0));
			return true;
		}
		case FIRST_CALL_TRANSACTION + 2: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0;
			_arg0 = data.readString();
			int _arg1;
			_arg1 = data.readInt();
			this.setNetType(_arg0, _arg1);
			return true;
		}
		case FIRST_CALL_TRANSACTION + 3: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0;
			_arg0 = data.readString();
			int _result = this.getNetType(_arg0);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case FIRST_CALL_TRANSACTION + 4: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0;
			_arg0 = data.readString();
			long _result = this.getLatestWorkingTime(_arg0);
			reply.writeNoException();
			// Written as a long; the proxy reads it back with readLong.
			reply.writeLong(_result);
			return true;
		}
		case FIRST_CALL_TRANSACTION + 5: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0;
			_arg0 = data.readString();
			BackupState _result = this.startManualBackup(_arg0);
			reply.writeNoException();
			// Writes 1 plus the state's fields, or 0 when the method returned null, so the proxy
			// can tell the two apart.
			if ((_result != null)) {
				reply.writeInt(1);
				_result.writeToParcel(reply,
						Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		}
		case FIRST_CALL_TRANSACTION + 6: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0;
			_arg0 = data.readString();
			// One-way like the other setters; no reply is written.
			this.stopManualBackup(_arg0);
			return true;
		}
		case FIRST_CALL_TRANSACTION + 7: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0;
			_arg0 = data.readString();
			BackupState _result = this.getManualBackupState(_arg0);
			reply.writeNoException();
			if ((_result != null)) {
				reply.writeInt(1);
				_result.writeToParcel(reply,
						Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		}
		}
		// Unknown codes go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
