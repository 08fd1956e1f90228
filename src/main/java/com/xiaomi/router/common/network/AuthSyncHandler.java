/*
 * Brings the router's push-settings auth flag in line with targetAuth, as one half of the Wi-Fi
 * access switch. It receives the current settings; when auth already matches, it reports success
 * without writing. Otherwise it writes targetAuth back with the existing quiet value, and
 * AuthSyncResultHandler reports how that write went.
 */
package com.xiaomi.router.common.network;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;

final class AuthSyncHandler implements AsyncResponseHandler<RouterApi.WifiPushSettings> {
    final boolean targetAuth;
    final AsyncResponseHandler guard;
    final AsyncResponseHandler callback;

    AuthSyncHandler(boolean targetAuth, AsyncResponseHandler guard, AsyncResponseHandler callback) {
        this.targetAuth = targetAuth;
        this.guard = guard;
        this.callback = callback;
    }

    @Override
    public void onSuccess(RouterApi.WifiPushSettings info) {
        handleSettings(info);
    }

    public void handleSettings(RouterApi.WifiPushSettings settings) {
        if (targetAuth == settings.auth) {
            if (guard != null) {
                callback.onSuccess(null);
            }
            return;
        }
        // quiet is copied from the settings just read, so only auth changes on the router.
        DeviceWifiAccessController.setPushSettings(targetAuth, settings.quiet, new AuthSyncResultHandler(this));
    }

    @Override
    public void onFailure(RouterError error) {
        callback.onFailure(error);
    }
}
