/*
 * Feeds an account reply through the JSONParser hook into a new RouterApi.SybedorAccountInfo,
 * which is built field by field and returned once every key has been read.
 */
package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

class HttpBasedRouterApi$61 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$61(HttpBasedRouterApi api) {
        this.api = api;
    }

    /**
     * A JSONException from any getter is not caught here; it leaves parse and reaches whatever
     * invoked the parser.
     */
    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseSybedorAccountInfoV2(json);
    }

    /**
     * Reads the same seven required string keys as parseSybedorAccountInfo; keep both in step when
     * the account reply changes.
     */
    public RouterApi.SybedorAccountInfo parseSybedorAccountInfoV2(JSONObject json) throws JSONException {
        RouterApi.SybedorAccountInfo info = new RouterApi.SybedorAccountInfo();
        info.email = json.getString("email");
        info.uid = json.getString("uid");
        info.username = json.getString("username");
        info.nickname = json.getString("nickname");
        info.syncPath = json.getString("syncPath");
        // totalSpace and usedSpace are kept as strings, so callers must convert them before doing
        // any arithmetic.
        info.totalSpace = json.getString("totalSpace");
        info.usedSpace = json.getString("usedSpace");
        return info;
    }
}
