/*
 * Reports a found IP by passing true and the captured reply text to the lookup runnable's
 * listener.
 */
package com.xiaomi.router.relay;

class RelayRouterHunter$RouterIpRunnable$2 implements Runnable {
	final RelayRouterHunter$RouterIpRunnable runnable;
	final String ip;
	RelayRouterHunter$RouterIpRunnable$2(RelayRouterHunter$RouterIpRunnable runnable, String ip) {
		this.runnable = runnable;
		this.ip = ip;
	}
	public void run() {
		runnable.listener.onRouterIpResult(true, ip);
	}
}
