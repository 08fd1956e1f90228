/*
 * Lists the files of the response's "largeFile" array as RouterApi.SybedorUnsupportSyncFile name
 * and size pairs, keeping array order.
 */
package com.xiaomi.router.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SybedorUnsupportSyncFileParser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    SybedorUnsupportSyncFileParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        return parse(response);
    }

    public List<RouterApi.SybedorUnsupportSyncFile> parse(JSONObject response) throws JSONException {
        List<RouterApi.SybedorUnsupportSyncFile> result = new ArrayList<RouterApi.SybedorUnsupportSyncFile>();

        // The array is required; a missing or non-array "largeFile" throws JSONException.
        JSONArray jsonArray = response.getJSONArray("largeFile");
        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject item = jsonArray.optJSONObject(i);
            // Non-object elements are skipped. The name is taken from "path", and a missing or
            // non-numeric "totalSize" gives a size of 0.
            if (null != item) {
                String name = item.optString("path");
                long size = item.optLong("totalSize");
                result.add(new RouterApi.SybedorUnsupportSyncFile(name, size));
            }
        }

        return result;
    }
}
