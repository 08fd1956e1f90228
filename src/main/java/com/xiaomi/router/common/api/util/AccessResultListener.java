/*
 * Relays the outcome of a push-switch write started by PushSettingsListener to that listener's
 * resultListener. Success is reported as null, which a DualResultListener counts without storing a
 * result.
 */
package com.xiaomi.router.common.api.util;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.request.ApiRequest;

class AccessResultListener implements ApiRequest.Listener<EmptyDef> {
    final PushSettingsListener parent;

    AccessResultListener(PushSettingsListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(EmptyDef result) {
        parent.resultListener.onSuccess(null);
    }

    @Override
    public void onFailure(RouterError error) {
        parent.resultListener.onFailure(error);
    }
}
