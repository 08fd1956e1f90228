/*
 * Holds one backup report and encodes it as a JSON object with a fixed id, the photo and video
 * counts, the backup path and the first-backup flag. toString returns the same JSON, so log lines
 * show the body.
 */
package com.xiaomi.router.module.backuppic.report;

import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceLogPayload {

    public String userId;
    public int photoCount;
    public int videoCount;
    public String path;
    public boolean firstBackup;

    public void setFirstBackup(boolean firstBackup) {
        this.firstBackup = firstBackup;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", 6);
            object.put("photoNum", photoCount);
            object.put("videoNum", videoCount);
            object.put("path", path);
            object.put("isFirstBackup", firstBackup);

        } catch (JSONException e) {
            BackupLogger.logException("failed to encode backup device log {}", e);
        }

        return object.toString();
    }

    @Override
    public String toString() {
        return toJson();
    }
}
