/*
 * Runs on the handler's thread to report a failed hunt, calling the listener with success false
 * and a null router list.
 */
package com.xiaomi.router.common.api.internal.relay;

class RelayRouterHunter$HuntRunnable$1 implements Runnable {
    final RelayRouterHunter$HuntRunnable huntRunnable;

   RelayRouterHunter$HuntRunnable$1(RelayRouterHunter$HuntRunnable huntRunnable) {
      this.huntRunnable = huntRunnable;
   }

   @Override
   public void run() {
      this.huntRunnable.listener.onHuntResult(false, null);
   }
}
