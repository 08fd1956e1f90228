/*
 * Turns incoming binder transactions into calls on the IWeixinMessageBackupService methods that a
 * subclass implements. onTransact checks the interface token, reads the arguments in the same
 * order the proxy wrote them, and calls the method. For codes 5 to 7 only, it then writes a
 * no-exception marker followed by the result. asInterface gives callers the local object when the
 * binder lives in their own process, and a proxy otherwise.
 */
package cn.sybedor.android.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IWeixinMessageBackupService$Stub extends Binder implements IWeixinMessageBackupService {
	private static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.IWeixinMessageBackupService";

	public IWeixinMessageBackupService$Stub() {
		// Registers this object under the descriptor, so queryLocalInterface in asInterface finds
		// it from within the same process.
		attachInterface(this, "cn.sybedor.android.service.aidl.IWeixinMessageBackupService");
	}

	public static IWeixinMessageBackupService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface("cn.sybedor.android.service.aidl.IWeixinMessageBackupService");
		// A local match means no marshalling is needed, and calls go straight to the
		// implementation.
		if ((iin != null) && (iin instanceof IWeixinMessageBackupService)) {
			return (IWeixinMessageBackupService) iin;
		}
		return new IWeixinMessageBackupService$Stub$Proxy(obj);
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		String _arg0;
		String _arg1;
		long _arg2_;
		switch (code) {
		// A request for the interface descriptor, answered with the descriptor string and no token
		// check.
		case 1598968902:
			reply.writeString("cn.sybedor.android.service.aidl.IWeixinMessageBackupService");
			return true;
		case 1:
			// Throws SecurityException if the caller's token names a different descriptor, so
			// mismatched interfaces are rejected before any arguments are read.
			data.enforceInterface("cn.sybedor.android.service.aidl.IWeixinMessageBackupService");

			_arg0 = data.readString();
			_arg1 = data.readString();
			_arg2_ = data.readLong();
			startBackup(_arg0, _arg1, _arg2_);
			return true;
		case 2:
			data.enforceInterface("cn.sybedor.android.service.aidl.IWeixinMessageBackupService");
			_arg0 = data.readString();
			_arg1 = data.readString();
			_arg2_ = data.readLong();
			startRetrieve(_arg0, _arg1, _arg2_);
			return true;
		case 3:
			data.enforceInterface("cn.sybedor.android.service.aidl.IWeixinMessageBackupService");
			_arg0 = data.readString();
			// Rebuilds the callback from the binder the caller sent; a null binder gives a null
			// callback.
			ICallback _arg1_ = ICallback$Stub
					.asInterface(data.readStrongBinder());
			loadBackupMessageRecords(_arg0, _arg1_);
			return true;
		case 4:
			data.enforceInterface("cn.sybedor.android.service.aidl.IWeixinMessageBackupService");
			IWeixinCallback _arg0_ = IWeixinCallback$Stub
					.asInterface(data.readStrongBinder());
			registerCallback(_arg0_);
			return true;
		case 5:
			data.enforceInterface("cn.sybedor.android.service.aidl.IWeixinMessageBackupService");
			String account = data.readString();
			long time = getLastBackupTime(account);
			// Must come before the result, because the proxy calls readException before reading
			// the value.
			reply.writeNoException();
			reply.writeLong(time);
			return true;
		case 6:
			data.enforceInterface("cn.sybedor.android.service.aidl.IWeixinMessageBackupService");
			account = data.readString();
			int counts = getBackupMessageRecordsCount(account);
			reply.writeNoException();
			reply.writeInt(counts);
			return true;
		case 7:
			data.enforceInterface("cn.sybedor.android.service.aidl.IWeixinMessageBackupService");
			int status = getBackupStatus();
			reply.writeNoException();
			reply.writeInt(status);
			return true;
		}
		// Unknown codes fall back to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
