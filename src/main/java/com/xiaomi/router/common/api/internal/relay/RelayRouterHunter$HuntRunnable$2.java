/*
 * Runs on the handler's thread to deliver a successful hunt. It passes success true and the router
 * list collected by HuntRunnable to the listener.
 */
package com.xiaomi.router.common.api.internal.relay;

import java.util.List;

class RelayRouterHunter$HuntRunnable$2 implements Runnable {
    final RelayRouterHunter$HuntRunnable huntRunnable;
    /**
     * The list built in HuntRunnable.run; that method posts this only when the list is non-empty.
     */
    final List routers;

   RelayRouterHunter$HuntRunnable$2(RelayRouterHunter$HuntRunnable huntRunnable, List list) {
      this.huntRunnable = huntRunnable;
      this.routers = list;
   }

   @Override
   public void run() {
      this.huntRunnable.listener.onHuntResult(true, this.routers);
   }
}
