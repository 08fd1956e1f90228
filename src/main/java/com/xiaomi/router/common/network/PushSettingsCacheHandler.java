/*
 * Caches fetched push settings in DeviceWifiAccessController.pushSettings and forwards them to the
 * wrapped callback. Failures pass through without touching the cache.
 */
package com.xiaomi.router.common.network;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;

final class PushSettingsCacheHandler implements AsyncResponseHandler<RouterApi.WifiPushSettings> {
    final AsyncResponseHandler callback;

    PushSettingsCacheHandler(AsyncResponseHandler callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(RouterApi.WifiPushSettings settings) {
        handleSettings(settings);
    }

    public void handleSettings(RouterApi.WifiPushSettings settings) {
        DeviceWifiAccessController.pushSettings = settings;
        // There is no null check here, so callback must be set.
        this.callback.onSuccess(settings);
    }

    @Override
    public void onFailure(RouterError error) {
        this.callback.onFailure(error);
    }
}
