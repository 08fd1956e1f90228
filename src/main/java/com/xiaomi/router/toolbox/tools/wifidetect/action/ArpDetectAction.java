/*
 * Runs the manager's ARP check under the "mdetector" tag and hands its return value to the handler
 * as message type 5.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;

import tmsdk.bg.module.wifidetect.WifiDetectManager;

class ArpDetectAction extends ManagedDetectAction {
    ArpDetectAction(Handler handler, WifiDetectManager detectManager) {
        super(handler, detectManager);
    }

    @Override
    protected Object doWork() {
        return manager.detectARP("mdetector");
    }

    @Override
    public int getMessageType() {
        return 5;
    }
}
