/*
 * Turns a WPS status reply into RouterApi.WpsStatus for the generic JSONParser hook. parse hands
 * the object unchanged to WpsStatus.parse, and any JSONException it throws passes straight to the
 * caller.
 */
package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

class HttpBasedRouterApi$25 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$25(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseWpsStatus(json);
    }

    public RouterApi.WpsStatus parseWpsStatus(JSONObject json) throws JSONException {
        return RouterApi.WpsStatus.parse(json);
    }
}
