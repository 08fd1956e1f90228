/*
 * Extracts the required readonly flag and returns it boxed as a Boolean, because the parser
 * contract returns Object. A missing key, or a value that is neither a boolean nor the text
 * true/false, throws JSONException.
 */
package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

class HttpBasedRouterApi$38 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$38(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseReadonlyFlag(json);
    }

    public Boolean parseReadonlyFlag(JSONObject json) throws JSONException {
        return Boolean.valueOf(json.getBoolean("readonly"));
    }
}
