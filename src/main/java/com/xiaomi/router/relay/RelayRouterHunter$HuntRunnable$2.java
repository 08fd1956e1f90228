/*
 * Reports a successful hunt by passing true and the captured list of found routers to the hunt
 * runnable's listener.
 */
package com.xiaomi.router.relay;

import java.util.List;

class RelayRouterHunter$HuntRunnable$2 implements Runnable {
	final RelayRouterHunter$HuntRunnable runnable;
	final List ids;
	RelayRouterHunter$HuntRunnable$2(RelayRouterHunter$HuntRunnable runnable, List ids) {
		this.runnable = runnable;
		this.ids = ids;
	}
	public void run() {
		runnable.listener.onHuntResult(true, ids);
	}
}
