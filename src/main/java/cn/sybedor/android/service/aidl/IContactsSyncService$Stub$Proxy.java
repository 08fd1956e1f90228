/*
 * Client-side binder proxy that turns each IContactsSyncService call into a Parcel transaction on
 * the remote binder. Every method writes the interface token first, then its arguments in a fixed
 * order, then calls transact with the matching code from IContactsSyncService$Stub, whose
 * onTransact must read the same fields in the same order. Methods without a result are sent with
 * FLAG_ONEWAY and a null reply, so they return without waiting. Methods with a result block until
 * the reply arrives, rethrow any remote exception through readException, and then read the value.
 * Each call obtains its own Parcels and recycles them in finally.
 */
package cn.sybedor.android.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IContactsSyncService$Stub$Proxy implements IContactsSyncService {

	/**
	 * Must match the Stub's descriptor, because the receiving side's enforceInterface checks the
	 * token written from this string.
	 */
	private static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.IContactsSyncService";

	/**
	 * Binder handle supplied by Stub.asInterface when the service object is not local; every call
	 * is forwarded through it.
	 */
	private IBinder mRemote;

	IContactsSyncService$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public void setAutoSync(String account, boolean autoSync)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);

			data.writeString(account);
			// Booleans travel as int 1 or 0, and the Stub treats any nonzero value as true.
			data.writeInt(autoSync ? 1 : 0);

			// One-way with a null reply, so transact returns once the call is queued and the
			// caller gets no confirmation that the setting was applied.
			mRemote.transact(IContactsSyncService$Stub.TRANSACTION_SETAUTOSYNC, data, null,
					IBinder.FLAG_ONEWAY);

		} finally {
			data.recycle();
		}
	}

	@Override
	public boolean isAutoSync(String account) throws RemoteException {
		boolean ret = false;

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(DESCRIPTOR);

			data.writeString(account);

			mRemote.transact(IContactsSyncService$Stub.TRANSACTION_ISAUTOSYNC, data, reply, 0);

			// Reads the exception header the Stub writes before the payload; it must run before
			// readInt, or the header would be misread as the result.
			reply.readException();
			// Any nonzero int is true, mirroring the Stub's writeInt(autoSync ? 1 : 0).
			ret = (reply.readInt() != 0);
		} finally {
			// Both Parcels are recycled in finally, so they return to the pool even when transact
			// or readException throws.
			reply.recycle();
			data.recycle();
		}

		return ret;
	}

	@Override
	public void setNetType(String account, int key, int value)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);

			data.writeString(account);

			// Key then value: the Stub reads two ints in this order, so swapping these lines would
			// silently exchange them.
			data.writeInt(key);
			data.writeInt(value);

			mRemote.transact(IContactsSyncService$Stub.TRANSACTION_SETNETTYPE, data, null,
					IBinder.FLAG_ONEWAY);

		} finally {
			data.recycle();
		}
	}

	@Override
	public int getNetType(String account, int key) throws RemoteException {
		int ret = 0;

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(DESCRIPTOR);

			data.writeString(account);

			// Only the key is sent here; the service looks up the int stored for that account and
			// key.
			data.writeInt(key);

			mRemote.transact(IContactsSyncService$Stub.TRANSACTION_GETNETTYPE, data, reply, 0);

			reply.readException();
			ret = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}

		return ret;
	}

	@Override
	public void startManualSync(String account) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);

			data.writeString(account);

			mRemote.transact(IContactsSyncService$Stub.TRANSACTION_STARTMANUALSYNC, data, null,
					IBinder.FLAG_ONEWAY);

		} finally {
			data.recycle();
		}

	}

	@Override
	public void stopManualSync(String account) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);

			data.writeString(account);

			mRemote.transact(IContactsSyncService$Stub.TRANSACTION_STOPMANUALSYNC, data, null,
					IBinder.FLAG_ONEWAY);

		} finally {
			data.recycle();
		}

	}

	@Override
	public long getLatestSyncTime(String account) throws RemoteException {
		long ret = 0;

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(DESCRIPTOR);

			data.writeString(account);

			mRemote.transact(IContactsSyncService$Stub.TRANSACTION_GETLATESTSYNCTIME, data, reply, 0);

			reply.readException();
			// Read as a 64-bit long, matching the Stub's writeLong for this code.
			ret = reply.readLong();
		} finally {
			reply.recycle();
			data.recycle();
		}

		return ret;
	}

	@Override
	public void registerSyncStateMonitor(String account, IStateMonitor monitor)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);

			data.writeString(account);
			// A null monitor is sent as a null binder, which the Stub's asInterface turns back
			// into null before the service sees it.
			data.writeStrongBinder((monitor != null) ? (monitor.asBinder())
					: null);

			// One-way, so the registration may not have been processed yet when this method
			// returns.
			mRemote.transact(IContactsSyncService$Stub.TRANSACTION_REGISTERSYNCSTATEMONITOR, data, null,
					IBinder.FLAG_ONEWAY);

		} finally {
			data.recycle();
		}
	}

	@Override
	public void unregisterSyncStateMonitor(String account, IStateMonitor monitor)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);

			data.writeString(account);
			data.writeStrongBinder((monitor != null) ? (monitor.asBinder())
					: null);

			mRemote.transact(IContactsSyncService$Stub.TRANSACTION_UNREGISTERSYNCSTATEMONITOR, data,
					null, IBinder.FLAG_ONEWAY);

		} finally {
			data.recycle();
		}
	}

	@Override
	public long getRemoteLatestRefreshTime(String account) throws RemoteException {
		long ret = 0;

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(DESCRIPTOR);

			data.writeString(account);

			mRemote.transact(IContactsSyncService$Stub.TRANSACTION_GETREMOTELATESTREFRESHTIME, data, reply, 0);

			reply.readException();
			ret = reply.readLong();
		} finally {
			reply.recycle();
			data.recycle();
		}
		
		return ret;
	}

	@Override
	public boolean refreshRemoteData(String account, IStateMonitor monitor) throws RemoteException {
		boolean ret = false;
		
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			
			data.writeString(account);
			// The monitor is passed as a binder here, unlike register and unregister, and this
			// call waits for a boolean reply before returning.
			data.writeStrongBinder((monitor != null ? monitor.asBinder() : null));
			
			mRemote.transact(IContactsSyncService$Stub.TRANSACTION_REFRESHREMOTEDATA, data, reply, 0);

			reply.readException();
			ret = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		
		return ret;
	}

	@Override
	public void unregisterRefreshRemoteDataMonitor(String account, IStateMonitor monitor) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);

			data.writeString(account);
			data.writeStrongBinder((monitor != null) ? (monitor.asBinder())
					: null);

			mRemote.transact(IContactsSyncService$Stub.TRANSACTION_UNREGISTERREFRESHREMOTEDATAMONITOR, data,
					null, IBinder.FLAG_ONEWAY);

		} finally {
			data.recycle();
		}
	}
	
	@Override
	public void restoreSyncAccount(String account, String scrBakAccount, String syncToken, String date)
			throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);

            // The four strings are matched by position only: the Stub reads them into account,
            // bakAccount, syncToken and time in this order.
            data.writeString(account);
            data.writeString(scrBakAccount);
            data.writeString(syncToken);
            data.writeString(date);

            mRemote.transact(IContactsSyncService$Stub.TRANSACTION_RESTORESYNCACCOUNT, data, null, IBinder.FLAG_ONEWAY);

        } finally {
            data.recycle();
        }
	}
	
	
    @Override
    public int getLocalChangeCount(String account) throws RemoteException {
        int ret = 0;

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(DESCRIPTOR);

            data.writeString(account);

            mRemote.transact(IContactsSyncService$Stub.TRANSACTION_GETLOCALCHANGECOUNT, data, reply, 0);

            reply.readException();
            ret = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return ret;
    }


    
	@Override
	public int getRemoteChangeCount(String account) throws RemoteException {
        int ret = 0;

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(DESCRIPTOR);

            data.writeString(account);

            mRemote.transact(IContactsSyncService$Stub.TRANSACTION_GETREMOTECHANGECOUNT, data, reply, 0);

            reply.readException();
            ret = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return ret;
	}

	@Override
	public void clearRemote(String account) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(account);
            // Fire-and-forget like the other void methods; nothing reports whether the clear
            // succeeded.
            mRemote.transact(IContactsSyncService$Stub.TRANSACTION_CLEARREMOTE, data, null, IBinder.FLAG_ONEWAY);

        } finally {
            data.recycle();
        }
	}

	@Override
	public void moveData(String account) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(account);
            // Sent one-way with only the account, so the caller cannot observe when or whether the
            // data move finishes.
            mRemote.transact(IContactsSyncService$Stub.TRANSACTION_MOVEDATA, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
	}

}
