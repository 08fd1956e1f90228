/*
 * Static helpers that use the Android Wi-Fi and connectivity services through a supplied Context.
 * addWifiNetwork builds and saves a WifiConfiguration for an SSID and optional passphrase. The
 * getters report the current connection's MAC address, its SSID without quotes, and the DHCP
 * gateway when Wi-Fi is the active network.
 */
package com.xiaomi.router.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

public class WifiUtils {
    public static int addWifiNetwork(Context context, String ssid, String password){
        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        // The platform expects plain-text SSID and key values wrapped in quotes, so MyNet is
        // stored as "MyNet" with the quotes included.
        wifiConfiguration.SSID = "\"" + ssid + "\"";
        // password must not be null. An empty string selects an open network (key management bit
        // 0, NONE), and any other value uses bit 1, WPA_PSK.
        if(password.length() != 0){
            wifiConfiguration.preSharedKey = "\"" + password + "\"";
            wifiConfiguration.allowedKeyManagement.set(1);
        } else{
            wifiConfiguration.allowedKeyManagement.set(0);
        }

        wifiConfiguration.status = 2;
        wifiConfiguration.allowedAuthAlgorithms.set(0);
        wifiConfiguration.allowedPairwiseCiphers.set(0);
        wifiConfiguration.allowedPairwiseCiphers.set(1);
        wifiConfiguration.allowedPairwiseCiphers.set(2);
        wifiConfiguration.allowedProtocols.set(0);
        wifiConfiguration.allowedProtocols.set(1);
        // addNetwork returns the new network id, or -1 if the configuration is rejected.
        // saveConfiguration persists the list before the id is returned.
        int netId = wifiManager.addNetwork(wifiConfiguration);
        wifiManager.saveConfiguration();
        return netId;
    }

    public static String getMacAddress(Context context){
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo != null ? wifiInfo.getMacAddress() : null;
    }

    public static String getSsid(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String ssid = wifi.getConnectionInfo().getSSID();
        if (ssid == null) {
            return null;
        }

        // If the ssid starts and ends with quotes, remove them
        if (ssid.length() >= 3 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static String getGatewayIp(Context context){
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        boolean cw = false;
        if(info !=null){
            cw = info.getType() == ConnectivityManager.TYPE_WIFI;
        }
        if(cw){
            WifiManager mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = mWifi.getDhcpInfo();
            // DhcpInfo.gateway holds the address as an int, and formatIpAddress renders it as a
            // dotted-quad string.
            return Formatter.formatIpAddress(dhcpInfo.gateway);
        }
        // Reached when there is no active network or the active network is not Wi-Fi.
        return null;
    }

}
