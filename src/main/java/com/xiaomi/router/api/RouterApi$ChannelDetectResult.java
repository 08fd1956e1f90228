package com.xiaomi.router.api;

import org.json.JSONObject;

public class RouterApi$ChannelDetectResult {
    public RouterApi$ChannelDetectResult$ChannelDetectInfo info2G;
    public RouterApi$ChannelDetectResult$ChannelDetectInfo info5G;
    public int status;

    public static RouterApi$ChannelDetectResult fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        RouterApi$ChannelDetectResult result = new RouterApi$ChannelDetectResult();
        result.status = jsonObject.optInt("status");
        // Any nonzero status returns early with info2G and info5G left null, so callers must check
        // status before reading either band.
        if (result.status != 0) {
            return result;
        }
        // A missing "2G" or "5G" object also leaves that band null, because optJSONObject yields
        // null and fromJson passes it through.
        result.info2G = RouterApi$ChannelDetectResult$ChannelDetectInfo.fromJson(jsonObject.optJSONObject("2G"));
        result.info5G = RouterApi$ChannelDetectResult$ChannelDetectInfo.fromJson(jsonObject.optJSONObject("5G"));
        return result;
    }
}
