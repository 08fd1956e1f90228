/*
 * Builds a GET request for the current router's MIoT device tokens and dispatches it through
 * RouterManager. The router is identified by the private id RouterBridge holds at call time. The
 * request is marked to go to the server, and the caller's handler receives the parsed response.
 */
package com.xiaomi.router.common.api.util.api;

import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.application.RouterBridge;

public class MiotTokenApi extends ApiBase {

    public static ApiRequest<CoreResponseData.MIoTDeviceTokenResponse> getMiotDeviceTokens(ApiRequest.Callback2<CoreResponseData.MIoTDeviceTokenResponse> rawHandler) {
        ApiRequest request = new ApiRequest.Builder<CoreResponseData.MIoTDeviceTokenResponse>()
                .setMethod("GET")
                .setUrl("/s/api/get_miot_device_tokens")
                .addParam("routerID", RouterBridge.getInstance().getRouterInfo().routerPrivateId)
                .setPolicy(ApiRequest.Policy.TO_SERVER)
                .setResponseClass(CoreResponseData.MIoTDeviceTokenResponse.class)
                .setListener(rawHandler)
                .build();
        // Dispatch happens before the return, so the returned request has already been issued and
        // is a handle, not something to configure further.
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }
}
