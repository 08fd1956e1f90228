package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterApi$AvailablePluginV2 extends RouterApi$PluginV2 {
    /**
     * appId and name are required and throw if absent. The other strings default to empty. The key
     * "developerName" feeds developer and "appVersion" feeds version.
     */
    public static RouterApi$AvailablePluginV2 fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        RouterApi$AvailablePluginV2 plugin = new RouterApi$AvailablePluginV2();
        plugin.appId = jsonObject.getString("appId");
        plugin.name = jsonObject.getString("name");
        plugin.marketIcon = jsonObject.optString("marketIcon");
        plugin.detailImage = jsonObject.optString("detailImage");
        plugin.developer = jsonObject.optString("developerName");
        plugin.version = jsonObject.optString("appVersion");
        plugin.introduction = jsonObject.optString("introduction");
        plugin.mipkUrl = jsonObject.optString("mipkUrl");
        plugin.summary = jsonObject.optString("summary");
        // This parser always sets installed to false.
        plugin.installed = false;
        return plugin;
    }
}
