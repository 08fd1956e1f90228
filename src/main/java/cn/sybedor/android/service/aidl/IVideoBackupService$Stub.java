/*
 * Service-side base for IVideoBackupService: a concrete subclass supplies the eight methods and
 * this class turns incoming Binder transactions into calls on them. onTransact checks the
 * interface token, reads the arguments in the proxy's write order, and calls the matching method.
 * For calls that expect a reply, it then writes a no-exception marker followed by the result.
 * asInterface gives callers the local object directly when it lives in their process and wraps a
 * remote binder in the proxy otherwise.
 */
package cn.sybedor.android.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IVideoBackupService$Stub extends Binder implements
		IVideoBackupService {
	private static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.IVideoBackupService";

	public IVideoBackupService$Stub() {
		// Registers this object under the descriptor so that queryLocalInterface in asInterface
		// finds it for callers in the same process.
		attachInterface(this, DESCRIPTOR);
	}

	public static IVideoBackupService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		// A non-null match means the binder lives in this process, so its methods are called
		// directly without marshalling.
		IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
		if (iface != null && iface instanceof IVideoBackupService) {
			return (IVideoBackupService) iface;
		}
		return new IVideoBackupService$Stub$Proxy(obj);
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
			// Answers the framework's descriptor query so clients can learn which interface this
			// binder implements.
			reply.writeString(DESCRIPTOR);
			return true;
		}

		case 1: {
			// Throws if the caller's token differs from DESCRIPTOR, so a Parcel written for
			// another interface is rejected before any field is read.
			data.enforceInterface(DESCRIPTOR);
			String account = data.readString();
			boolean isAuto = (0 != data.readInt());
			// Nothing goes into reply, because the proxy sends this code one-way with no reply
			// Parcel.
			this.setBackupAuto(account, isAuto);
			return true;
		}

		case 2: {
			data.enforceInterface(DESCRIPTOR);
			String account = data.readString();
			boolean isenable = this.isBackupAuto(account);
			reply.writeNoException();
			reply.writeInt(isenable ? 1 : 0);
			return true;
		}

		case 3: {
			data.enforceInterface(DESCRIPTOR);
			String account = data.readString();
			int netType = data.readInt();
			this.setNetType(account, netType);
			return true;
		}

		case 4: {
			data.enforceInterface(DESCRIPTOR);
			String account = data.readString();
			int netType = this.getNetType(account);
			reply.writeNoException();
			reply.writeInt(netType);
			return true;
		}

		case 5: {
			data.enforceInterface(DESCRIPTOR);
			String account = data.readString();
			long ltime = this.getLatestWorkingTime(account);
			reply.writeNoException();
			reply.writeLong(ltime);
			return true;
		}

		case 6: {
			data.enforceInterface(DESCRIPTOR);
			String account = data.readString();
			BackupState state = this.startManualBackup(account);
			reply.writeNoException();
			if (state != null) {
				reply.writeInt(1);
				// The flag 1 is Parcelable's write-return-value flag, which marks the object as a
				// result being returned.
				state.writeToParcel(reply, 1);
			} else {
				reply.writeInt(0);
			}
			return true;
		}

		case 7: {
			data.enforceInterface(DESCRIPTOR);
			String account = data.readString();
			this.stopManualBackup(account);
			return true;
		}
		
		case 8: {
			data.enforceInterface(DESCRIPTOR);
			String account = data.readString();
			BackupState state = this.getManualBackupState(account);
			reply.writeNoException();
			if (state != null) {
				reply.writeInt(1);
				state.writeToParcel(reply, 1);
			} else {
				reply.writeInt(0);
			}
			return true;
		}

		}
		// Codes with no case here fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
	
}
