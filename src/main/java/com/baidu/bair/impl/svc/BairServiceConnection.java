/*
 * Receives bind results for a BairServiceClient and writes them into its shared fields. On connect
 * it registers the client's death recipient and stores a typed IBairService under the client's
 * lock. On disconnect it unlinks, clears service and runtime, resets connecting and unbinds, so a
 * later ensureBound can bind again.
 */
package com.baidu.bair.impl.svc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class BairServiceConnection implements ServiceConnection {
  final BairServiceClient owner;

  BairServiceConnection(BairServiceClient client) {
    this.owner = client;
  }

  @Override public void onServiceConnected(ComponentName name, IBinder in) {
    try {
      // If linking fails, the service is still stored.
      in.linkToDeath(owner.deathRecipient, 0);
    } catch (RemoteException ignore) {
      //ignore
    }

    IBairService bairService;

    synchronized (owner.lock) {
      owner.service =
          bairService = BairServiceStub.asInterface(in);
    }

    owner.connecting.set(false);
  }

  @Override public void onServiceDisconnected(ComponentName name) {
    synchronized (owner.lock) {
      if (owner.service != null) {
        try {
          owner.service
              .asBinder()
              .unlinkToDeath(owner.deathRecipient,
                  0);
        } catch (Exception ignore) {
        }

      }
      owner.service = null;
    }

    owner.runtime = null;
    owner.connecting.set(false);
    try {
      owner.context.unbindService(this);
    } catch (Exception ignore) {
    }
  }
}
