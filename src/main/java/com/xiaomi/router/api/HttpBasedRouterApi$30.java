/*
 * Maps a channel detection reply to RouterApi.ChannelDetectResult through its fromJson method.
 * Unlike most parsers here, parse declares no JSONException, so no checked exception can leave it.
 */
package com.xiaomi.router.api;

import org.json.JSONObject;

class HttpBasedRouterApi$30 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$30(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(JSONObject json) {
        return parseChannelDetectResult(json);
    }

    public RouterApi.ChannelDetectResult parseChannelDetectResult(JSONObject json) {
        return RouterApi.ChannelDetectResult.fromJson(json);
    }
}
