/*
 * Client-side proxy for a push service's Wi-Fi-only setting: setOnlyUseWifi sends the flag one-way
 * without waiting for a reply, while isOnlyUseWifi blocks on code FIRST_CALL_TRANSACTION + 1 and
 * reads the flag back.
 */
package cn.sybedor.android.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IPushService$Stub$Proxy implements IPushService {
	private IBinder mRemote;

    IPushService$Stub$Proxy(IBinder remote) {
        mRemote = remote;
    }

    public IBinder asBinder() {
        return mRemote;
    }
    
    public String getInterfaceDescriptor() {
		return "cn.sybedor.android.service.aidl.IPushService";
	}

	public void setOnlyUseWifi(boolean wifi) throws RemoteException {
		Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.sybedor.android.service.aidl.IPushService");
            // The boolean travels as int 1 or 0.
            data.writeInt(wifi ? 1 : 0);
            mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
	}

	public boolean isOnlyUseWifi() throws RemoteException {
		Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IPushService");
            mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, _data, _reply, 0);
            _reply.readException();
            // Any non-zero int counts as true.
            boolean _result = 0 != _reply.readInt();
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
	}

}
