/*
 * Server-side base that a service subclasses to implement IContactsSyncService. Incoming
 * transactions reach onTransact, which checks the interface token, decodes the arguments in the
 * order the Proxy wrote them, calls the abstract method on this object and, for methods with a
 * result, writes a reply. asInterface gives callers either this object directly, when it lives in
 * the same process, or a Proxy wrapping the remote binder. The TRANSACTION_ constants at the
 * bottom are the shared numbering both sides dispatch on.
 */
package cn.sybedor.android.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IContactsSyncService$Stub extends Binder implements
		IContactsSyncService {

	/**
	 * Same string as the Proxy's descriptor; a mismatch makes every enforceInterface call reject
	 * the request.
	 */
	private static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.IContactsSyncService";

	public IContactsSyncService$Stub() {
		// Registers this object under the descriptor, so queryLocalInterface in asInterface finds
		// it for same-process callers and skips parceling.
		this.attachInterface(this, DESCRIPTOR);
	}

	/**
	 * A null binder yields null. A binder whose local interface is an IContactsSyncService is
	 * returned as is. Any other binder is wrapped in a new Proxy, so its calls are marshalled.
	 */
	public static IContactsSyncService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}

		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (iin != null && (iin instanceof IContactsSyncService)) {
			return (IContactsSyncService) iin;
		}

		return new IContactsSyncService$Stub$Proxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		// Each case starts with enforceInterface and reads arguments in the Proxy's write order.
		// Cases with a result then write writeNoException followed by the value, which the Proxy's
		// readException and read calls consume. Returning true marks the code as handled.
		switch (code) {
		case TRANSACTION_SETAUTOSYNC: {
			// enforceInterface throws a SecurityException when the caller's token is not this
			// descriptor, before any argument is read.
			data.enforceInterface(DESCRIPTOR);
			String account = data.readString();

			boolean autoSync = (data.readInt() != 0);
			// No reply is written because the Proxy sends this code one-way with a null reply
			// Parcel.
			this.setAutoSync(account, autoSync);

			return true;
		}
		case TRANSACTION_ISAUTOSYNC: {
			data.enforceInterface(DESCRIPTOR);
			String account = data.readString();

			boolean autoSync = this.isAutoSync(account);
			reply.writeNoException();
			reply.writeInt(autoSync ? 1 : 0);

			return true;
		}
		case TRANSACTION_SETNETTYPE: {
			data.enforceInterface(DESCRIPTOR);
			String account = data.readString();

			int key = data.readInt();
			int value = data.readInt();
			this.setNetType(account, key, value);

			return true;
		}
		case TRANSACTION_GETNETTYPE: {
			data.enforceInterface(DESCRIPTOR);
			String account = data.readString();
			
			int key = data.readInt();
			// The key is read after the account, matching the Proxy's write order.
			int value = this.getNetType(account, key);

			reply.writeNoException();
			reply.writeInt(value);
			
			return true;
		}
		case TRANSACTION_STARTMANUALSYNC: {
			data.enforceInterface(DESCRIPTOR);
			String account = data.readString();

			this.startManualSync(account);

			return true;
		}
		case TRANSACTION_STOPMANUALSYNC: {
			data.enforceInterface(DESCRIPTOR);
			String account = data.readString();

			this.stopManualSync(account);

			return true;
		}
		case TRANSACTION_GETLATESTSYNCTIME: {
			data.enforceInterface(DESCRIPTOR);
			String account = data.readString();

			long value = this.getLatestSyncTime(account);
			
			reply.writeNoException();
			reply.writeLong(value);
			
			return true;
		}
		case TRANSACTION_REGISTERSYNCSTATEMONITOR: {
			data.enforceInterface(DESCRIPTOR);
			String account = data.readString();

			// The binder may be null, a remote monitor that gets wrapped in a proxy, or the
			// caller's own monitor object when it is in this process.
			IStateMonitor client = IStateMonitor$Stub
					.asInterface(data.readStrongBinder());
			this.registerSyncStateMonitor(account, client);

			return true;
		}
		case TRANSACTION_UNREGISTERSYNCSTATEMONITOR: {
			data.enforceInterface(DESCRIPTOR);
			String account = data.readString();

			IStateMonitor client = IStateMonitor$Stub
					.asInterface(data.readStrongBinder());
			this.unregisterSyncStateMonitor(account, client);

			return true;
		}
		case TRANSACTION_GETREMOTELATESTREFRESHTIME: {
			data.enforceInterface(DESCRIPTOR);
			String account = data.readString();

			long value = this.getRemoteLatestRefreshTime(account);
			
			reply.writeNoException();
			reply.writeLong(value);
			
			return true;
		}
		case TRANSACTION_REFRESHREMOTEDATA: {
			data.enforceInterface(DESCRIPTOR);
			String account = data.readString();

			IStateMonitor client = IStateMonitor$Stub
					.asInterface(data.readStrongBinder());
			boolean value = this.refreshRemoteData(account, client);
			
			reply.writeNoException();
			reply.writeInt(value ? 1 : 0);
			
			return true;
		}
		case TRANSACTION_UNREGISTERREFRESHREMOTEDATAMONITOR: {
			data.enforceInterface(DESCRIPTOR);
			String account = data.readString();

			IStateMonitor client = IStateMonitor$Stub
					.asInterface(data.readStrongBinder());
			this.unregisterRefreshRemoteDataMonitor(account, client);
			
			return true;
		}
		case TRANSACTION_RESTORESYNCACCOUNT: {
            data.enforceInterface(DESCRIPTOR);
            String account = data.readString();
            // The names differ from the Proxy's parameters, but the position is the same: second
            // string is scrBakAccount and fourth is date.
            String bakAccount = data.readString();
            String syncToken = data.readString();
            String time = data.readString();
            this.restoreSyncAccount(account, bakAccount, syncToken, time);
            return true;
		}
        case TRANSACTION_GETLOCALCHANGECOUNT: {
            data.enforceInterface(DESCRIPTOR);
            String account = data.readString();
            int value = this.getLocalChangeCount(account);
            
            reply.writeNoException();
            reply.writeInt(value);
            
            return true;
        }
        case TRANSACTION_GETREMOTECHANGECOUNT: {
            data.enforceInterface(DESCRIPTOR);
            String account = data.readString();
            int value = this.getRemoteChangeCount(account);
            
            reply.writeNoException();
            reply.writeInt(value);
            
            return true;
        }
        case TRANSACTION_CLEARREMOTE: {
            data.enforceInterface(DESCRIPTOR);
            String account = data.readString();
            this.clearRemote(account);
            
            return true;
        }
        case TRANSACTION_MOVEDATA: {
            data.enforceInterface(DESCRIPTOR);
            String account = data.readString();
            this.moveData(account);
            
            return true;
        }
        // Answers a descriptor query with no token check; this is how a remote binder's interface
        // descriptor is fetched.
        case IBinder.INTERFACE_TRANSACTION: {
            reply.writeString(DESCRIPTOR);
            return true;
        }
		}

		// Codes not listed fall through to Binder's own handling.
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * Codes are consecutive offsets from FIRST_CALL_TRANSACTION and are shared with the Proxy. For
	 * example, MOVEDATA is FIRST_CALL_TRANSACTION + 16. Inserting a code in the middle renumbers
	 * every later call, so both ends must use the same build.
	 */
	static final int TRANSACTION_SETAUTOSYNC = IBinder.FIRST_CALL_TRANSACTION + 0;
	static final int TRANSACTION_ISAUTOSYNC = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_SETNETTYPE = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_GETNETTYPE = IBinder.FIRST_CALL_TRANSACTION + 3;
	static final int TRANSACTION_STARTMANUALSYNC = IBinder.FIRST_CALL_TRANSACTION + 4;
	static final int TRANSACTION_STOPMANUALSYNC = IBinder.FIRST_CALL_TRANSACTION + 5;
	static final int TRANSACTION_GETLATESTSYNCTIME = IBinder.FIRST_CALL_TRANSACTION + 6;
	static final int TRANSACTION_REGISTERSYNCSTATEMONITOR = IBinder.FIRST_CALL_TRANSACTION + 7;
	static final int TRANSACTION_UNREGISTERSYNCSTATEMONITOR = IBinder.FIRST_CALL_TRANSACTION + 8;
	static final int TRANSACTION_GETREMOTELATESTREFRESHTIME = IBinder.FIRST_CALL_TRANSACTION + 9;
	static final int TRANSACTION_REFRESHREMOTEDATA = IBinder.FIRST_CALL_TRANSACTION + 10;
	static final int TRANSACTION_UNREGISTERREFRESHREMOTEDATAMONITOR = IBinder.FIRST_CALL_TRANSACTION + 11;
	static final int TRANSACTION_RESTORESYNCACCOUNT = IBinder.FIRST_CALL_TRANSACTION + 12;
	static final int TRANSACTION_GETLOCALCHANGECOUNT = IBinder.FIRST_CALL_TRANSACTION + 13;
	static final int TRANSACTION_GETREMOTECHANGECOUNT = IBinder.FIRST_CALL_TRANSACTION + 14;
	static final int TRANSACTION_CLEARREMOTE = IBinder.FIRST_CALL_TRANSACTION + 15;
    static final int TRANSACTION_MOVEDATA = IBinder.FIRST_CALL_TRANSACTION + 16;
}
