/*
 * Batch responses as string-keyed maps: key-value results are read from JSON field kv, topology
 * results from data, both into result.
 */
package com.xiaomi.router.common.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class BatchResponseData {

    public static class BatchKVResult extends BaseResponse {
        @SerializedName("kv")
        public Map<String, String> result;
    }

    public static class BatchTopologyResult extends BaseResponse {
        @SerializedName("data")
        public Map<String, SystemResponseData.TopologyResult> result;
    }
}
