package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterApi$LaunchLeaveHome {
    public String name;
    public String mac;
    public boolean enabled = true;


    /**
     * Returns null for null input. Missing mac and name become empty strings, and enabled defaults
     * to true when absent.
     */
    public static RouterApi$LaunchLeaveHome parse(JSONObject json) {
        RouterApi$LaunchLeaveHome info = null;
        if (json == null) {
            return info;
        }
        info = new RouterApi$LaunchLeaveHome();
        info.mac = json.optString("mac");
        info.name = json.optString("name");
        info.enabled = json.optBoolean("enabled", true);
        return info;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("mac", mac);
        json.put("name", name);
        json.put("enabled", enabled);
        return json;
    }
}
