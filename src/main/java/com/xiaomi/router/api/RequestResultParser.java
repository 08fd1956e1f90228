/*
 * Wraps a response's "code" and "msg" into a RouterApi.RequestResult and never throws
 * JSONException.
 */
package com.xiaomi.router.api;

import org.json.JSONObject;

class RequestResultParser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    RequestResultParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parseResponse(JSONObject response) {
        return parse(response);
    }

    public RouterApi.RequestResult parse(JSONObject response) {
        // Missing keys fall back to 0 and to an empty string.
        int code = response.optInt("code");
        String message = response.optString("msg");
        return new RouterApi.RequestResult(code, message);
    }
}
