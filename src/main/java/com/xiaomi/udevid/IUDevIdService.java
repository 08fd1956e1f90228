/*
 * Binder interface for one remote call that sends a Bundle and returns a Bundle. Stub is the
 * service side: it unmarshals transaction 1 and calls the implementer's request. asInterface gives
 * callers either the local object in the same process or a Proxy2 that marshals the call across
 * processes. Both sides write each Bundle as an int flag, 1 when present and 0 for null, followed
 * by its contents, so the read and write order must match.
 */
package com.xiaomi.udevid;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUDevIdService extends IInterface {
  Bundle request(Bundle prams) throws RemoteException;

  public abstract class Stub extends Binder implements IUDevIdService {
    private static final String DESCRIPTOR = "com.xiaomi.udevid.IUDevIdService";

    static final int REQUEST_TRANSACTION = 1;

    public Stub() {
      // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface finds it
      // within the same process.
      this.attachInterface(this, DESCRIPTOR);
    }

    public static IUDevIdService asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin != null && iin instanceof IUDevIdService) {
        return (IUDevIdService) iin;
      }
      return new Proxy2(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int transactCode, Parcel parcel, Parcel reply, int flag) throws RemoteException {
      switch (transactCode) {
        // INTERFACE_TRANSACTION comes from IBinder; answering with DESCRIPTOR tells the caller
        // which interface this binder implements.
        case INTERFACE_TRANSACTION:
          reply.writeString(DESCRIPTOR);
          return true;
        case REQUEST_TRANSACTION:
          // Rejects a parcel whose interface token differs from the one the proxy writes with
          // writeInterfaceToken.
          parcel.enforceInterface(DESCRIPTOR);
          Bundle param;
          if (parcel.readInt() != 0) {
            param = Bundle.CREATOR.createFromParcel(parcel);
          } else {
            param = null;
          }
          Bundle result = this.request(param);
          // Writes the no-exception header that the proxy consumes with readException before it
          // reads the result flag.
          reply.writeNoException();
          if (result != null) {
            reply.writeInt(1);
            result.writeToParcel(reply, 1);
          } else {
            reply.writeInt(0);
          }
          return true;
      }
      // Unknown codes fall back to Binder's default handling.
      return super.onTransact(transactCode, parcel, reply, flag);
    }

    private static class Proxy2 implements IUDevIdService {
      private IBinder remote;

      Proxy2(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override
      public Bundle request(Bundle params) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          if (params != null) {
            data.writeInt(1);
            params.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          // Flag 0 makes this a two-way call that blocks until the reply is filled.
          remote.transact(Stub.REQUEST_TRANSACTION, data, reply, 0);
          // Rethrows an exception written into the reply by the remote side.
          reply.readException();
          Bundle result;
          if (0 != reply.readInt()) {
            result = Bundle.CREATOR.createFromParcel(reply);
          } else {
            result = null;
          }
          return result;
        } finally {
          // Both parcels return to the pool whether the call returned or threw.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
