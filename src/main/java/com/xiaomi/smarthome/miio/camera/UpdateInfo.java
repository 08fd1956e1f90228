/*
 * Builds an UpdateInfo from a JSON string. Missing keys become empty strings or false through the
 * opt getters, and unparsable input returns null after the stack trace is printed.
 */
package com.xiaomi.smarthome.miio.camera;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo {
    String message;
    String downloadPath;
    String version;
    boolean needUpdate;
    boolean forceUpdate;


    public static UpdateInfo parse(String infos) {
        try {
            UpdateInfo info = new UpdateInfo();
            JSONObject json = new JSONObject(infos);
            info.message = json.optString("message");
            info.downloadPath = json.optString("downloadPath");
            info.version = json.optString("version");
            info.needUpdate = json.optBoolean("needUpdate");
            info.forceUpdate = json.optBoolean("forceUpdate");
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
