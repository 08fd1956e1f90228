/*
 * Listener for the request that switches QoS on. Success reports a null result; failure wraps the
 * router error's string form in an Exception passed to onFailure.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.request.ApiRequest;

class QosAction$QosOptimizeAction$1 implements ApiRequest.Listener<EmptyDef> {
    final QosAction$QosOptimizeAction optimizeAction;

    QosAction$QosOptimizeAction$1(QosAction$QosOptimizeAction optimizeAction) {
        this.optimizeAction = optimizeAction;
    }

    @Override
    public void onSuccess(EmptyDef emptyDef) {
        this.optimizeAction.onSuccess(null);
    }

    @Override
    public void onFailure(RouterError error) {
        this.optimizeAction.onFailure(new Exception(error.toString()));
    }
}
