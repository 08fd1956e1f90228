/*
 * After the filter-enable write succeeds, reports result 0 to the WifiModeListener's caller,
 * either at once or after WaitReconnectTimer sees wifi come back, as chosen when the write was
 * sent. Failures are forwarded unchanged, and the parent listener is used without a null check.
 */
package com.xiaomi.router.common.api.util;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.request.ApiRequest;

class ReconnectDecisionListener implements ApiRequest.Listener<EmptyDef> {
    final boolean needsReconnect;
    final WifiModeListener parent;

    ReconnectDecisionListener(WifiModeListener parent, boolean needsReconnect) {
        this.parent = parent;
        this.needsReconnect = needsReconnect;
    }

    @Override
    public void onSuccess(EmptyDef result) {
        if (needsReconnect) {
            DeviceWifiAccessController.awaitReconnect(
                    parent.context,
                    parent.listener, 0);
        } else {
            parent.listener.onSuccess(0);
        }
    }

    @Override
    public void onFailure(RouterError error) {
        parent.listener.onFailure(error);
    }
}
