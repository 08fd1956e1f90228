/*
 * Client-side proxy for IThumbService that turns each method call into a Binder transaction on the
 * held IBinder. Each method takes a pooled Parcel, writes the interface token and then its
 * arguments in a fixed order, sends it under its own code from 1 to 5, and recycles the Parcel in
 * a finally block. Four of the five calls are one-way and return without a reply. Only fetchThumb
 * blocks and reads a String back. The receiving side must read the fields in exactly this order
 * and under the same codes.
 */
package cn.sybedor.android.service.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IThumbService$Stub$Proxy implements IThumbService {
	/**
	 * Remote endpoint for every transaction; asBinder hands it back so the proxy can be passed on
	 * or compared.
	 */
	private IBinder mRemote;

	IThumbService$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	public IBinder asBinder() {
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return "cn.sybedor.android.service.aidl.IThumbService";
	}

	public void configCacheSize(boolean le16, long v, int i)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		try {
			_data.writeInterfaceToken("cn.sybedor.android.service.aidl.IThumbService");
			// The boolean travels as an int, 1 for true and 0 for false, so the receiver has to
			// decode any nonzero value as true.
			_data.writeInt(le16 ? 1 : 0);
			_data.writeLong(v);
			_data.writeInt(i);
			// One-way call: no reply Parcel is passed, the call returns as soon as the data is
			// handed off, and exceptions thrown by the remote implementation are not reported
			// here.
			mRemote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
		} finally {
			_data.recycle();
		}
	}

	public void configDefaultThumbSize(int width, int height)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		try {
			_data.writeInterfaceToken("cn.sybedor.android.service.aidl.IThumbService");
			_data.writeInt(width);
			_data.writeInt(height);
			mRemote.transact(2, _data, null, IBinder.FLAG_ONEWAY);
		} finally {
			_data.recycle();
		}
	}

	public void configNetwork(int type, int strategies) throws RemoteException {
		Parcel _data = Parcel.obtain();
		try {
			_data.writeInterfaceToken("cn.sybedor.android.service.aidl.IThumbService");
			_data.writeInt(type);
			_data.writeInt(strategies);
			mRemote.transact(3, _data, null, IBinder.FLAG_ONEWAY);
		} finally {
			_data.recycle();
		}
	}

	public String fetchThumb(String path, String size, String sum, int type,
			int download) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("cn.sybedor.android.service.aidl.IThumbService");
			_data.writeString(path);
			_data.writeString(size);
			_data.writeString(sum);
			_data.writeInt(type);
			_data.writeInt(download);
			mRemote.transact(4, _data, _reply, 0);
			// Rethrows any exception the remote side wrote into the reply; this has to come before
			// readString, or the result would be read from the wrong position.
			_reply.readException();
			String _result = _reply.readString();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public void loadThumb(String path, String size, String sum, int type,
			int download, Bundle extras, ICallback callback)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		try {
			_data.writeInterfaceToken("cn.sybedor.android.service.aidl.IThumbService");
			_data.writeString(path);
			_data.writeString(size);
			_data.writeString(sum);
			_data.writeInt(type);
			_data.writeInt(download);
			// A leading 1 or 0 marks whether a Bundle follows, so a null extras costs one int and
			// the receiver knows not to unpack one.
			if (extras != null) {
				_data.writeInt(1);
				extras.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			// Only the callback's binder crosses the process boundary; a null callback is written
			// as a null binder.
			_data.writeStrongBinder((callback != null) ? callback.asBinder()
					: null);
			mRemote.transact(5, _data, null, IBinder.FLAG_ONEWAY);
		} finally {
			_data.recycle();
		}
	}

}
