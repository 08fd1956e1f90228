package com.xiaomi.router;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RouterManager$ConnectivityBroadcastReceiver extends BroadcastReceiver {
	final RouterManager manager;

	RouterManager$ConnectivityBroadcastReceiver(RouterManager paramRouterManager) {
		this.manager = paramRouterManager;
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		this.manager.localReachabilityChecker.onConnectivityChanged();
		this.manager.remoteReachabilityChecker.onConnectivityChanged();
	}
}
