/*
 * Applies the requested filter state after a fresh read of the MAC filter. If the router already
 * matches, the current model is reported right away. Otherwise it writes mode 0 with the new
 * enable flag and hands the reply to WifiAccessSwitchResultHandler. Turning the filter off while
 * on Wi-Fi first clears GlobalData.networkMonitorEnabled and flags the request, so the result
 * waits for Wi-Fi to reconnect.
 */
package com.xiaomi.router.common.network;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.utils.NetworkMonitor;

final class WifiAccessSwitchHandler implements AsyncResponseHandler<RouterApi.WifiMacFilterInfo> {
    final boolean enable;
    final AsyncResponseHandler callback;

    WifiAccessSwitchHandler(boolean enable, AsyncResponseHandler callback) {
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public void onSuccess(RouterApi.WifiMacFilterInfo info) {
        handleInfo(info);
    }

    public void handleInfo(RouterApi.WifiMacFilterInfo info) {
        if (info.enable == this.enable) {
            // info.model is boxed as the Integer result, so a switch that changes nothing reports
            // the current mode instead of 0.
            this.callback.onSuccess(info.model);
            return;
        }
        boolean forbidNetwork = false;
        // Only disabling while Wi-Fi is connected takes the wait path. Enabling, or disabling
        // while off Wi-Fi, answers as soon as the write returns.
        if ((!this.enable) && NetworkMonitor.isWifiConnected(GlobalData.getApp())) {
            forbidNetwork = true;
        }
        if (forbidNetwork) {
            GlobalData.networkMonitorEnabled = false;
            MyLog.info("wait connect and forbid monitoring network change.");
        }
        XMRouterApplication.routerManager.setMacFilterMode(0, this.enable, new WifiAccessSwitchResultHandler(this, forbidNetwork));
    }

    @Override
    public void onFailure(RouterError error) {
        this.callback.onFailure(error);
    }
}
