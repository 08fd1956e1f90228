/*
 * Completes a filter toggle after the set request, relaying errors to the outer callback's
 * handler.
 */
package com.xiaomi.router.common.api.util;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.request.ApiRequest;

class ToggleWaitCallback implements ApiRequest.ResponseCallback<EmptyDef> {
    final ToggleFilterCallback outer;
    final boolean needWait;

    ToggleWaitCallback(final ToggleFilterCallback outer, final boolean needWait) {
        this.outer = outer;
        this.needWait = needWait;
    }

    @Override
    public void onError(RouterError routerError) {
        this.outer.handler.onError(routerError);
    }

    @Override
    public void onResponse(EmptyDef emptyDef) {
        // When needWait is set, MacFilterManager.waitForNetworkThenCallback is handed the context
        // and handler to deliver the reply. Otherwise the handler is answered directly with 0.
        if (needWait) {
            // wait for network
            MacFilterManager.waitForNetworkThenCallback(outer.context, outer.handler, 0);
        } else {
            outer.handler.onResponse(0);
        }
    }
}
