/*
 * Broadcast receiver that acts on a Wi-Fi scan result to start Miio local Wi-Fi configuration. It
 * looks for the network named in the page's wifiInfo. On the first broadcast after a scan was
 * started, while the page is not idle, it either passes that network's SSID, password, BSSID and
 * capabilities to MiioLocalAPI.configureWifi, or it gives up. Giving up sends message 102 to the
 * page's handler, hides the activity's progress and shows a toast.
 */
package com.xiaomi.smarthome.miio.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.xiaomi.miio.MiioLocalAPI;
import com.xiaomi.router.ClientAllActivity;

import java.util.Iterator;
import java.util.List;

class WifiScanReceiver extends BroadcastReceiver
{
    final ClientAllPage page;

    WifiScanReceiver(ClientAllPage clientAllPage)
    {
        page = clientAllPage;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        WifiManager wifiManager = (WifiManager) page.getActivity().getSystemService("wifi");
        List list = wifiManager.getScanResults();
        if (page.wifiInfo != null) {
            ScanResult targetSR = null;
            Iterator iterator = list.iterator();
            boolean bingo = false;
            // The first result whose SSID equals the target SSID is kept; this SSID match is
            // case-sensitive.
            while (iterator.hasNext() && !bingo) {
                ScanResult scanResult = (ScanResult) iterator.next();
                if (scanResult.SSID.equals(page.wifiInfo.ssid)) {
                    bingo = true;
                    targetSR = scanResult;
                }
            }
            // scanStarted is cleared before the outcome is known, so later broadcasts do nothing
            // until it is set again. Without wifiInfo, nothing runs at all.
            if (page.scanStarted && page.wifiInfo != null && !page.idle) {
                page.scanStarted = false;
                if (targetSR != null) {
                    Iterator iterator1 = list.iterator();
                    ScanResult currentSR = null;
                    boolean isEqual = false;
                    // Finds, by BSSID ignoring case, the scan entry for the access point the
                    // device is connected to.
                    while (iterator1.hasNext() && !isEqual) {
                        ScanResult scanResult = (ScanResult) iterator1.next();
                        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                        if (scanResult.BSSID.equalsIgnoreCase(connectionInfo.getBSSID())) {
                            isEqual = true;
                            currentSR = scanResult;
                        }
                    }
                    // frequency is in MHz. Configuring goes ahead when the connected access point
                    // is missing from the results or is at or below 5000 MHz, e.g. 2437. A
                    // connection at 5180 MHz gives up instead.
                    if ((currentSR == null) || (currentSR.frequency <= 5000)) {
                        MiioLocalAPI.configureWifi(page.wifiInfo.ssid, page.wifiInfo.password, targetSR.BSSID, targetSR.capabilities, new LocalApiResponse(this));
                    } else {
                        page.handler.sendEmptyMessage(102);
                        ((ClientAllActivity) page.getActivity()).hideProgress();
                        Toast.makeText(page.getActivity(), 2131232408, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    page.handler.sendEmptyMessage(102);
                    ((ClientAllActivity) page.getActivity()).hideProgress();
                    Toast.makeText(page.getActivity(), 2131232408, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
