/*
 * Builds a RouterApi.DetectedWanInfo from a WAN detection reply. wanType is the only required key,
 * and the two string fields fall back to empty text when absent.
 */
package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

class HttpBasedRouterApi$3 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$3(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseDetectedWanInfo(json);
    }

    public RouterApi.DetectedWanInfo parseDetectedWanInfo(JSONObject json) throws JSONException {
        RouterApi.DetectedWanInfo info = new RouterApi.DetectedWanInfo();
        // getInt throws JSONException when wanType is missing or not numeric, so a reply without
        // it fails the whole parse.
        info.type = json.getInt("wanType");
        info.ip = json.optString("pppoeName", "");
        info.gateway = json.optString("pppoePassword", "");
        return info;
    }
}
