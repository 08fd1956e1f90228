/*
 * Given freshly fetched filter info, reports the current model if the enable flag already matches
 * the request. Otherwise it writes the requested enable flag with model 0 and lets
 * ReconnectDecisionListener report result 0, waiting for a reconnect first when needed.
 */
package com.xiaomi.router.common.api.util;

import android.content.Context;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.NetworkUtils;

final class WifiModeListener implements ApiRequest.Listener<WifiMacFilterInfo> {
    final Context context;
    final boolean enable;
    final ApiRequest.Listener listener;

    WifiModeListener(boolean enable, ApiRequest.Listener listener, Context context) {
        this.enable = enable;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onSuccess(WifiMacFilterInfo result) {
        // Example: a request for true while the router has enable true and model 1 reports 1 and
        // sends no write.
        if (result.enable == enable) {
            listener.onSuccess(result.model);
            return;
        }

        boolean waitForReconnect = false;
        if (!enable) {
            // Waiting is chosen only when turning filtering off while the phone is on wifi.
            waitForReconnect = NetworkUtils.isWifiConnected(context);
        }
        if (waitForReconnect) {
            MyLog.debug("wait connect and forbid monitoring network change.");
        }
        // 设置mac过滤模式策略
        DeviceApi.setWifiMacFilter(0,
                enable,
                new ReconnectDecisionListener(this, waitForReconnect));
    }

    @Override
    public void onFailure(RouterError error) {
        listener.onFailure(error);
    }
}
