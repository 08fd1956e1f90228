/*
 * Receiving side of IWeixinCallback: a subclass implements onTransport, onComplete and onError,
 * and onTransact routes codes 1, 2 and 3 to them. Each case checks the interface token and
 * rebuilds an optional WeixinResult from a presence marker. No reply is written, because the proxy
 * sends all three one-way.
 */
package cn.sybedor.android.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IWeixinCallback$Stub extends Binder implements
		IWeixinCallback {
	private static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.IWeixinCallback";

	public IWeixinCallback$Stub() {
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Returns the local object when the binder lives in this process, so the callback is invoked
	 * directly; otherwise calls go through the proxy. A null binder gives null.
	 */
	public static IWeixinCallback asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
		if (iface != null && iface instanceof IWeixinCallback) {
			return (IWeixinCallback) iface;
		}
		return new IWeixinCallback$Stub$Proxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {

		case IBinder.INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}

		case 1: {
			data.enforceInterface(DESCRIPTOR);
			WeixinResult result = null;
			// The marker written by the proxy: nonzero means a WeixinResult follows, so
			// onTransport may receive null.
			if (0 != data.readInt()) {
				result = WeixinResult.CREATOR.createFromParcel(data);
			}
			this.onTransport(result);
			return true;
		}

		case 2: {
			data.enforceInterface(DESCRIPTOR);
			WeixinResult result = null;
			if (0 != data.readInt()) {
				result = WeixinResult.CREATOR.createFromParcel(data);
			}
			this.onComplete(result);
			return true;
		}

		case 3: {
			data.enforceInterface(DESCRIPTOR);
			WeixinResult result = null;
			if (0 != data.readInt()) {
				result = WeixinResult.CREATOR.createFromParcel(data);
			}
			this.onError(result);
			return true;
		}

		}
		// Unmatched codes fall back to Binder's default handling rather than reaching any callback
		// method.
		return super.onTransact(code, data, reply, flags);
	}
	

}
