/*
 * Parses a listing's info array into RouterApi.BasicFileInfo entries. The work for each entry is
 * delegated to the enclosing api's parseBasicFileInfos, which fills the list it is given.
 */
package com.xiaomi.router.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HttpBasedRouterApi$34 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$34(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseBasicFileInfoList(json);
    }

    public List<RouterApi.BasicFileInfo> parseBasicFileInfoList(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("info");
        ArrayList<RouterApi.BasicFileInfo> fileList = new ArrayList<>();
        // The list is created here and filled in place by this call, so the list returned holds
        // exactly what parseBasicFileInfos appended.
        this.api.parseBasicFileInfos(array, fileList);
        return fileList;
    }
}
