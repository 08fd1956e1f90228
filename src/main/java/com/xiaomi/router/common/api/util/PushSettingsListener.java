/*
 * Makes the router's auth push switch match the requested enable flag, writing only when it
 * differs, and reports to resultListener with a null result either way.
 */
package com.xiaomi.router.common.api.util;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.WifiPushSettings;
import com.xiaomi.router.common.api.request.ApiRequest;

final class PushSettingsListener implements ApiRequest.Listener<WifiPushSettings> {
    final boolean enable;
    final ApiRequest.Listener listener,
            resultListener;

    PushSettingsListener(boolean enable, ApiRequest.Listener listener, ApiRequest.Listener resultListener) {
        this.enable = enable;
        this.listener = listener;
        this.resultListener = resultListener;
    }

    @Override
    public void onSuccess(WifiPushSettings result) {
        // Example: with enable true and auth already true, success is reported at once. With
        // enable false and auth true, false is written and the current quiet flag is kept.
        if (enable == result.auth) {
            if (resultListener != null) {
                resultListener.onSuccess(null);
            }
        } else {
            DeviceWifiAccessController.setPushSettings(
                    enable,
                    result.quiet,
                    new AccessResultListener(this));
        }
    }

    @Override
    public void onFailure(RouterError error) {
        // resultListener is called without a null check on failure.
        resultListener.onFailure(error);
    }
}
