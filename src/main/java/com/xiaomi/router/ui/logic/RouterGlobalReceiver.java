/*
 * Reacts to connectivity-change broadcasts by comparing the current Wi-Fi SSID with the last one
 * it recorded. If Wi-Fi is still connected to the same SSID, the broadcast is ignored. Otherwise
 * it records the new SSID and either opens the main screen or, when another app is in the
 * foreground, sets reconnectPending so that other code can open the screen later.
 * recordCurrentSsid lets callers set the baseline the next broadcast is compared with.
 */
package com.xiaomi.router.ui.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;

public class RouterGlobalReceiver extends BroadcastReceiver {
    /**
     * Checked first in onReceive. When false, every broadcast is logged and dropped.
     */
    private static boolean enabled = true;

    /**
     * Starts empty, so the first connectivity broadcast never matches it unless recordCurrentSsid
     * has run before.
     */
    private static String lastSsid = "";
    /**
     * Set when the main screen could not be opened because another app was on top.
     * launchMainActivity clears it.
     */
    public static boolean reconnectPending = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!enabled) {
            MyLog.d("RouterGlobalReceiver now is disable");
            return;
        }

        String action = intent.getAction();
        MyLog.d("RouterGlobalReceiver receive action " + action);
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only the Wi-Fi network's state counts here, not that of whichever network is active.
        boolean wifiConnected = networkInfo.getState() == NetworkInfo.State.CONNECTED;

        String newSsid = wifiManager.getConnectionInfo().getSSID();
        if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
            // still connected to the same network: nothing to do
            if (wifiConnected && newSsid.equals(lastSsid)) {
                return;
            }

            lastSsid = newSsid;
            // Depending on which app is on top, the screen opens now or the launch is left
            // pending.
            if (!XMRouterApplication.isOtherAppOnTop(context)) {
                launchMainActivity(context);
            } else {
                reconnectPending = true;
            }
        }
    }

    public static void recordCurrentSsid(Context context) {
        // Stores the SSID now connected, so a following broadcast that shows the same connected
        // network is ignored.
        String ssid = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
        lastSsid = ssid;
    }

    public static void launchMainActivity(Context context) {
        reconnectPending = false;
        Intent i = new Intent(context, MainActivity.class);
        // A receiver's context is no activity: the screen starts in a task of its own.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
