/*
 * Server-side base for the SMS sync service: a concrete subclass implements the ISmsSyncService
 * methods, and incoming binder transactions are decoded here and dispatched to them. asInterface
 * lets a client skip Parcels when the service object is in its own process, and otherwise wraps
 * the binder in ISmsSyncService$Stub$Proxy. onTransact maps each transaction code to one method
 * and reads arguments in exactly the order the Proxy writes them. For two-way calls it writes a
 * no-exception header followed by the result.
 */
package cn.sybedor.android.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ISmsSyncService$Stub extends Binder
		implements ISmsSyncService {
	private static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.ISmsSyncService";

	public ISmsSyncService$Stub() {
		// Registering this object under the descriptor is what lets queryLocalInterface in
		// asInterface find it when the binder is local.
		attachInterface(this, "cn.sybedor.android.service.aidl.ISmsSyncService");
	}

	public static ISmsSyncService asInterface(IBinder binder) {
		ISmsSyncService service;
		// A null binder yields null instead of a proxy.
		if (binder == null)
			return null;
		IInterface localInterface = binder.queryLocalInterface("cn.sybedor.android.service.aidl.ISmsSyncService");
		// The instanceof check covers a local object registered under this descriptor that does
		// not implement ISmsSyncService. In that case, or when the binder is remote, calls go
		// through a proxy.
		if ((localInterface != null)
				&& ((localInterface instanceof ISmsSyncService)))
			service = (ISmsSyncService) localInterface;
		else
			service = new ISmsSyncService$Stub$Proxy(binder);
		return service;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data,
			Parcel reply, int flags) throws RemoteException {
		// Known codes leave this true; unknown codes return whatever Binder.onTransact returns.
		boolean handled = true;
		switch (code) {
		case 1:
			// enforceInterface checks the token the Proxy wrote first and throws if it differs, so
			// a parcel meant for another interface is rejected before any argument is read.
			data.enforceInterface("cn.sybedor.android.service.aidl.ISmsSyncService");
			regProgressReceiver(data.readString(), ISyncOperationCallback$Stub
					.asInterface(data.readStrongBinder()));
			// One-way cases like this write nothing to reply, matching the Proxy, which sends them
			// without a reply parcel.
			break;
		case 2: {
			data.enforceInterface("cn.sybedor.android.service.aidl.ISmsSyncService");
			boolean unregistered = unregProgressReceiver(
					data.readString(), ISyncOperationCallback$Stub
							.asInterface(data.readStrongBinder()));
			// writeNoException must precede the result, because the Proxy's readException consumes
			// this header before reading the int.
			reply.writeNoException();
			reply.writeInt(unregistered ? 1 : 0);
			break;
		}
		case 3:
			data.enforceInterface("cn.sybedor.android.service.aidl.ISmsSyncService");
			// The int is turned back into a boolean with != 0, so 1 gives true and 0 gives false.
			setSmsBackupAuto(data.readString(), data.readInt() != 0);
			break;
		case 4: {
			data.enforceInterface("cn.sybedor.android.service.aidl.ISmsSyncService");
			boolean backupAuto = isSmsBackupAuto(data.readString());
			reply.writeNoException();
			reply.writeInt(backupAuto ? 1 : 0);
			break;
		}
		case 5: {
			data.enforceInterface("cn.sybedor.android.service.aidl.ISmsSyncService");
			long syncTime = getSmsSyncTime(data.readString());
			reply.writeNoException();
			reply.writeLong(syncTime);
			break;
		}
		case 6:
			data.enforceInterface("cn.sybedor.android.service.aidl.ISmsSyncService");
			setSmsBackupWifi(data.readString(), data.readInt() != 0);
			break;
		case 7: {
			data.enforceInterface("cn.sybedor.android.service.aidl.ISmsSyncService");
			boolean backupWifi = isSmsBackupWifi(data.readString());
			reply.writeNoException();
			reply.writeInt(backupWifi ? 1 : 0);
			break;
		}
		case 8: {
			data.enforceInterface("cn.sybedor.android.service.aidl.ISmsSyncService");
			long operationId = uploadSmsDiffAsync(data.readString(),
					ISyncOperationCallback$Stub.asInterface(data
							.readStrongBinder()));
			reply.writeNoException();
			reply.writeLong(operationId);
			break;
		}
		case 9:
			data.enforceInterface("cn.sybedor.android.service.aidl.ISmsSyncService");
			// createStringArray reads the length-prefixed array written by the Proxy's
			// writeStringArray.
			setBackupPersons(data.readString(),
					data.createStringArray());
			break;
		case 10: {
			data.enforceInterface("cn.sybedor.android.service.aidl.ISmsSyncService");
			long operationId = getCloudSmsThreadsDigestAsync(data
					.readString(), data.readInt(),
					ISyncOperationCallback$Stub.asInterface(data
							.readStrongBinder()));
			reply.writeNoException();
			reply.writeLong(operationId);
			break;
		}
		case 11: {
			data.enforceInterface("cn.sybedor.android.service.aidl.ISmsSyncService");
			long operationId = getLocalSmsThreadsDigestAsync(
					data.readString(),
					ISyncOperationCallback$Stub.asInterface(data
							.readStrongBinder()));
			reply.writeNoException();
			reply.writeLong(operationId);
			break;
		}
		case 12: {
			data.enforceInterface("cn.sybedor.android.service.aidl.ISmsSyncService");
			// Arguments are evaluated left to right, so the two readInt calls take threadId and
			// then page, the order the Proxy wrote them.
			long operationId = getCloudSmsThreadDetailAsync(
					data.readString(), data.readInt(),
					data.readInt(), ISyncOperationCallback$Stub
							.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			reply.writeLong(operationId);
			break;
		}
		case 13: {
			data.enforceInterface("cn.sybedor.android.service.aidl.ISmsSyncService");
			long operationId = getLocalSmsThreadDetailAsync(
					data.readString(), data.readInt(),
					ISyncOperationCallback$Stub.asInterface(data
							.readStrongBinder()));
			reply.writeNoException();
			reply.writeLong(operationId);
			break;
		}
		case 14: {
			data.enforceInterface("cn.sybedor.android.service.aidl.ISmsSyncService");
			long operationId = getSmsSyncStatusAsync(data.readString(),
					ISyncOperationCallback$Stub.asInterface(data
							.readStrongBinder()));
			reply.writeNoException();
			reply.writeLong(operationId);
			break;
		}
		case 15:
			data.enforceInterface("cn.sybedor.android.service.aidl.ISmsSyncService");
			beginSmsPaging(data.readString());
			break;
		case 16:
			data.enforceInterface("cn.sybedor.android.service.aidl.ISmsSyncService");
			beginSmsThreadPaging(data.readString());
			break;
		case 17:
			data.enforceInterface("cn.sybedor.android.service.aidl.ISmsSyncService");
			getSmsWorkingStatus(data.readString(),
					ISyncOperationCallback$Stub.asInterface(data
							.readStrongBinder()));
			break;
		case 18:
			data.enforceInterface("cn.sybedor.android.service.aidl.ISmsSyncService");
			// The long is read after the account string, the same order the Proxy writes for code
			// 18.
			cancel(data.readString(), data.readLong());
			break;
		case 19: {
			data.enforceInterface("cn.sybedor.android.service.aidl.ISmsSyncService");
			long operationId = getAccountDevicesAsync(data.readString(),
					ISyncOperationCallback$Stub.asInterface(data
							.readStrongBinder()));
			reply.writeNoException();
			reply.writeLong(operationId);
			break;
		}
		case 1598968902:
			// IBinder.INTERFACE_TRANSACTION: report the interface descriptor
			reply.writeString("cn.sybedor.android.service.aidl.ISmsSyncService");
			break;
		default:
			// Codes not listed here fall through to Binder's default handling.
			handled = super.onTransact(code, data, reply,
					flags);
			break;
		}
		return handled;
	}
}
