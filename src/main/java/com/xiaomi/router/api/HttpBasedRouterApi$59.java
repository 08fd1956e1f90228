/*
 * Wraps the required webToken string from the reply in a new RouterApi.SybedorWebToken. A reply
 * without webToken throws JSONException, and no token object is returned.
 */
package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

class HttpBasedRouterApi$59 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$59(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseSybedorWebToken(json);
    }

    public RouterApi.SybedorWebToken parseSybedorWebToken(JSONObject json) throws JSONException {
        RouterApi.SybedorWebToken token = new RouterApi.SybedorWebToken();
        token.token = json.getString("webToken");
        return token;
    }
}
