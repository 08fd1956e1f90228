/*
 * Fetches dialog tip messages for a user and marks one as read. Each call builds a request with
 * ApiRequest.Builder, sends it to the server through the RouterManager singleton obtained with the
 * shared appContext, and returns the same request object it dispatched. The caller's callback
 * receives the parsed response.
 */
package com.xiaomi.router.common.api.util.api;

import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.message.DialogTipMessageResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;

public class DialogTipApi extends ApiBase {

    /**
     * Sends userId and locale exactly as given, with the platform fixed to "android", and binds
     * the reply to DialogTipMessageResponseData for the callback.
     */
    public static ApiRequest<DialogTipMessageResponseData> getDialogTipMessage(String userId, String strLocale, ApiRequest.Callback2<DialogTipMessageResponseData> callback) {
        ApiRequest<DialogTipMessageResponseData> request = new ApiRequest.Builder()
                .setMethod("GET")
                .setUrl("/s/message/get")
                .addParam("userId", userId)
                .addParam("platform", "android")
                .addParam("locale", strLocale)
                .setPolicy(ApiRequest.Policy.TO_SERVER)
                .setResponseClass(DialogTipMessageResponseData.class)
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * Posts userId and messageId to the read endpoint; the reply is parsed as a plain
     * BaseResponse.
     */
    public static ApiRequest<BaseResponse> markMessageRead(String userId, String messageId, ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder()
                .setMethod("POST")
                .setUrl("/s/message/read")
                .addParam("userId", userId)
                .addParam("messageId", messageId)
                .setPolicy(ApiRequest.Policy.TO_SERVER)
                .setResponseClass(BaseResponse.class)
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }
}
