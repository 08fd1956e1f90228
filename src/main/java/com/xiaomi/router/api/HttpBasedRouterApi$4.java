/*
 * Takes the nested info object of a WAN reply and hands it to ApiResponseParseHelper.parseWanInfo.
 * A reply without an info object throws JSONException before the helper runs.
 */
package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

class HttpBasedRouterApi$4 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$4(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseWanInfo(json);
    }

    public RouterApi.WanInfo parseWanInfo(JSONObject json) throws JSONException {
        return ApiResponseParseHelper.parseWanInfo(json.getJSONObject("info"));
    }
}
