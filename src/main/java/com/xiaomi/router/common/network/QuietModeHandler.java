/*
 * Changes only the quiet flag, working from a fresh read of the push settings. When quiet already
 * matches, the callback gets success without any write. Otherwise the settings are written back
 * with the current auth and the new quiet value.
 */
package com.xiaomi.router.common.network;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;

final class QuietModeHandler implements AsyncResponseHandler<RouterApi.WifiPushSettings> {
    final boolean quiet;
    final AsyncResponseHandler callback;

    QuietModeHandler(boolean quiet, AsyncResponseHandler callback) {
        this.quiet = quiet;
        this.callback = callback;
    }

    @Override
    public void onSuccess(RouterApi.WifiPushSettings settings) {
        handleSettings(settings);
    }

    public void handleSettings(RouterApi.WifiPushSettings settings) {
        if (settings.quiet == quiet) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        // callback goes straight to the router call, so the result it gets is that of the write
        // itself.
        DeviceWifiAccessController.setPushSettings(settings.auth, quiet, callback);
    }

    @Override
    public void onFailure(RouterError error) {
        if (callback != null) {
            callback.onFailure(error);
        }
    }
}
