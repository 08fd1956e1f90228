/*
 * Serializable snapshot of one Wi-Fi scan entry, built from a ScanResult. The quotes are stripped
 * from the SSID, the capability string becomes a security type and the raw level is converted by
 * WifiUtil.
 */
package com.xiaomi.router.account.bind;

import android.net.wifi.ScanResult;

import com.xiaomi.router.common.util.WifiUtil;

import java.io.Serializable;

public class MiwifiInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across changes to the class, as
     * long as the fields stay compatible.
     */
    private static final long serialVersionUID = 3151655571011849967L;
    public boolean initialized;
    public String ssid;
    public String bssid;
    public String encryption;
    public int level;

    public static MiwifiInfo fromScanResult(final boolean initialized, final ScanResult sr) {
        MiwifiInfo info = new MiwifiInfo();
        info.initialized = initialized;
        info.ssid = WifiUtil.stripQuotes(sr.SSID);
        info.bssid = sr.BSSID;
        info.encryption = WifiUtil.getSecurityTypes(sr.capabilities);
        info.level = WifiUtil.getSignalLevel(sr.level);
        return info;
    }

    /**
     * Judged from the stored encryption string, not from the raw capabilities.
     */
    public boolean isSecured() {
        return WifiUtil.isSecured(encryption);
    }
}
