/*
 * Refreshes the controller's shared cache when a filter fetch succeeds, storing the info and the
 * fetch time that isCacheExpired measures against, then forwards to an optional listener. Failures
 * leave the cache as it was.
 */
package com.xiaomi.router.common.api.util;

import android.os.SystemClock;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.api.request.ApiRequest;

final class MacFilterInfoListener implements ApiRequest.Listener<WifiMacFilterInfo> {
    final ApiRequest.Listener listener;

    MacFilterInfoListener(ApiRequest.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(WifiMacFilterInfo result) {
        DeviceWifiAccessController.macFilterInfo = result;
        // Uses elapsedRealtime, the same clock isCacheExpired reads.
        DeviceWifiAccessController.lastFetchTime = SystemClock.elapsedRealtime();
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    @Override
    public void onFailure(RouterError error) {
        if (listener != null) {
            listener.onFailure(error);
        }
    }
}
