package com.xiaomi.router.common.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.util.NetworkUtils;

/**
 * Registered by the main screen for connectivity changes: once the phone is on a network again
 * (maybe another router's Wi-Fi), the routers' online states are fetched anew.
 */
public class NetworkStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        if (NetworkUtils.isConnected(context)) {
            RouterApi.getDeviceStatusList(null);
        }
    }
}
