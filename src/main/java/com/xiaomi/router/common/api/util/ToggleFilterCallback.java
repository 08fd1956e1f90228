/*
 * Receives the router's current MAC filter state and reports success at once if it already matches
 * the requested state. Otherwise it sends a set request, and ToggleWaitCallback finishes the reply
 * through the same handler.
 */
package com.xiaomi.router.common.api.util;

import android.content.Context;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.util.NetworkUtils;

class ToggleFilterCallback implements ApiRequest.ResponseCallback<WifiMacFilterInfo> {
    /**
     * The requested filter state, compared against the reported one and sent in the set request.
     */
    final boolean targetEnable;
    final ApiRequest.ResponseCallback handler;
    final Context context;

    ToggleFilterCallback(final boolean enable, final ApiRequest.ResponseCallback handler, final Context context) {
        this.targetEnable = enable;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void onError(RouterError routerError) {
        handler.onError(routerError);
    }

    @Override
    public void onResponse(WifiMacFilterInfo wifi_macFilterInfo) {
        if (wifi_macFilterInfo.enable == targetEnable) {
            // The handler gets the model field, not the whole info object.
            handler.onResponse(wifi_macFilterInfo.model);
            return;
        }

        // Waiting is needed only when disabling the filter while the device is on Wi-Fi; enabling
        // it or being off Wi-Fi goes straight to the set request.
        final boolean needWait = !targetEnable && NetworkUtils.isWifiConnected(context);
        if (needWait) {
            MyLog.info("wait connect and forbid monitoring network change.");
        }

        DeviceApi.setWifiMacFilter(0, targetEnable, new ToggleWaitCallback(this, needWait));
    }
}
