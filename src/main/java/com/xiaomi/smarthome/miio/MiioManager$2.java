/*
 * Handler for refreshAuthToken in remoteLogin: when the token refresh succeeds it starts a full
 * syncDown with no result handler, and a failure is dropped without any action.
 */
package com.xiaomi.smarthome.miio;

import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;

class MiioManager$2 implements MiioAsyncResponseHandler<Void> {
    final MiioManager manager;

    MiioManager$2(MiioManager miioManager) {
        this.manager = miioManager;
    }

    @Override
    public void onSuccess(Void voidR) {
        onRemoteLoginSuccess(voidR);
    }

    @Override
    public void onFailure(MiioError miioError) {
    }

    public void onRemoteLoginSuccess(Void voidR) {
        this.manager.syncDown(null);
    }
}
