/*
 * Marshals IWeixinMessageBackupService calls for the client side of a binder. Each method writes
 * the interface token and its arguments into a pooled Parcel and sends it to the remote binder
 * with a numeric transaction code. Codes 1 through 7, and the order in which fields are written,
 * must match what the Stub's onTransact reads back. The first four calls are one-way (flag 1):
 * they return without waiting and get no reply. The last three are synchronous: they read a reply
 * and rethrow any exception the service recorded.
 */
package cn.sybedor.android.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IWeixinMessageBackupService$Stub$Proxy implements IWeixinMessageBackupService {
	/**
	 * Binder of the service, which may live in another process; every call goes through it.
	 */
	private IBinder mRemote;

	IWeixinMessageBackupService$Stub$Proxy(IBinder remote) {
		this.mRemote = remote;
	}

	public IBinder asBinder() {
		return this.mRemote;
	}

	public String getInterfaceDescriptor() {
		return "cn.sybedor.android.service.aidl.IWeixinMessageBackupService";
	}

	public void startBackup(String localDir, String remotePath, long playerId)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		try {
			_data.writeInterfaceToken("cn.sybedor.android.service.aidl.IWeixinMessageBackupService");
			_data.writeString(localDir);
			_data.writeString(remotePath);
			_data.writeLong(playerId);
			// Flag 1 makes the transaction one-way, so no reply parcel is passed and exceptions
			// thrown by the service do not come back to this caller.
			this.mRemote.transact(1, _data, null, 1);
		} finally {
			_data.recycle();
		}
	}

	public void startRetrieve(String localDir, String remotePath, long playerId)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		try {
			_data.writeInterfaceToken("cn.sybedor.android.service.aidl.IWeixinMessageBackupService");
			_data.writeString(localDir);
			_data.writeString(remotePath);
			_data.writeLong(playerId);
			this.mRemote.transact(2, _data, null, 1);
		} finally {
			_data.recycle();
		}
	}

	public void loadBackupMessageRecords(String localRoot, ICallback callback)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		try {
			_data.writeInterfaceToken("cn.sybedor.android.service.aidl.IWeixinMessageBackupService");
			_data.writeString(localRoot);
			// Only the callback's binder crosses the process boundary. A null callback is sent as
			// a null binder, and the service side rebuilds it with ICallback$Stub.asInterface.
			_data.writeStrongBinder(callback != null ? callback.asBinder()
					: null);
			this.mRemote.transact(3, _data, null, 1);
		} finally {
			_data.recycle();
		}
	}

	public void registerCallback(IWeixinCallback callback)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		try {
			_data.writeInterfaceToken("cn.sybedor.android.service.aidl.IWeixinMessageBackupService");
			_data.writeStrongBinder(callback != null ? callback.asBinder()
					: null);
			this.mRemote.transact(4, _data, null, 1);
		} finally {
			_data.recycle();
		}
	}
	
	//获取最后一次备份时间
	public long getLastBackupTime(String account) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("cn.sybedor.android.service.aidl.IWeixinMessageBackupService");
			_data.writeString(account);
			// Flag 0 blocks until the service has written its reply.
			this.mRemote.transact(5, _data, _reply, 0);
			// Rethrows any exception the service side wrote in place of a result, before the long
			// is read.
			_reply.readException();
			return _reply.readLong();
		} finally {
			// Both parcels are released even when transact or readException throws.
			_reply.recycle();
			_data.recycle();
		}
	}
	//获取备份的聊天记录数
	public int getBackupMessageRecordsCount(String account) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("cn.sybedor.android.service.aidl.IWeixinMessageBackupService");
			_data.writeString(account);
			this.mRemote.transact(6, _data, _reply, 0);
			_reply.readException();
			return _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
	
	//备份状态
	public int getBackupStatus() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("cn.sybedor.android.service.aidl.IWeixinMessageBackupService");
			this.mRemote.transact(7, _data, _reply, 0);
			_reply.readException();
			return _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
