/*
 * Builds and queues mesh-topology, child-node dismissal and router-bind-check requests with the
 * builder-style ApiRequest, not DataCenterApi's numbered calls. Each method sets method, url,
 * device id, response class, callback and policy. It then hands the built request to
 * RouterManager.enqueueRequest through the inherited appContext and returns it, so the caller
 * keeps a handle.
 */
package com.xiaomi.router.common.api.util.api;

import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.MeshTreeResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.ApiRequest.Policy;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;

import java.util.concurrent.TimeUnit;

public class MeshApi extends DataCenterApi {
  /**
   * timeout is in seconds: 0 leaves the HTTP client unchanged, and any other value, for example
   * 15, becomes the connect, read and write timeout on RouterManager's client builder.
   */
  public static ApiRequest<MeshTreeResponse> getMeshTopologyWithTimeout(ApiRequest.Callback2<MeshTreeResponse> callback, long timeout) {
    ApiRequest<MeshTreeResponse> request = new ApiRequest.Builder<MeshTreeResponse>()
        .method("GET")
        .url("/s/admin/meshTopology")
        .deviceId(RouterBridge.getInstance().getRouterInfo().routerPrivateId)
        .responseClass(MeshTreeResponse.class)
        .callback(callback)
        .policy(Policy.TO_SERVER)
        .build();

    // The three timeouts are set first, then rebuildHttpClient runs, then the request is enqueued;
    // the builder belongs to RouterManager, not to this request, and nothing here restores the
    // earlier values.
    if(0 != timeout) {
      RouterManager.getInstance(appContext).getClientBuilder().connectTimeout(timeout, TimeUnit.SECONDS);
      RouterManager.getInstance(appContext).getClientBuilder().readTimeout(timeout, TimeUnit.SECONDS);
      RouterManager.getInstance(appContext).getClientBuilder().writeTimeout(timeout, TimeUnit.SECONDS);
      RouterManager.getInstance(appContext).rebuildHttpClient();
    }

    RouterManager.getInstance(appContext).enqueueRequest(request);
    return request;
  }

  /**
   * Builds the same request as getMeshTopologyWithTimeout with a timeout of 0.
   */
  public static ApiRequest<MeshTreeResponse> getMeshTopology(ApiRequest.Callback2<MeshTreeResponse> callback) {
    ApiRequest<MeshTreeResponse> request = new ApiRequest.Builder<MeshTreeResponse>()
            .method("GET")
            .url("/s/admin/meshTopology")
            .deviceId(RouterBridge.getInstance().getRouterInfo().routerPrivateId)
            .responseClass(MeshTreeResponse.class)
            .callback(callback)
            .policy(Policy.TO_SERVER)
            .build();

    RouterManager.getInstance(appContext).enqueueRequest(request);
    return request;
  }

  public static ApiRequest<BaseResponse> dismissChildMesh(String did, String status, ApiRequest.Callback2<BaseResponse> callback) {
    // The device id is the child node's did, while masterDeviceId comes from the current router's
    // routerPrivateId; status is passed on as given.
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
            .method("POST")
            .url("/s/admin/dismissChildMesh")
            .deviceId(did)
            .addParam("status", status)
            .addParam("masterDeviceId", RouterBridge.getInstance().getRouterInfo().routerPrivateId)
            .responseClass(BaseResponse.class)
            .callback(callback)
            .policy(Policy.TO_SERVER)
            .build();

    RouterManager.getInstance(appContext).enqueueRequest(request);
    return request;
  }

  public static ApiRequest<BaseResponse> checkRouterBind(String id, ApiRequest.Callback2<BaseResponse> callback) {
    // This is the only call here with LOCAL_ONLY policy, and it targets the id passed in rather
    // than the current router.
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
            .method("GET")
            .policy(Policy.LOCAL_ONLY)
            .url("/api/xqsystem/router_bind_ok")
            .deviceId(id)
            .responseClass(BaseResponse.class)
            .callback(callback)
            .build();
    // Logs the server URL the built request reports, before the request is queued.
    RouterLog.info3("url-----------------------" + request.getServerUrl());
    RouterManager.getInstance(appContext).enqueueRequest(request);
    return request;
  }

}
