/*
 * Listener that BairServiceClient notifies when its bound service's binder dies.
 */
package com.baidu.bair.impl.svc;

public interface ServiceCallback {
  void onStateChanged();
}
