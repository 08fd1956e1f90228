/*
 * Requests MIoT device tokens for the current router from the cloud service with a single GET and
 * returns the enqueued request; the result reaches the callback as MIoTDeviceTokenResponse.
 */
package com.xiaomi.router.common.api.util.api;

import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.CoreResponseData.MIoTDeviceTokenResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.application.RouterBridge;

public class MiotApi extends DataCenterApi {

    /**
     * Reads the router id from the RouterBridge singleton rather than from routerProvider and
     * sends it as the routerID query parameter, so router info must be available when this runs.
     */
    public static ApiRequest<MIoTDeviceTokenResponse> getMiotDeviceTokens(ApiRequest.Callback2<MIoTDeviceTokenResponse> callback) {
        ApiRequest request = new ApiRequest.Builder<MIoTDeviceTokenResponse>()
                .method("GET")
                .url("/s/api/get_miot_device_tokens")
                .addParam("routerID", RouterBridge.getInstance().getRouterInfo().routerPrivateId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(MIoTDeviceTokenResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }
}
