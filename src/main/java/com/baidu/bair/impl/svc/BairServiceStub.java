/*
 * Server-side base for IBairService: a Binder that unpacks incoming transactions and calls the
 * subclass's dispatch or getBinder. asInterface returns the local object when the binder lives in
 * this process and a BairServiceProxy otherwise, so callers use the same interface either way.
 */
package com.baidu.bair.impl.svc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BairServiceStub extends Binder implements IBairService {
  /**
   * Construct the stub at attach it to the interface.
   */
  public BairServiceStub() {
    // Registering under the descriptor lets queryLocalInterface find this object for callers in
    // the same process.
    this.attachInterface(this,"com.baidu.bair.impl.svc.IBairService");
  }

  /**
   * Cast an IBinder object into an com.baidu.bair.impl.svc.IBairService interface,
   * generating a proxy if needed.
   */
  public static IBairService asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    IInterface iInterface = binder.queryLocalInterface("com.baidu.bair.impl.svc.IBairService");
    if ((iInterface!=null) && (iInterface instanceof IBairService)) {
      return (IBairService) iInterface;
    }
    return new BairServiceProxy(binder);
  }

  @Override public boolean onTransact(int code, Parcel data, Parcel reply,
      int flags) throws RemoteException {
    switch (code) {
      case INTERFACE_TRANSACTION: {
        reply.writeString("com.baidu.bair.impl.svc.IBairService");
        return true;
      }

      case 1:{
        // enforceInterface rejects a parcel whose token differs from the descriptor the proxy
        // writes.
        data.enforceInterface("com.baidu.bair.impl.svc.IBairService");
        int _arg0 = data.readInt();
        long _arg1 = data.readLong();
        boolean _arg2;
        _arg2 = data.readInt() != 0;
        float _arg3 = data.readFloat();
        double _arg4 = data.readDouble();
        String _arg5 = data.readString();
        dispatch(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
        reply.writeNoException();
        return true;
      }
      case 2:{
        data.enforceInterface("com.baidu.bair.impl.svc.IBairService");
        // The reply carries no-exception first, then the binder, matching the proxy's
        // readException then readStrongBinder.
        IBinder _result  =getBinder();
        reply.writeNoException();
        reply.writeStrongBinder(_result);
        return true;
      }

    }
    // Codes other than 1, 2 and INTERFACE_TRANSACTION go to Binder's default handling.
    return super.onTransact(code,data,reply,flags);
  }

  @Override public IBinder asBinder() {
    return this;
  }
}
