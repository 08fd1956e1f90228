/*
 * Network-change listener that passes only connect events on to the service's Wi-Fi check and
 * ignores disconnect and connecting events.
 */
package com.xiaomi.router.module.backuppic;

import android.content.Context;

import com.xiaomi.router.utils.NetworkMonitor;

class BackupStickyService$1 implements NetworkMonitor.OnNetworkChange {
    final BackupStickyService service;
    final Context context;

    BackupStickyService$1(BackupStickyService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void onDisconnected(int networkType) {
    }

    @Override
    public void onConnected(int networkType) {
        // Connect events arrive for any network type, so onWifiAvailable checks again for Wi-Fi.
        service.onWifiAvailable(context);
    }

    @Override
    public void onConnecting(int networkType) {
    }
}
