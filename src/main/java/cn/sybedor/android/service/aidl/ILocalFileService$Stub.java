/*
 * Service-side Binder base for the local-file interface: a subclass implements the five
 * ILocalFileService methods, and onTransact unpacks each incoming Parcel, calls the matching
 * method on this object and writes the result. asInterface gives callers in the same process this
 * object directly and wraps any other binder in ILocalFileService$Stub$Proxy. Transaction codes
 * and field order mirror that proxy.
 */
package cn.sybedor.android.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class ILocalFileService$Stub extends Binder implements ILocalFileService {
	private static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.ILocalFileService";
	
	public ILocalFileService$Stub()  {
		// Registers this object under DESCRIPTOR, so queryLocalInterface on a binder from this
		// process finds it and asInterface skips the proxy.
		this.attachInterface(this, DESCRIPTOR);
	}

	public static ILocalFileService asInterface(IBinder obj) {
		// A null binder yields null rather than a proxy around nothing.
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (iin != null && iin instanceof ILocalFileService) {
			return (ILocalFileService) iin;
		}

		return new ILocalFileService$Stub$Proxy(obj);
	}

	public IBinder asBinder() {
		return this;
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) 
			throws RemoteException {
		switch (code) {
		// Answers the framework's descriptor query with the interface name.
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case FIRST_CALL_TRANSACTION: {
			// Rejects the call when the token the proxy wrote does not match DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			String _arg0;
			_arg0 = data.readString();
			String _arg1;
			_arg1 = data.readString();
			String _result= this.getSavePath(_arg0, _arg1);
			// The no-exception header must precede the result, because the proxy calls
			// readException before reading any value.
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		case FIRST_CALL_TRANSACTION + 1: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0;
			_arg0 = data.readString();
			String _arg1;
			_arg1 = data.readString();
			FileStoreInfo _result = this.getInfo(_arg0, _arg1);
			reply.writeNoException();
            if (_result != null) {
                reply.writeInt(1);
                _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
			return true;
		}
		case FIRST_CALL_TRANSACTION + 2: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0;
			_arg0 = data.readString();
			FileStoreInfo _arg1;
			if (0 != data.readInt()) {
				_arg1 = FileStoreInfo.CREATOR.createFromParcel(data);
			} else {
				_arg1 = null;
			}
			this.updateInfo(_arg0, _arg1);
			reply.writeNoException();
            // Writes the argument back after updateInfo runs, so the proxy can copy any changes
            // into the caller's object. For example, a non-null FileStoreInfo sent in comes back
            // as 1 followed by its fields; a null one comes back as 0.
            if (_arg1 != null) {
                reply.writeInt(1);
                _arg1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
			return true;
		}
		case FIRST_CALL_TRANSACTION + 3: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0;
			_arg0 = data.readString();
			FileStoreInfo _arg1;
			if (0 != data.readInt()) {
				_arg1 = FileStoreInfo.CREATOR.createFromParcel(data);
			} else {
				_arg1 = null;
			}
			ICallback _arg2;
			// A null binder from the proxy becomes a null callback here.
			_arg2 = ICallback$Stub.asInterface(data.readStrongBinder());
			this.updateInfoWithCallback(_arg0, _arg1, _arg2);
			reply.writeNoException();
            if (_arg1 != null) {
                reply.writeInt(1);
                _arg1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
			return true;
		}
		case FIRST_CALL_TRANSACTION + 4: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0;
			_arg0 = data.readString();
			boolean _arg1;
			_arg1 = (0 != data.readInt());
			ICallback _arg2;
			_arg2 = ICallback$Stub.asInterface(data.readStrongBinder());
			// One-way: nothing is written to reply, matching the proxy that sends this code with
			// FLAG_ONEWAY and no reply Parcel.
			this.clean(_arg0, _arg1, _arg2);
			return true;
		}
		}
		// Unknown codes fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
	
}
