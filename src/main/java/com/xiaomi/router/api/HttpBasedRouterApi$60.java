/*
 * Returns the required code value of the reply as a String. JSONObject.getString throws
 * JSONException when code is absent.
 */
package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

class HttpBasedRouterApi$60 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$60(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseCode(json);
    }

    public String parseCode(JSONObject json) throws JSONException {
        return json.getString("code");
    }
}
