/*
 * Client-side proxy that forwards IVideoBackupService calls as Binder transactions under codes 1
 * to 8, each keyed by an account string. Setters and stopManualBackup are one-way and get no
 * reply. The getters and startManualBackup block on a reply Parcel, first rethrow any remote
 * exception, then read their result. These codes and field orders must match the switch in
 * IVideoBackupService$Stub.onTransact, which reads the same fields in the same order.
 */
package cn.sybedor.android.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IVideoBackupService$Stub$Proxy implements IVideoBackupService {
	/**
	 * Binder of the service side; it is never replaced after construction.
	 */
	private IBinder mRemote;

	IVideoBackupService$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	public IBinder asBinder() {
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return "cn.sybedor.android.service.aidl.IVideoBackupService";
	}

	public void setBackupAuto(String account, boolean isAuto)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.IVideoBackupService");
			data.writeString(account);
			// Sent as 1 or 0; the stub decodes any nonzero value back to true.
			data.writeInt(isAuto ? 1 : 0);
			// One-way, so this returns without waiting and a failure inside the remote
			// setBackupAuto does not surface here.
			mRemote.transact(1, data, null, IBinder.FLAG_ONEWAY);
		} finally {
			data.recycle();
		}
	}

	public boolean isBackupAuto(String account) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.IVideoBackupService");
			data.writeString(account);
			mRemote.transact(2, data, reply, 0);
			// Must run before reading the result so that an exception written by the remote side
			// is thrown here instead of being misread as data.
			reply.readException();
			// The stub writes 1 or 0, so a nonzero int means auto backup is on.
			boolean _result = reply.readInt() != 0;
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setNetType(String account, int netType) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.IVideoBackupService");
			data.writeString(account);
			data.writeInt(netType);
			// No reply Parcel: the new network type is applied asynchronously and nothing confirms
			// it.
			mRemote.transact(3, data, null, IBinder.FLAG_ONEWAY);
		} finally {
			data.recycle();
		}
	}

	@Override
	public int getNetType(String account) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.IVideoBackupService");
			data.writeString(account);
			mRemote.transact(4, data, reply, 0);
			reply.readException();
			int _result = reply.readInt();
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public long getLatestWorkingTime(String account) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.IVideoBackupService");
			data.writeString(account);
			mRemote.transact(5, data, reply, 0);
			reply.readException();
			// Read as a long to match the stub's writeLong; reading an int would leave half the
			// value behind.
			long _result = reply.readLong();
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public BackupState startManualBackup(String account) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.IVideoBackupService");
			data.writeString(account);
			mRemote.transact(6, data, reply, 0);
			reply.readException();
			// Stays null when the stub wrote a 0 marker, which it does when its startManualBackup
			// returned null.
			BackupState _result = null;
			// A 1 marker means a BackupState follows and is rebuilt through its CREATOR; a 0
			// marker means no object was written.
			if (0 != reply.readInt()) {
				_result = BackupState.CREATOR.createFromParcel(reply);
			}
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void stopManualBackup(String account) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.IVideoBackupService");
			data.writeString(account);
			// One-way like the setters: the stop request is queued and the caller gets no
			// confirmation or state back.
			mRemote.transact(7, data, null, IBinder.FLAG_ONEWAY);
		} finally {
			data.recycle();
		}
	}

	@Override
	public BackupState getManualBackupState(String account)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.IVideoBackupService");
			data.writeString(account);
			mRemote.transact(8, data, reply, 0);
			reply.readException();
			// Same marker-then-object layout as startManualBackup, so null comes back when the
			// service has no state to report.
			BackupState _result = null;
			if (0 != reply.readInt()) {
				_result = BackupState.CREATOR.createFromParcel(reply);
			}
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
