package com.xiaomi.smarthome.framework.api.model;

import org.json.JSONObject;

public class SyncUpCommandResult {
    public int commandId;
    public int retCode;

    public static SyncUpCommandResult fromJson(JSONObject json) {
        SyncUpCommandResult result = new SyncUpCommandResult();
        // optInt returns 0 when a key is missing or not numeric, so a missing "ret" reads as
        // failure.
        result.commandId = json.optInt("id");
        result.retCode = json.optInt("ret");
        return result;
    }

    public boolean isSuccess() {
        // Only a code of exactly 1 counts as success.
        return retCode == 1;
    }
}
