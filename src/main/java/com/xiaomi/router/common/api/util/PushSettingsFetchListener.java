/*
 * Saves fetched push settings into the controller's shared pushSettings field, then forwards
 * success or failure.
 */
package com.xiaomi.router.common.api.util;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.WifiPushSettings;
import com.xiaomi.router.common.api.request.ApiRequest;

final class PushSettingsFetchListener implements ApiRequest.Listener<WifiPushSettings> {
    final ApiRequest.Listener listener;

    PushSettingsFetchListener(ApiRequest.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(WifiPushSettings result) {
        DeviceWifiAccessController.pushSettings = result;
        // Unlike the other wrappers there is no null check here, so a listener must be given.
        listener.onSuccess(result);
    }

    @Override
    public void onFailure(RouterError error) {
        listener.onFailure(error);
    }
}
