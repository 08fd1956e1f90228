/*
 * Sends quick-link commands to the router's smart-home endpoint. Each public method wraps one
 * command string in a QuickLinkApi$PayloadBuilder and passes it to sendQuickLinkRequest. That
 * helper builds a POST, sends it through RouterManager and returns it, typed by the caller's
 * response class.
 */
package com.xiaomi.router.common.api.util.api;

import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.device.QuickLinkResponse;
import com.xiaomi.router.common.api.request.ApiRequest;

public class QuickLinkApi extends BaseApi {

    public static ApiRequest<BaseResponse> triggerAllQuickLinks(ApiRequest.Callback2<BaseResponse> listener) {
        QuickLinkApi$PayloadBuilder payload = new QuickLinkApi$PayloadBuilder("trigger_all1");
        ApiRequest<BaseResponse> request = sendQuickLinkRequest(payload, BaseResponse.class, listener);
        return request;
    }

    public static ApiRequest<QuickLinkResponse.SearchResult> getQuickLinkStatus(ApiRequest.Callback2<QuickLinkResponse.SearchResult> listener) {
        QuickLinkApi$PayloadBuilder payload = new QuickLinkApi$PayloadBuilder("status_kuailian");
        ApiRequest<QuickLinkResponse.SearchResult> request = sendQuickLinkRequest(payload, QuickLinkResponse.SearchResult.class, listener);
        return request;
    }

    /**
     * Raw types let one helper serve both response classes. The unchecked result is assigned to
     * the caller's typed ApiRequest.
     */
    private static ApiRequest sendQuickLinkRequest(QuickLinkApi$PayloadBuilder payload, Class responseClass, ApiRequest.Callback2 listener) {
        // With no current router, the id stays empty and the request is still sent after the
        // warning rather than abandoned.
        String mac = "";
        if (CurrentRouter.get() != null) {
            mac = CurrentRouter.get().routerPrivateId;
        } else {
            logger.warning("Current Router NOT Ready");
        }

        ApiRequest request = new ApiRequest.Builder<>()
                .method("POST")
                .path("/api/xqsmarthome/request_miio")
                .param("payload", payload.toJson())
                .routerId(mac)
                .responseClass(responseClass)
                .listener(listener)
                .build();
        RouterManager.getInstance(context).send(request);
        return request;
    }
}
