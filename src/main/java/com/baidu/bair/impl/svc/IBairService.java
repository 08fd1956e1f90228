/*
 * Binder interface shared by stub and proxy: one dispatch call taking six primitive or string
 * values, and one call that returns another binder.
 */
package com.baidu.bair.impl.svc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBairService extends IInterface {

  void dispatch(int version, long versionCode, boolean fuck, float floatValue,
      double doubleValue, String text)
      throws RemoteException;

  IBinder getBinder() throws RemoteException;
}
