/*
 * Reports a failed IP lookup by calling the lookup runnable's listener with false and a null
 * address.
 */
package com.xiaomi.router.relay;

class RelayRouterHunter$RouterIpRunnable$1 implements Runnable {
	final RelayRouterHunter$RouterIpRunnable runnable;
	RelayRouterHunter$RouterIpRunnable$1(RelayRouterHunter$RouterIpRunnable runnable) {
		this.runnable = runnable;
	}
	public void run() {
		runnable.listener.onRouterIpResult(false, null);
	}
}
