/*
 * Client-side proxy for IWeixinCallback that sends onTransport, onComplete and onError as one-way
 * transactions with codes 1, 2 and 3. Each call writes the interface token and an optional
 * WeixinResult into a pooled Parcel, sends it without waiting for a reply, and recycles the
 * Parcel.
 */
package cn.sybedor.android.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IWeixinCallback$Stub$Proxy implements IWeixinCallback {
	private IBinder mRemote;

	IWeixinCallback$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	public IBinder asBinder() {
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return "cn.sybedor.android.service.aidl.IWeixinCallback";
	}

	public void onTransport(WeixinResult result) throws RemoteException {
		Parcel _data = Parcel.obtain();
		try {
			_data.writeInterfaceToken("cn.sybedor.android.service.aidl.IWeixinCallback");
			// The 1 or 0 marker lets a null result cross the boundary; the receiving stub reads
			// the marker and leaves result null on 0.
			if (result != null) {
				_data.writeInt(1);
				result.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			// One-way, so the caller does not wait for the callback to run, and exceptions thrown
			// in the remote onTransport are not reported here.
			mRemote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
		} finally {
			_data.recycle();
		}
	}

	public void onComplete(WeixinResult result) throws RemoteException {
		Parcel _data = Parcel.obtain();
		try {
			_data.writeInterfaceToken("cn.sybedor.android.service.aidl.IWeixinCallback");
			if (result != null) {
				_data.writeInt(1);
				result.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			mRemote.transact(2, _data, null, IBinder.FLAG_ONEWAY);
		} finally {
			_data.recycle();
		}
	}

	public void onError(WeixinResult result) throws RemoteException {
		Parcel _data = Parcel.obtain();
		try {
			_data.writeInterfaceToken("cn.sybedor.android.service.aidl.IWeixinCallback");
			if (result != null) {
				_data.writeInt(1);
				result.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			mRemote.transact(3, _data, null, IBinder.FLAG_ONEWAY);
		} finally {
			_data.recycle();
		}
	}

}
