/*
 * Finishes the filter write for WifiAccessSwitchHandler. On success it reports 0, either at once
 * or, when forbidNetwork is set, after WaitReconnectTimer sees Wi-Fi return. Failures go to the
 * same callback.
 */
package com.xiaomi.router.common.network;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.application.GlobalData;

class WifiAccessSwitchResultHandler implements AsyncResponseHandler<Void> {
    final WifiAccessSwitchHandler parent;
    final boolean forbidNetwork;

    WifiAccessSwitchResultHandler(WifiAccessSwitchHandler handler, boolean forbidNetwork) {
        this.parent = handler;
        this.forbidNetwork = forbidNetwork;
    }

    @Override
    public void onSuccess(Void obj) {
        handleResult(obj);
    }

    public void handleResult(Void result) {
        if (this.forbidNetwork) {
            DeviceWifiAccessController.waitReconnectAndForbid(this.parent.callback, 0);
        } else {
            this.parent.callback.onSuccess(0);
        }
    }

    @Override
    public void onFailure(RouterError error) {
        this.parent.callback.onFailure(error);
        // With no timer started, the monitor flag cleared before the write has to be restored
        // here.
        if (this.forbidNetwork) {
            GlobalData.networkMonitorEnabled = true;
        }
    }
}
