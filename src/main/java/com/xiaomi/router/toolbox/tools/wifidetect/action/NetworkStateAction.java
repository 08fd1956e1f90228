/*
 * Asks the shared detect manager for the current network state and returns its result unchanged,
 * reported under message type 3.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;

import tmsdk.bg.module.wifidetect.WifiDetectManager;

class NetworkStateAction extends ManagedDetectAction {
    NetworkStateAction(Handler handler, WifiDetectManager manager) {
        super(handler, manager);
    }

    @Override
    protected Object doWork() {
        return manager.detectNetworkState();
    }

    @Override
    public int getMessageType() {
        return 3;
    }
}
