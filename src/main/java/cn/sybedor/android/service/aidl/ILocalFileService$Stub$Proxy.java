/*
 * Client-side proxy for a local-file service reached over Binder. Each method writes the interface
 * token and its arguments into a pooled Parcel, sends it to the remote binder under a fixed
 * transaction code, and reads the reply. The codes FIRST_CALL_TRANSACTION through
 * FIRST_CALL_TRANSACTION + 4 and the order of the writes must match what
 * ILocalFileService$Stub.onTransact reads, or the other side misreads fields. Parcels are recycled
 * in finally blocks whether or not the call throws.
 */
package cn.sybedor.android.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ILocalFileService$Stub$Proxy implements ILocalFileService {
	/**
	 * Remote binder given at construction; every transaction goes through it and asBinder hands it
	 * back.
	 */
	private IBinder mRemote;
	
	ILocalFileService$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	public IBinder asBinder() {
		return mRemote;
	}
	
	public String getInterfaceDescriptor() {
		return "cn.sybedor.android.service.aidl.ILocalFileService";
	}

	public String getSavePath(String account, String path)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.ILocalFileService");
			data.writeString(account);
			data.writeString(path);
			
			mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, data,
					reply, 0);
			// Rethrows any exception the service recorded in the reply header, before the result
			// is read.
			reply.readException();
			String result = reply.readString();
			return result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public FileStoreInfo getInfo(String account, String path)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.ILocalFileService");
			data.writeString(account);
			data.writeString(path);
			
			mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply,
					0);
			reply.readException();
			FileStoreInfo result;
            // A leading int marks presence: 0 means the service returned null, any other value
            // means a FileStoreInfo follows and is rebuilt through its CREATOR.
            if (0 != reply.readInt()) {
                result = FileStoreInfo.CREATOR.createFromParcel(reply);
            } else {
                result = null;
            }
            return result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public void updateInfo(String path, FileStoreInfo newInfo)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.ILocalFileService");
			data.writeString(path);
			// Same presence marker as in getInfo: 1 followed by the object's fields, or just 0 for
			// null.
			if (newInfo != null) {
				data.writeInt(1);
				newInfo.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 2, data, reply,
					0);
			reply.readException();
			// The stub writes the argument back after the call, so newInfo acts as an in-out
			// parameter: a non-zero flag copies the service's version into the caller's own
			// object. The flag is only non-zero when a non-null newInfo was sent.
			if (reply.readInt() != 0)
				newInfo.readFromParcel(reply);
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public void updateInfoWithCallback(String path, FileStoreInfo newInfo,
			ICallback callback) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.ILocalFileService");
			data.writeString(path);
			if (newInfo != null) {
				data.writeInt(1);
				newInfo.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			// A null callback is written as a null binder; otherwise its binder lets the service
			// call back into the caller.
			data.writeStrongBinder(callback != null ? callback.asBinder() : null);
			mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 3,
					data, reply, 0);
			reply.readException();
			if (reply.readInt() != 0)
				newInfo.readFromParcel(reply);
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public void clean(String account, boolean shouldSave, ICallback callback)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.ILocalFileService");
			data.writeString(account);
			data.writeInt(shouldSave ? 1 : 0);
			data.writeStrongBinder(callback != null ? callback.asBinder() : null);

			// One-way call: no reply Parcel is obtained, transact does not wait for the service,
			// and an exception thrown by the service's clean is not reported back here.
			mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 4, data, null, IBinder.FLAG_ONEWAY);
		} finally {
			data.recycle();
		}
	}

}
