/*
 * Converts the taskList array of a sync reply into RouterApi.SybedorSyncTask objects, one per
 * element in array order, using strict getters throughout.
 */
package com.xiaomi.router.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HttpBasedRouterApi$57 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$57(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseSybedorSyncTaskList(json);
    }

    public ArrayList<RouterApi.SybedorSyncTask> parseSybedorSyncTaskList(JSONObject json) throws JSONException {
        ArrayList<RouterApi.SybedorSyncTask> tasks = new ArrayList<>();
        // taskList is required, and getJSONArray throws JSONException when it is missing. An empty
        // list comes back only for an empty array.
        JSONArray array = json.getJSONArray("taskList");
        if (array != null) {
            // Each task needs all five keys. One missing key, or an element that is not an object,
            // aborts the parse, and no partial list is returned.
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject task = array.getJSONObject(i);
                RouterApi.SybedorSyncTask sybedorSyncTask = new RouterApi.SybedorSyncTask();
                // The sizes and the speed are doubles, so fractional values such as 1.5 survive.
                sybedorSyncTask.uploaded = task.getDouble("currentSize");
                sybedorSyncTask.speed = task.getDouble("speed");
                sybedorSyncTask.path = task.getString("path");
                sybedorSyncTask.totalSize = task.getDouble("totalSize");
                sybedorSyncTask.direction = task.getString("taskType");
                tasks.add(sybedorSyncTask);
            }
        }
        return tasks;
    }
}
