/*
 * Forwards each connectivity broadcast to its executor. checkConnected is true only during an
 * active attempt that has reached the target SSID, and only then is onReconnected called.
 */
package com.xiaomi.router.ui.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.log.MyLog;

class WifiReconnectExecutor$MyReceiver extends BroadcastReceiver {
    final WifiReconnectExecutor executor;

    WifiReconnectExecutor$MyReceiver(WifiReconnectExecutor executor) {
        super();
        this.executor = executor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MyLog.d("WifiReconnectExecutor receives broadcast message: " + intent.toString());
        boolean connected = executor.checkConnected();
        if (connected) {
            executor.onReconnected();
        }
    }
}
