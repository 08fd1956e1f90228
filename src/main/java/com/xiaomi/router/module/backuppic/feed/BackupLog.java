/*
 * Holds the counts and location of one finished backup and turns them into a JSON string for the
 * device log. toJson builds a fresh JSONObject on every call, and toString simply returns that
 * string.
 */
package com.xiaomi.router.module.backuppic.feed;

import com.xiaomi.router.common.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BackupLog {
    public int photoNum;
    public int videoNum;
    public String path;
    public String routerKey;
    public boolean isFirstBackup;

    /**
     * On a JSONException the error is logged and the keys added before the failure are still
     * returned, so callers always get a JSON string.
     */
    public String toJson() {
        JSONObject j = new JSONObject();
        try {
            j.put("id", 6);
            j.put("photoNum", photoNum);
            j.put("videoNum", videoNum);
            j.put("path", path);
            j.put("isFirstBackup", isFirstBackup);
        } catch (JSONException e) {
            MyLog.error("failed to encode backup device log {}", e);
        }
        return j.toString();
    }

    public void setFirstBackup(boolean firstBackup) {
        isFirstBackup = firstBackup;
    }

    @Override
    public String toString() {
        return toJson();
    }
}
