package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterApi$DirectoryInfo {
    public String name;
    public String path;
    public long modifyTime;
    public boolean hidden;
    public boolean shared;

    /**
     * Returns null for a null object. The path joins rootPath and name with exactly one slash, so
     * "/data" or "/data/" with "a" both give "/data/a".
     */
    public static RouterApi$DirectoryInfo parse(String rootPath, JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        RouterApi$DirectoryInfo directoryInfo = new RouterApi$DirectoryInfo();
        directoryInfo.name = json.getString("name");
        String prefix = rootPath;
        if (!prefix.endsWith("/")) {
            prefix += '/';
        }
        directoryInfo.path = prefix + directoryInfo.name;
        // modifyTime is given in seconds
        directoryInfo.modifyTime = json.getLong("modifyTime") * 1000;
        directoryInfo.hidden = json.getBoolean("ishidden");
        directoryInfo.shared = json.getBoolean("isShared");
        return directoryInfo;
    }
}
