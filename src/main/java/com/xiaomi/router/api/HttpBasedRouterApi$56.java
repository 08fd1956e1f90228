/*
 * Ignores its input and returns null, so the caller receives a null result whenever this parser
 * runs.
 */
package com.xiaomi.router.api;

import org.json.JSONObject;

class HttpBasedRouterApi$56 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$56(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(JSONObject json) {
        return parseNullString(json);
    }

    // the response carries no value
    public String parseNullString(JSONObject json) {
        return null;
    }
}
