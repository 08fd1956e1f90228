/*
 * Returns the entire reply object serialized back to compact JSON text through toString, and
 * leaves any reading of its content to the caller.
 */
package com.xiaomi.router.api;

import org.json.JSONObject;

class HttpBasedRouterApi$45 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$45(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(JSONObject json) {
        return parseJsonString(json);
    }

    public String parseJsonString(JSONObject json) {
        return json.toString();
    }
}
