/*
 * Hands back the reply as its JSON text through JSONObject.toString. The caller receives the full
 * object, with no fields picked out or checked.
 */
package com.xiaomi.router.api;

import org.json.JSONObject;

class HttpBasedRouterApi$46 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$46(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(JSONObject json) {
        return parseJsonText(json);
    }

    public String parseJsonText(JSONObject json) {
        return json.toString();
    }
}
