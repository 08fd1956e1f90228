/*
 * Wraps two message calls to the cloud service: fetching dialog tip messages for a user and
 * locale, and marking one message read. Each method builds an ApiRequest with the TO_SERVER policy
 * and hands it to the RouterManager singleton obtained with the inherited appContext. It then
 * returns that same request, and the parsed response arrives later through the callback.
 */
package com.xiaomi.router.common.api.util.api;

import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.message.DialogTipMessageResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;

public class MessageApi extends DataCenterApi {

    /**
     * Sends userId, the fixed platform value "android" and locale as GET parameters, and attaches
     * no router device id.
     */
    public static ApiRequest<DialogTipMessageResponseData> getDialogTipMessages(String userName, String locale, ApiRequest.Callback2<DialogTipMessageResponseData> callback) {
        ApiRequest request = new ApiRequest.Builder<DialogTipMessageResponseData>()
                .method("GET")
                .url("/s/message/get")
                .addParam("userId", userName)
                .addParam("platform", "android")
                .addParam("locale", locale)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(DialogTipMessageResponseData.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Uses POST rather than GET and sends userId and messageId as parameters; only the
     * BaseResponse status comes back.
     */
    public static ApiRequest<BaseResponse> markMessageRead(String userName, String msgId, ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .url("/s/message/read")
                .addParam("userId", userName)
                .addParam("messageId", msgId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }
}
