/*
 * Turns a status reply into RouterApi.BasicStatusInfo for the generic JSONParser hook. parse
 * forwards the whole object to BasicStatusInfo.fromJson and lets its JSONException propagate.
 */
package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

class HttpBasedRouterApi$26 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$26(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseBasicStatusInfo(json);
    }

    public RouterApi.BasicStatusInfo parseBasicStatusInfo(JSONObject json) throws JSONException {
        return RouterApi.BasicStatusInfo.fromJson(json);
    }
}
