/*
 * Sends miio commands to the router's smart-home endpoint. Each public method names a command,
 * JsonPayload wraps it as a JSON object with a command field, and sendMiioRequest POSTs that JSON
 * as the payload parameter for the current router. It enqueues the request and returns it, so the
 * typed response reaches the callback.
 */
package com.xiaomi.router.common.api.util.api;

import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.device.QuickLinkResponse.SearchResult;
import com.xiaomi.router.common.api.request.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartHomeApi extends DataCenterApi {

    public static ApiRequest<BaseResponse> triggerAll(ApiRequest.Callback2<BaseResponse> callback) {
        return sendMiioRequest(new JsonPayload("trigger_all1"), BaseResponse.class, callback);
    }

    public static ApiRequest<SearchResult> getKuailianStatus(ApiRequest.Callback2<SearchResult> callback) {
        return sendMiioRequest(new JsonPayload("status_kuailian"), SearchResult.class, callback);
    }

    /**
     * When no router info exists, it logs an error and still enqueues the request with an empty
     * device id.
     */
    private static ApiRequest sendMiioRequest(JsonPayload payload, Class responseClass, ApiRequest.Callback2 callback) {
        String routerId = "";
        if (routerProvider.getRouterInfo() != null) {
            routerId = routerProvider.getRouterInfo().routerPrivateId;
        } else {
            logger.error("Current Router NOT Ready");
        }
        ApiRequest request = new ApiRequest.Builder<>()
                .method("POST")
                .url("/api/xqsmarthome/request_miio")
                .addParam("payload", payload.toJsonString())
                .deviceId(routerId)
                .responseClass(responseClass)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    private static class JsonPayload {

        private JSONObject json = new JSONObject();

        public JsonPayload(String cmd) {
            put("command", cmd);
        }

        /**
         * Returns this for chaining; a JSONException, for example from a non-finite double, is
         * printed and that field is left out, and the payload is still sent.
         */
        public JsonPayload put(String name, Object value) {
            try {
                json.put(name, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * Gives the same text as toString(); this string is what goes out as the payload
         * parameter.
         */
        public String toJsonString() {
            return json.toString();
        }

        @Override
        public String toString() {
            return json.toString();
        }

    }

}
