/*
 * Starts the process's network monitoring: NetworkMonitor registers itself with the app, and the
 * NetStatusMonitor singleton is registered to receive connectivity-change broadcasts on the
 * application.
 */
package com.baidu.mobileguardian;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.baidu.bair.impl.svc.knrlspace.httpnetwork.monitors.NetStatusMonitor;
import com.baidu.bair.impl.svc.userknrl.report.core.network.NetworkMonitor;

/**
 * Starts the bair runtime of a process: its network monitors.
 */
class BairInitializer {

    static void initialize(Application app) {
        NetworkMonitor.getInstance().register(app);
        app.registerReceiver(NetStatusMonitor.getInstance(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
