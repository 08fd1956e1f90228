/*
 * Read-modify-write of the quiet push flag. Given the current settings, it reports success with
 * null if quiet already matches; otherwise it writes the new quiet flag along with the current
 * auth flag.
 */
package com.xiaomi.router.common.api.util;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.WifiPushSettings;
import com.xiaomi.router.common.api.request.ApiRequest;

final class QuietModeListener implements ApiRequest.Listener<WifiPushSettings> {
    final boolean quiet;
    final ApiRequest.Listener listener;

    QuietModeListener(boolean quiet, ApiRequest.Listener listener) {
        this.quiet = quiet;
        this.listener = listener;
    }

    @Override
    public void onSuccess(WifiPushSettings result) {
        if (result.quiet == quiet) {
            if (listener != null) {
                listener.onSuccess(null);
            }
            return;
        }
        // The outcome of the write goes straight to the caller's listener.
        DeviceWifiAccessController.setPushSettings(result.auth, quiet, listener);
    }

    @Override
    public void onFailure(RouterError error) {
        if (listener != null) {
            listener.onFailure(error);
        }
    }
}
