/*
 * Queues a GET for a WeChat QR ticket for the given app id and device id, sent to the server with
 * TO_SERVER policy, and returns the request while the result arrives through the callback.
 */
package com.xiaomi.router.common.api.util.api;

import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.weixin.GetQRTicketResult;
import com.xiaomi.router.common.api.request.ApiRequest;

public class WeixinApi extends DataCenterApi {

    /**
     * deviceId is only a query parameter here; unlike ToolApi's methods, the builder's device id
     * is not set.
     */
    public static ApiRequest<GetQRTicketResult> getWeixinQrTicket(String appId, String deviceId, ApiRequest.Callback2<GetQRTicketResult> callback) {
        ApiRequest<GetQRTicketResult> request = new ApiRequest.Builder<GetQRTicketResult>()
                .method("GET")
                .url("/s/weixin/qr_ticket")
                .addParam("appId", appId)
                .addParam("deviceId", deviceId)
                .responseClass(GetQRTicketResult.class)
                .policy(ApiRequest.Policy.TO_SERVER)
                .callback(callback).build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }
}
