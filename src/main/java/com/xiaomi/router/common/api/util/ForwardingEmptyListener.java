/*
 * Passes an empty-body result or an error straight to a listener, and drops both when that
 * listener is null; the controller uses it for MAC list edits.
 */
package com.xiaomi.router.common.api.util;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.request.ApiRequest;

final class ForwardingEmptyListener implements ApiRequest.Listener<EmptyDef> {
    final ApiRequest.Listener listener;

    ForwardingEmptyListener(ApiRequest.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(EmptyDef result) {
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
