/*
 * Joins a given Wi-Fi network and reports whether it got there within about a minute. connect adds
 * the configuration, disconnects, enables the network 4 s later, then checks every 2 s and on each
 * connectivity broadcast until the current SSID matches or the 58 s timeout fires. The handler,
 * the receiver and checkConnected share the reconnecting and reconnected flags. The receiver is
 * registered in connect and unregistered on success or timeout. The no-argument Handler binds to
 * the constructing thread's looper, so construction must happen on a looper thread.
 */
package com.xiaomi.router.ui.logic;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.network.WifiUtils;

public class WifiReconnectExecutor {

    private Context context;
    WifiManager wifiManager;
    Handler handler;

    private WifiReconnectExecutor$Listener listener;
    private WifiReconnectExecutor$MyReceiver receiver;

    private String ssid;
    private String quotedSsid;

    /**
     * Holds -1 until connect adds a configuration, and stays -1 if adding fails.
     */
    int networkId = -1;
    /**
     * True only between the start message and success or timeout. checkConnected returns false
     * outside that window, so broadcasts during the 4 s wait are ignored.
     */
    boolean reconnecting;
    boolean reconnected;

    public WifiReconnectExecutor(final WifiReconnectExecutor$Listener listener) {
        this.listener = listener;
        context = GlobalData.getApp();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        receiver = new WifiReconnectExecutor$MyReceiver(this);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_START_RECONNECT:
                        // A broadcast may already have confirmed the connection, in which case
                        // enabling the network again is skipped.
                        if (!reconnected) {
                            reconnecting = true;
                            MyLog.d("WifiReconnectExecutor auto reconnect really start");
                            // Passing true to enableNetwork also disables the other configured
                            // networks, so the device tries only this one.
                            wifiManager.enableNetwork(networkId, true);
                            handler.sendEmptyMessageDelayed(MSG_PRE_DETECT_CONNECTED, 1000 * 2);
                        }
                        break;
                    case MSG_PRE_DETECT_CONNECTED:
                        if (!reconnected) {
                            boolean connected = checkConnected();
                            if (connected) {
                                onReconnected();
                            } else {
                                // Keeps checking every 2 s. Checks fall at 6, 8, ... 56 s after
                                // connect, about 26 before the timeout.
                                handler.sendEmptyMessageDelayed(MSG_PRE_DETECT_CONNECTED, 1000 * 2);
                            }
                        }
                        break;
                    case MSG_NETWORK_CONNECT_TIME_OUT:
                        MyLog.d("WifiReconnectExecutor auto reconnect timeouts");
                        // Stops further checks. The listener then hears onTimeout and not
                        // onReconnected.
                        handler.removeMessages(MSG_PRE_DETECT_CONNECTED);
                        reconnecting = false;
                        context.unregisterReceiver(receiver);
                        if (listener != null) {
                            listener.onTimeout();
                        }
                        break;
                }
            }
        };
    }

    public boolean connect(String ssid, String password) {
        boolean added = false;
        networkId = WifiUtils.addWifiNetwork(context, ssid, password);
        if (networkId != -1) {
            added = true;
            MyLog.d("WifiReconnectExecutor wifi configuration added");
            // The receiver is registered here and is unregistered in onReconnected or on timeout.
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            // Flags reset so that a previous attempt's success does not cut this one short.
            reconnecting = false;
            reconnected = false;
            // Dropping the current network first gives the 4 s delayed enable a clean start. The
            // 58 s timeout is queued at the same moment.
            wifiManager.disconnect();
            handler.sendEmptyMessageDelayed(MSG_START_RECONNECT, 1000 * 4);
            handler.sendEmptyMessageDelayed(MSG_NETWORK_CONNECT_TIME_OUT, 1000 * 58);
            // getSSID can return the name wrapped in double quotes, so both forms are kept for
            // comparison; for example, Home is also stored as "Home" with the quotes.
            quotedSsid = '\"' + ssid + '\"';
            this.ssid = ssid;
        } else {
            added = false;
            MyLog.d("WifiReconnectExecutor wifi configuration fail");
        }

        return added;
    }

    final boolean checkConnected() {
        if (!reconnecting) {
            return false;
        }

        boolean connected = false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo n = cm.getActiveNetworkInfo();
        if (n != null) {
            boolean isWifi = n.getType() == ConnectivityManager.TYPE_WIFI;
            boolean isConnected = n.getState() == NetworkInfo.State.CONNECTED;
            // Counts only when the active network is Wi-Fi, is connected, and a target SSID is
            // known.
            if (isWifi && isConnected && !TextUtils.isEmpty(ssid)) {
                WifiInfo w = wifiManager.getConnectionInfo();
                if (w != null) {
                    String currentSsid = w.getSSID();
                    if (!TextUtils.isEmpty(currentSsid)) {
                        MyLog.d("WifiReconnectExecutor wifi connects to " + currentSsid);
                        connected = quotedSsid.equals(currentSsid) || ssid.equals(currentSsid);
                        if (connected) {
                            // Flags are set here, so any check message still queued becomes a
                            // no-op.
                            reconnected = true;
                            reconnecting = false;
                        }
                    }
                }
            }
        }
        return connected;
    }

    final void onReconnected() {
        MyLog.d("WifiReconnectExecutor did reconnect!");

        reconnecting = false;
        reconnected = true;

        // Only the timeout is removed. A pending check message does nothing, because reconnected
        // is now true.
        handler.removeMessages(MSG_NETWORK_CONNECT_TIME_OUT);
        context.unregisterReceiver(receiver);
        if (listener != null) {
            listener.onReconnected();
        }
    }

    /**
     * What values for the handler: start the enable, time out the whole attempt, and run a
     * periodic connection check.
     */
    private final static int MSG_START_RECONNECT = 100;
    private final static int MSG_NETWORK_CONNECT_TIME_OUT = 101;
    private final static int MSG_PRE_DETECT_CONNECTED = 102;

}
