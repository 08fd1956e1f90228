/*
 * Handles the bound-status reply of the bind check that InitInfoCallback starts. It calls that
 * callback's listener only when the router reports it is not bound, passing the gateway and the
 * init info captured earlier.
 */
package com.xiaomi.router.main;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;

class BindCheckCallback implements ApiRequest.ResponseCallback<CoreResponseData.RouterBoundInfo> {

    final InitInfoCallback outer;
    final SystemResponseData.RouterInitInfo response;

    BindCheckCallback(InitInfoCallback outer, SystemResponseData.RouterInitInfo mResponse) {
        this.outer = outer;
        response = mResponse;
    }

    @Override
    public void onSuccess(CoreResponseData.RouterBoundInfo response1) {
        // A bound reply produces no call, and a failed check produces none either. The country
        // argument is always passed as 0.
        if (!response1.bound) {
            if (outer.listener != null) {
                outer.listener.onBindRequired(outer.gateway, response, 0);
            }
        }
    }

    @Override
    public void onFailure(RouterError error) {

    }
}
