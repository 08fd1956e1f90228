package com.xiaomi.router.api;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterApi$RouterVersionInfo implements Serializable {

    public boolean needUpgrade;

    public String version;

    public String updateMsg;

    public String downloadUrl;

    public String size;

    /**
     * obj must be non-null. needUpdate, version and changeLog are required and throw if missing.
     */
    public static RouterApi$RouterVersionInfo fromJson(JSONObject obj) throws JSONException {
        RouterApi$RouterVersionInfo info = new RouterApi$RouterVersionInfo();
        // Only a value of 1 means an upgrade is needed.
        info.needUpgrade = obj.getInt("needUpdate") == 1;
        info.version = obj.getString("version");
        info.size = obj.optString("fileSize");
        String changeLog = obj.getString("changeLog");
        if (!TextUtils.isEmpty(changeLog)) {
            // Turns HTML line breaks into newlines; an empty changeLog leaves updateMsg null.
            info.updateMsg = changeLog.replace("<br>", "\n");
        }
        info.downloadUrl = obj.optString("downloadUrl");
        return info;
    }
}
