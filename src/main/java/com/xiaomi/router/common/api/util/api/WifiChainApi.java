/*
 * Sends three wifichain calls to the server and hands each parsed reply to the caller's listener.
 * Each static method builds an ApiRequest with a verb, a path, a response class, the listener and
 * the TO_SERVER policy. It passes the request to the RouterManager instance for appContext and
 * returns that same request object.
 */
package com.xiaomi.router.common.api.util.api;

import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.mili.Block;
import com.xiaomi.router.common.api.request.ApiRequest;

public class WifiChainApi extends ApiBase {
    /**
     * Issues a POST with no parameters set on the builder, and the reply is parsed only as a
     * BaseResponse.
     */
    public static ApiRequest<BaseResponse> activateWifiChainAccount(final ApiRequest.Callback2<BaseResponse> listener) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .setMethod("POST")
                .setUrl("/s/wifichain/activateAccount")
                .setResponseClass(BaseResponse.class)
                .setListener(listener)
                .setPolicy(ApiRequest.Policy.TO_SERVER)
                .build();

        // The request is dispatched before it is returned, so the caller receives an object that
        // is already sent.
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * A GET whose reply is parsed into Block.SummaryResponse before it reaches the listener.
     */
    public static ApiRequest<Block.SummaryResponse> getMiliSummary(final ApiRequest.Callback2<Block.SummaryResponse> listener) {
        ApiRequest<Block.SummaryResponse> request = new ApiRequest.Builder<Block.SummaryResponse>()
                .setMethod("GET")
                .setUrl("/s/wifichain/miliSummary")
                .setResponseClass(Block.SummaryResponse.class)
                .setListener(listener)
                .setPolicy(ApiRequest.Policy.TO_SERVER)
                .build();

        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * Follows the same pattern as the summary call, but parses the reply into
     * Block.TaskListResponse.
     */
    public static ApiRequest<Block.TaskListResponse> getMiliTaskList(final ApiRequest.Callback2<Block.TaskListResponse> listener) {
        ApiRequest<Block.TaskListResponse> request = new ApiRequest.Builder<Block.TaskListResponse>()
                .setMethod("GET")
                .setUrl("/s/wifichain/miliTaskList")
                .setResponseClass(Block.TaskListResponse.class)
                .setListener(listener)
                .setPolicy(ApiRequest.Policy.TO_SERVER)
                .build();

        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }
}
