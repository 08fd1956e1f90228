package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterApi$LaunchGoHome {
    public String name;
    public String mac;
    public boolean enabled = true;


    /**
     * Returns null for null input. Missing mac and name become empty strings, and enabled defaults
     * to true.
     */
    public static RouterApi$LaunchGoHome parse(JSONObject json) {
        RouterApi$LaunchGoHome info = null;
        if (json == null) {
            return info;
        }
        info = new RouterApi$LaunchGoHome();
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
