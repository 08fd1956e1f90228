/*
 * Pulls the single globalStatus string out of the reply and returns it as the parser result. A
 * reply without that key throws JSONException.
 */
package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

class HttpBasedRouterApi$53 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$53(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseGlobalStatus(json);
    }

    public String parseGlobalStatus(JSONObject json) throws JSONException {
        return json.getString("globalStatus");
    }
}
