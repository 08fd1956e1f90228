/*
 * fromJson reads the "timestamp" key and builds one SyncUpCommandResult for each object in the
 * "result" array, keeping the array's order.
 */
package com.xiaomi.smarthome.framework.api.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply to one batch of sync-up commands: the server time and one result per command.
 */
public class SyncUpCommandBatchResult {
    public long timestamp;
    public List<SyncUpCommandResult> results = new ArrayList<>();

    public static SyncUpCommandBatchResult fromJson(JSONObject json) {
        SyncUpCommandBatchResult result = new SyncUpCommandBatchResult();
        // optLong yields 0 when the key is missing.
        result.timestamp = json.optLong("timestamp");
        JSONArray array = json.optJSONArray("result");
        // Without a "result" array the list stays empty rather than null.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not objects are skipped, so [{...}, 5] gives one result.
                if (item != null) {
                    result.results.add(SyncUpCommandResult.fromJson(item));
                }
            }
        }
        return result;
    }
}
