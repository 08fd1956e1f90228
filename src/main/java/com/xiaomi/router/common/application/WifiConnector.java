package com.xiaomi.router.common.application;

import android.content.Context;

/**
 * Joins the phone to a router's Wi-Fi for the binding screens: {@link WifiConnectExecutor} under
 * the names they use. The callback hears once whether the phone got onto that network.
 */
public class WifiConnector extends WifiConnectExecutor {

    public interface ConnectCallback extends WifiConnectExecutor.Listener {
    }

    public WifiConnector(Context context, ConnectCallback callback) {
        super(context, callback);
    }

    /** Joins a network already saved on the phone. */
    public void connect(int networkId, String ssid) {
        connectToNetwork(networkId, ssid);
    }

    /** Stops a join under way. */
    public void cancel() {
        stop();
    }

    public void release() {
        stop();
    }
}
