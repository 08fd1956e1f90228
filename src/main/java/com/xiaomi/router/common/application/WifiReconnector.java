package com.xiaomi.router.common.application;

import android.content.Context;

/**
 * Joins the phone again to the router's Wi-Fi after its name or password changed:
 * {@link WifiConnectExecutor} under the names the Wi-Fi settings screen uses.
 */
public class WifiReconnector extends WifiConnectExecutor {

    public interface Callback extends WifiConnectExecutor.Listener {
    }

    public WifiReconnector(Context context, Callback callback) {
        super(context, callback);
    }

    public void cancel() {
        stop();
    }
}
