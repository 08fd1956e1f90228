/*
 * Client-side IBairService that marshals each call into a Parcel and sends it through the wrapped
 * IBinder. Transaction codes 1 and 2, the interface token and the write order must match
 * BairServiceStub.onTransact.
 */
package com.baidu.bair.impl.svc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class BairServiceProxy implements IBairService {
  private IBinder remote;
  /**
   * Construct a proxy of com.baidu.bair.impl.svc.IBairService interface
   */
  BairServiceProxy(IBinder tmp){
    this.remote = tmp;
  }
  @Override public IBinder asBinder() {
    return this.remote;
  }

  @Override public void dispatch(int version, long versionCode, boolean fuck,
      float floatValue, double doubleValue, String text)
      throws RemoteException {
    // Both parcels come from the pool and are recycled in finally, even when transact or
    // readException throws.
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.baidu.bair.impl.svc.IBairService");
      _data.writeInt(version);
      _data.writeLong(versionCode);
      // The boolean travels as an int, 1 or 0, and the stub reads any nonzero value as true.
      _data.writeInt(fuck ? 1 : 0);
      _data.writeFloat(floatValue);
      _data.writeDouble(doubleValue);
      _data.writeString(text);
      this.remote.transact(1, _data, _reply, 0);
      _reply.readException();
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  @Override public IBinder getBinder() throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    IBinder _result;
    try {
      _data.writeInterfaceToken("com.baidu.bair.impl.svc.IBairService");
      this.remote.transact(2, _data, _reply, 0);
      _reply.readException();
      _result = _reply.readStrongBinder();
    } finally {
      _reply.recycle();
      _data.recycle();
    }
    return _result;
  }
}
