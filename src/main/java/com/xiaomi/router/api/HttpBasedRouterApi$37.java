/*
 * Converts a paste progress reply into RouterApi.PasteProgressInfo. All three keys are required,
 * so if any one is missing, JSONException is thrown.
 */
package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

class HttpBasedRouterApi$37 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$37(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parsePasteProgressInfo(json);
    }

    public RouterApi.PasteProgressInfo parsePasteProgressInfo(JSONObject json) throws JSONException {
        RouterApi.PasteProgressInfo info = new RouterApi.PasteProgressInfo();
        info.finished = json.getBoolean("finish");
        // Sizes are read as long so that values above Integer.MAX_VALUE stay exact. For example, a
        // tempsize of 3000000000 and a totalsize of 6000000000 both survive.
        info.uploaded = json.getLong("tempsize");
        info.total = json.getLong("totalsize");
        return info;
    }
}
