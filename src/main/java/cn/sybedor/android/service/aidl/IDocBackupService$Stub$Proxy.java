/*
 * Client-side half of a Binder interface for per-name backup settings. Each method writes its
 * arguments into a Parcel, sends it through the wrapped IBinder under a fixed transaction code,
 * and for two-way calls reads the result back from a reply Parcel. Arguments follow an interface
 * token and are written in the exact order that IDocBackupService$Stub.onTransact reads them.
 * Setters and stopManualBackup are one-way, so they return without waiting and no remote exception
 * reaches the caller, while getters block until the reply arrives.
 */
package cn.sybedor.android.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IDocBackupService$Stub$Proxy implements IDocBackupService {
	/**
	 * Must be the same string as the Stub's DESCRIPTOR, because enforceInterface on the receiving
	 * side rejects a token that differs.
	 */
	private static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.IDocBackupService";

	/**
	 * Binder handle to the service; every call goes through it and asBinder hands it back.
	 */
	private IBinder mRemote;

	IDocBackupService$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	public IBinder asBinder() {
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return DESCRIPTOR;
	}

	public void setBackupAuto(String backupInfoName, boolean autoBackup)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeString(backupInfoName);
			// True travels as 1 and false as 0; the Stub reads any non-zero int as true.
			_data.writeInt(((autoBackup) ? (1) : (0)));
			// A null reply with FLAG_ONEWAY makes the call fire-and-forget, so errors raised by
			// the service's setBackupAuto are never reported here.
			mRemote.transact(IDocBackupService$Stub.TRANSACTION_setBackupAuto, _data, null,
					IBinder.FLAG_ONEWAY);
		} finally {
			_data.recycle();
		}
	}

	public boolean isBackupAuto(String backupInfoName) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeString(backupInfoName);
			mRemote.transact(IDocBackupService$Stub.TRANSACTION_isBackupAuto, _data, _reply, 0);
			// Rethrows an exception the service wrote into the reply before any result is read; on
			// success it only consumes the header that writeNoException wrote.
			_reply.readException();
			_result = (0 != _reply.readInt());
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public void setNetType(String backupInfoName, int netType)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeString(backupInfoName);
			_data.writeInt(netType);
			mRemote.transact(IDocBackupService$Stub.TRANSACTION_setNetType, _data, null,
					IBinder.FLAG_ONEWAY);
		} finally {
			_data.recycle();
		}
	}

	public int getNetType(String backupInfoName) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int _result;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeString(backupInfoName);
			mRemote.transact(IDocBackupService$Stub.TRANSACTION_getNetType, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public long getLatestWorkingTime(String backupInfoName)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		long _result;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeString(backupInfoName);
			mRemote.transact(IDocBackupService$Stub.TRANSACTION_getLatestWorkingTime, _data,
					_reply, 0);
			_reply.readException();
			_result = _reply.readLong();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public BackupState startManualBackup(String backupInfoName)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		BackupState _result;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeString(backupInfoName);
			mRemote.transact(IDocBackupService$Stub.TRANSACTION_startManualBackup, _data, _reply,
					0);
			_reply.readException();
			// The reply starts with a presence flag: 1 means a BackupState follows, and 0 means
			// the service returned null, so a flag of 0 yields null without calling CREATOR.
			if (0 != _reply.readInt()) {
				_result = BackupState.CREATOR.createFromParcel(_reply);
			} else {
				_result = null;
			}
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public void stopManualBackup(String backupInfoName) throws RemoteException {
		Parcel _data = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeString(backupInfoName);
			mRemote.transact(IDocBackupService$Stub.TRANSACTION_stopManualBackup, _data, null,
					IBinder.FLAG_ONEWAY);
		} finally {
			_data.recycle();
		}
	}

	public BackupState getManualBackupState(String backupInfoName)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		BackupState _result;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeString(backupInfoName);
			mRemote.transact(IDocBackupService$Stub.TRANSACTION_getManualBackupState, _data,
					_reply, 0);
			_reply.readException();
			if (0 != _reply.readInt()) {
				_result = BackupState.CREATOR.createFromParcel(_reply);
			} else {
				_result = null;
			}
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}
}
