/*
 * Asks the manager to check DNS and phishing and sends the outcome as message type 4.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;

import tmsdk.bg.module.wifidetect.IWifiDetectListener;
import tmsdk.bg.module.wifidetect.WifiDetectManager;

class DnsPhishingAction extends ManagedDetectAction {
    private int dnsResult;

    DnsPhishingAction(Handler handler, WifiDetectManager detectManager) {
        super(handler, detectManager);
    }

    @Override
    protected Object doWork() {
        manager.detectDnsAndPhishing(
                new IWifiDetectListener() {
                    @Override
                    public void onResult(int id) {
                        dnsResult = id;
                    }
                });
        // Returns whatever the listener has stored by the time detectDnsAndPhishing returns. If it
        // has not called back by then, this is the field's previous value, which starts at 0.
        return dnsResult;
    }

    @Override
    public int getMessageType() {
        return 4;
    }
}
