/*
 * Client-side proxy for a second Binder interface with two one-way calls that set per-account sync
 * depth and network options. Each method writes the interface token and then its arguments as
 * ints, with booleans sent as 1 or 0. It sends them with FLAG_ONEWAY, so the call returns without
 * a reply.
 */
package cn.sybedor.android.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IFileInfoService$Stub$Proxy implements IFileInfoService {
	private static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.IFileInfoService";

	private IBinder mRemote;

	IFileInfoService$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	public IBinder asBinder() {
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return DESCRIPTOR;
	}

	public void setPartSyncDepth(int account_id, int depth)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeInt(account_id);
			_data.writeInt(depth);
			// Codes here are written as literals, FIRST_CALL_TRANSACTION for this call and one
			// more for configNetwork, and must match the receiving side's numbering.
			mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, null,
					IBinder.FLAG_ONEWAY);
		} finally {
			_data.recycle();
		}
	}

	public void configNetwork(int account_id, boolean wifi_only,
			boolean roaming, boolean auto_sync) throws RemoteException {
		Parcel _data = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeInt(account_id);
			_data.writeInt(((wifi_only) ? (1) : (0)));
			_data.writeInt(((roaming) ? (1) : (0)));
			_data.writeInt(((auto_sync) ? (1) : (0)));
			mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, _data, null,
					IBinder.FLAG_ONEWAY);
		} finally {
			_data.recycle();
		}
	}
}
