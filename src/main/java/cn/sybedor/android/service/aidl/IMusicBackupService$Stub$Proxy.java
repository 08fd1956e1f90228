/*
 * Client-side proxy for a per-account music backup service over Binder, matched code for code with
 * IMusicBackupService$Stub.onTransact. The three setters setBackupAuto, setNetType and
 * stopManualBackup are one-way: they pass no reply Parcel and do not wait, so an exception thrown
 * by the service in them never reaches the caller. The other five block for a reply, rethrow any
 * remote exception, and decode a boolean, int, long or nullable BackupState from it.
 */
package cn.sybedor.android.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IMusicBackupService$Stub$Proxy implements IMusicBackupService {
	/**
	 * Remote binder that all eight transactions are sent through; asBinder returns it.
	 */
	private IBinder mRemote;

	IMusicBackupService$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	public IBinder asBinder() {
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return "cn.sybedor.android.service.aidl.IMusicBackupService";
	}

	public void setBackupAuto(String account, boolean auto) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.IMusicBackupService");
			data.writeString(account);
			// The boolean travels as int 1 or 0; the stub treats any non-zero value as true.
			data.writeInt(auto ? 1 : 0);
			// One-way send: reply is null and only data is recycled afterwards.
			mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null,
					IBinder.FLAG_ONEWAY);
		} finally {
			data.recycle();
		}
	}

	public boolean isBackupAuto(String account) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.IMusicBackupService");
			data.writeString(account);
			mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
			reply.readException();
			// Any non-zero int reads as true, matching the 1 or 0 the stub writes.
			boolean _result = (0 != reply.readInt());
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public void setNetType(String account, int netReq) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.IMusicBackupService");
			data.writeString(account);
			data.writeInt(netReq);
			// One-way like setBackupAuto; netReq is passed through unchanged.
			mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 2, data, null,
					IBinder.FLAG_ONEWAY);
		} finally {
			data.recycle();
		}
	}

	public int getNetType(String account) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.IMusicBackupService");
			data.writeString(account);
			mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 3, data, reply, 0);
			reply.readException();
			int _result = reply.readInt();
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public long getLatestWorkingTime(String account) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.IMusicBackupService");
			data.writeString(account);
			mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 4, data, reply, 0);
			reply.readException();
			// Read as a long to match the stub's writeLong; reading an int here would take only
			// part of the value.
			long _result = reply.readLong();
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public BackupState startManualBackup(String account) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		// Declared before the try so the value can be returned after the finally block has
		// recycled both Parcels.
		BackupState _result;
		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.IMusicBackupService");
			data.writeString(account);
			mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 5, data, reply, 0);
			reply.readException();
			// Presence marker: 0 means the service returned null, otherwise a BackupState follows
			// and is rebuilt through its CREATOR.
			if (0 != reply.readInt()) {
				_result = BackupState.CREATOR.createFromParcel(reply);
			} else {
				_result = null;
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		return _result;
	}

	public void stopManualBackup(String account) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.IMusicBackupService");
			data.writeString(account);
			// One-way stop request; the caller cannot learn from this call whether it took effect.
			mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 6, data, null,
					IBinder.FLAG_ONEWAY);
		} finally {
			data.recycle();
		}
	}

	public BackupState getManualBackupState(String account) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		BackupState _result;
		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.IMusicBackupService");
			data.writeString(account);
			// Code FIRST_CALL_TRANSACTION + 7 reads the state back with the same null marker as
			// startManualBackup.
			mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 7, data, reply, 0);
			reply.readException();
			if (0 != reply.readInt()) {
				_result = BackupState.CREATOR.createFromParcel(reply);
			} else {
				_result = null;
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		return _result;
	}

}
