/*
 * Reads a single ongoing download from the response's nested "info" object through
 * OngoingDownloadFileInfo.fromJson.
 */
package com.xiaomi.router.api;

import com.xiaomi.router.remotedownload.helper.OngoingDownloadFileInfo;

import org.json.JSONException;
import org.json.JSONObject;

class OngoingDownloadFileInfoParser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    OngoingDownloadFileInfoParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        return parse(response);
    }

    public OngoingDownloadFileInfo parse(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException when "info" is absent or not an object, before
        // fromJson runs.
        return OngoingDownloadFileInfo.fromJson(response.getJSONObject("info"));
    }
}
