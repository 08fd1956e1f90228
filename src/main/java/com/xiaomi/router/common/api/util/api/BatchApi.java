package com.xiaomi.router.common.api.util.api;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BatchResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;

import java.util.List;

/**
 * Server calls that ask about several keys or several routers at once: the key-value settings of
 * one router (work mode and the like) and the topology graphs of a list of routers.
 */
public class BatchApi extends BaseApi {

    /** The values of keys on the router deviceId, answered as {"kv": {key: value}}. */
    public static ApiRequest<BatchResponseData.BatchKVResult> getRouterKvInfo(String deviceId, List<String> keys,
            ApiRequest.Callback2<BatchResponseData.BatchKVResult> callback) {
        ApiRequest<BatchResponseData.BatchKVResult> request = new ApiRequest.Builder<BatchResponseData.BatchKVResult>()
                .method("GET")
                .path("/s/batch/kv")
                .addParam("keys", TextUtils.join(",", keys))
                .deviceId(deviceId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BatchResponseData.BatchKVResult.class)
                .listener(callback)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /** Same as {@link #getRouterKvInfo(String, List, ApiRequest.Callback2)}. */
    public static ApiRequest<BatchResponseData.BatchKVResult> batchGetKV(String deviceId, List<String> keys,
            ApiRequest.Callback2<BatchResponseData.BatchKVResult> callback) {
        return getRouterKvInfo(deviceId, keys, callback);
    }

    /** The topology graph of each router in deviceIds, answered as {"data": {deviceId: graph}}. */
    public static ApiRequest<BatchResponseData.BatchTopologyResult> getTopologyGraph(List<String> deviceIds,
            ApiRequest.Callback2<BatchResponseData.BatchTopologyResult> callback) {
        ApiRequest<BatchResponseData.BatchTopologyResult> request = new ApiRequest.Builder<BatchResponseData.BatchTopologyResult>()
                .method("GET")
                .path("/s/batch/topo_graph")
                .addParam("deviceIds", TextUtils.join(",", deviceIds))
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BatchResponseData.BatchTopologyResult.class)
                .listener(callback)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }
}
