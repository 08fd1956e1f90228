/*
 * Queues three wifichain server requests through RouterManager: an activation POST and GET reads
 * for a summary and a task list. Each is built with Policy.TO_SERVER and returned to the caller.
 * None sets a device id or parameters, unlike the MeshApi calls.
 */
package com.xiaomi.router.common.api.util.api;

import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.mili.Block;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.ApiRequest.Policy;

public class MiliApi extends DataCenterApi {
  /**
   * POST with no parameters; the outcome reaches the caller only as a BaseResponse through the
   * callback.
   */
  public static ApiRequest<BaseResponse> activateAccount(ApiRequest.Callback2<BaseResponse> callback) {
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("POST")
        .url("/s/wifichain/activateAccount")
        .responseClass(BaseResponse.class)
        .callback(callback)
        .policy(Policy.TO_SERVER)
        .build();

    RouterManager.getInstance(appContext).enqueueRequest(request);
    return request;
  }

  /**
   * The summary and task-list reads differ only in url and response class.
   */
  public static ApiRequest<Block.SummaryResponse> getMiliSummary(ApiRequest.Callback2<Block.SummaryResponse> callback) {
    ApiRequest<Block.SummaryResponse> request = new ApiRequest.Builder<Block.SummaryResponse>()
        .method("GET")
        .url("/s/wifichain/miliSummary")
        .responseClass(Block.SummaryResponse.class)
        .callback(callback)
        .policy(Policy.TO_SERVER)
        .build();

    RouterManager.getInstance(appContext).enqueueRequest(request);
    return request;
  }

  public static ApiRequest<Block.TaskListResponse> getMiliTaskList(ApiRequest.Callback2<Block.TaskListResponse> callback) {
    ApiRequest<Block.TaskListResponse> request = new ApiRequest.Builder<Block.TaskListResponse>()
        .method("GET")
        .url("/s/wifichain/miliTaskList")
        .responseClass(Block.TaskListResponse.class)
        .callback(callback)
        .policy(Policy.TO_SERVER)
        .build();

    RouterManager.getInstance(appContext).enqueueRequest(request);
    return request;
  }
}
