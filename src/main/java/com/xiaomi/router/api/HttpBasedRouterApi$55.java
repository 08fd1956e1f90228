/*
 * Fills a RouterApi.SybedorSyncInfo from a sync status reply using strict getters. All four keys
 * are therefore required, and a single missing key throws JSONException.
 */
package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

class HttpBasedRouterApi$55 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$55(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseSybedorSyncInfo(json);
    }

    public RouterApi.SybedorSyncInfo parseSybedorSyncInfo(JSONObject json) throws JSONException {
        RouterApi.SybedorSyncInfo info = new RouterApi.SybedorSyncInfo();
        info.dirCount = json.getInt("downCount");
        info.fileCount = json.getInt("upCount");
        info.errorCount = json.getInt("remainTime");
        // syncRate is read as a double, so fractional rates are kept rather than cut to whole
        // numbers.
        info.progress = json.getDouble("syncRate");
        return info;
    }
}
