package com.xiaomi.router.common.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's Wi-Fi MAC address as the system reports it. From Android 6.0 on the system answers
 * "02:00:00:00:00:00" to apps, so callers try other sources after it.
 */
public class MacAddressHelper {

    private MacAddressHelper() {
    }

    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "02:00:00:00:00:00";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "02:00:00:00:00:00" : mac;
    }
}
