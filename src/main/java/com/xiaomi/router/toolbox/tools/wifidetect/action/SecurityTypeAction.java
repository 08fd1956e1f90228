/*
 * Checks the security of the connected access point: it looks up the current BSSID among the
 * latest scan results and passes each matching entry to the detect manager.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.xiaomi.router.common.application.XMRouterApplication;

import java.util.List;

import tmsdk.bg.module.wifidetect.WifiDetectManager;

class SecurityTypeAction extends ManagedDetectAction {
    SecurityTypeAction(Handler handler, WifiDetectManager manager) {
        super(handler, manager);
    }

    @Override
    protected Object doWork() {
        WifiManager wifiManager = (WifiManager)
                XMRouterApplication.sContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        List<ScanResult> results = wifiManager.getScanResults();
        String connectedBssid = info.getBSSID();
        if (connectedBssid != null) {
            for (ScanResult result : results) {
                if (connectedBssid.compareTo(result.BSSID) == 0) {
                    int result1 = manager.detectSecurity(result);
                    // Only the code 256 ends the search and is returned; any other code moves on
                    // to the next match, and a null BSSID, no match or no 256 all yield -257.
                    if (result1 == 256) {
                        return result1;
                    }
                }
            }
        }
        return -257;
    }

    @Override
    public int getMessageType() {
        return 6;
    }
}
