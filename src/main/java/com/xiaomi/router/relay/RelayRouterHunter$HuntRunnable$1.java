/*
 * Reports a failed hunt by calling the hunt runnable's listener with false and a null list.
 */
package com.xiaomi.router.relay;

class RelayRouterHunter$HuntRunnable$1 implements Runnable {
	final RelayRouterHunter$HuntRunnable runnable;
	RelayRouterHunter$HuntRunnable$1(RelayRouterHunter$HuntRunnable runnable) {
		this.runnable = runnable;
	}
	public void run() {
		runnable.listener.onHuntResult(false, null);
	}
}
