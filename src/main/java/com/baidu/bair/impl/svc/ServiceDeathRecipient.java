/*
 * Runs when the bound service's process dies: clears the client's service and cached channel, then
 * notifies callbacks so the next getService waits for a new binding.
 */
package com.baidu.bair.impl.svc;

import android.os.IBinder;

class ServiceDeathRecipient implements IBinder.DeathRecipient {

  final BairServiceClient owner;

  ServiceDeathRecipient(BairServiceClient client) {
    this.owner = client;
  }

  @Override public void binderDied() {
    synchronized (owner.lock) {
      owner.service = null;
    }
    owner.runtime = null;
    owner.notifyCallbacks();
  }
}
