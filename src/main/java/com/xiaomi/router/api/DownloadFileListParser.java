/*
 * Merges the two download lists of a response into one list of DownloadFileInfo. Entries of
 * "uncompletedList" become OngoingDownloadFileInfo and come first, then entries of "completedList"
 * become CompleteDownloadFileInfo.
 */
package com.xiaomi.router.api;

import com.xiaomi.router.remotedownload.helper.CompleteDownloadFileInfo;
import com.xiaomi.router.remotedownload.helper.DownloadFileInfo;
import com.xiaomi.router.remotedownload.helper.OngoingDownloadFileInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DownloadFileListParser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    DownloadFileListParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        return parse(response);
    }

    public List<DownloadFileInfo> parse(JSONObject response) throws JSONException {
        List<DownloadFileInfo> result = new ArrayList<DownloadFileInfo>();

        // Both arrays are required: if either is missing or not an array, getJSONArray throws and
        // the exception propagates with no list returned.
        JSONArray jsonArray = response.getJSONArray("uncompletedList");
        for (int i = 0; i < jsonArray.length(); ++i) {
            result.add(OngoingDownloadFileInfo.fromJson(jsonArray.getJSONObject(i)));
        }

        // Appending after the first loop sets the order: with 2 ongoing and 3 complete entries,
        // indexes 0–1 are ongoing and 2–4 are complete.
        jsonArray = response.getJSONArray("completedList");
        for (int i = 0; i < jsonArray.length(); ++i) {
            result.add(CompleteDownloadFileInfo.fromJson(jsonArray.getJSONObject(i)));
        }

        return result;
    }
}
