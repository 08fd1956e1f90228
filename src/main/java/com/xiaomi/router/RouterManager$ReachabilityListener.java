package com.xiaomi.router;

public abstract interface RouterManager$ReachabilityListener {
	/**
	 * Receives the new reachability each time the manager reports one.
	 */
	public abstract void onReachabilityChanged(RouterManager$RouterReachability paramRouterReachability);
}
