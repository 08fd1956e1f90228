package com.xiaomi.router.api;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterApi$InstalledPluginV2 extends RouterApi$PluginV2 implements Serializable {
    public String devId;
    public String title;
    public int status;
    public int progress;
    public String rootPath;
    public String controlUrl;
    public int type;
    public double limitSize;
    public long capability;
    public boolean hasUpdate;
    public String authorizeId;
    public String installedIcon;

    /**
     * Returns null for null input. Most keys are required and throw JSONException when missing;
     * detailImage, installedIcon, status, progress and authorizeId are optional.
     */
    public static RouterApi$InstalledPluginV2 parse(JSONObject json) throws JSONException{
        if (json == null) {
            return null;
        }
        RouterApi$InstalledPluginV2 plugin = new RouterApi$InstalledPluginV2();
        plugin.appId = json.getString("id");
        plugin.name = json.getString("name");
        plugin.detailImage = json.optString("detailImage");
        plugin.installedIcon = json.optString("installedIcon", "");
        // An empty or missing installedIcon falls back to iconForDetail, which is then required.
        if (plugin.installedIcon.length() == 0) {
            plugin.installedIcon = json.getString("iconForDetail");
        }
        plugin.developer = json.getString("developer");
        plugin.version = json.getString("version");
        plugin.introduction = json.getString("introduction");
        plugin.status = json.optInt("status", 0);
        // status 3 and 4 report full progress
        if (plugin.status == 3 || plugin.status == 4) {
            plugin.progress = 100;
        } else {
            plugin.progress = json.optInt("progress", 0);
        }
        plugin.capability = json.getLong("capability");
        plugin.devId = json.getString("devId");
        plugin.title = json.getString("title");
        plugin.rootPath = json.getString("rootPath");
        plugin.type = json.getInt("type");
        plugin.limitSize = json.getDouble("limitSize");
        plugin.controlUrl = json.getString("controlUrl");
        plugin.authorizeId = json.optString("authorizeId");
        // Only status 4 counts as installed. Status 3 shows progress 100 but is not installed.
        plugin.installed = plugin.status == 4;

        return plugin;
    }
}
