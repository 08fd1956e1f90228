package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

class HttpBasedRouterApi$52 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$52(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseSybedorAccountInfo(json);
    }

    /**
     * Every field is required and read as a string, including the space values. One missing key
     * fails the whole parse, with the same mapping as parseSybedorAccountInfoV2.
     */
    public RouterApi.SybedorAccountInfo parseSybedorAccountInfo(JSONObject json) throws JSONException {
        RouterApi.SybedorAccountInfo info = new RouterApi.SybedorAccountInfo();
        info.email = json.getString("email");
        info.uid = json.getString("uid");
        info.username = json.getString("username");
        info.nickname = json.getString("nickname");
        info.syncPath = json.getString("syncPath");
        info.totalSpace = json.getString("totalSpace");
        info.usedSpace = json.getString("usedSpace");
        return info;
    }
}
