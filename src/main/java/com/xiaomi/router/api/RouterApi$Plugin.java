package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterApi$Plugin {

    public String pluginId;

    public String pluginName;

    public String iconForList;

    public String iconForDetail;

    public String developer;

    public String version;

    public String introduction;

    /**
     * This is never read from JSON here, so it stays false after fromJson.
     */
    public boolean enabled;

    /**
     * Returns null for null input. Only id and name are required and throw if absent; other keys
     * default.
     */
    public static RouterApi$Plugin fromJson(JSONObject obj) throws JSONException {
        if (obj == null) {
            return null;
        } else {
            RouterApi$Plugin plugin = new RouterApi$Plugin();
            plugin.pluginId = obj.getString("id");
            plugin.pluginName = obj.getString("name");
            plugin.iconForList = obj.optString("iconForList");
            plugin.iconForDetail = obj.optString("iconForDetail");
            plugin.developer = obj.optString("developer");
            plugin.version = obj.optString("version");
            plugin.introduction = obj.optString("introduction");
            return plugin;
        }
    }
}
