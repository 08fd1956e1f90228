/*
 * Returns the required needUserInstruction flag boxed as a Boolean. getBoolean throws
 * JSONException when the key is missing or holds something other than a boolean or the text
 * true/false.
 */
package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

class HttpBasedRouterApi$49 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$49(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseNeedUserInstruction(json);
    }

    public Boolean parseNeedUserInstruction(JSONObject json) throws JSONException {
        return Boolean.valueOf(json.getBoolean("needUserInstruction"));
    }
}
