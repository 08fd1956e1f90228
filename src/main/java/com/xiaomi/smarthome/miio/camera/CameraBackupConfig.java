/*
 * Holds a camera backup setting and its status. paserFromJson fills the fields from a status reply
 * and splits the record path into a directory and a two-segment name. getConfig builds the
 * outgoing config with yes/no strings and rejoins that path when a directory is set. copy, clone
 * and equals work on the field values, and equals leaves out lastCopyTime.
 */
package com.xiaomi.smarthome.miio.camera;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraBackupConfig {

    public long space;
    public boolean enable;
    public int days;
    public boolean hd;
    public boolean isRunning;
    public String lastCopyTime;
    public String recordPath;

    /**
     * recordPath is split into custom_dir plus pathName, which keeps the last two path segments.
     */
    public String custom_dir;
    public String pathName;

    public final String YES = "yes";
    public final String NO = "no";

    public CameraBackupConfig() {
        space = 0;
        enable = true;
        days = 1;
        hd = true;
        isRunning = false;
        lastCopyTime = "";
        recordPath = "";
        custom_dir = "";
        pathName = "";
    }

    public void copy(CameraBackupConfig info) {
        space = info.space;
        enable = info.enable;
        days = info.days;
        hd = info.hd;
        isRunning = info.isRunning;
        lastCopyTime = info.lastCopyTime;
        recordPath = info.recordPath;
        custom_dir = info.custom_dir;
        pathName = info.pathName;
    }

    @Override
    public CameraBackupConfig clone() {
        CameraBackupConfig args = new CameraBackupConfig();
        args.copy(this);
        return args;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof CameraBackupConfig) {
            CameraBackupConfig info = (CameraBackupConfig) o;
            if (space == info.space &&
                    enable == info.enable &&
                    days == info.days &&
                    hd == info.hd &&
                    isRunning == info.isRunning &&
                    recordPath.equals(info.recordPath) &&
                    custom_dir.equals(info.custom_dir) &&
                    pathName.equals(info.pathName)) {
                return true;
            }
        }
        return false;
    }

    public JSONObject getConfig() {
        JSONObject config = new JSONObject();
        try {
            // Each put sits in its own try, so one failure does not drop the other keys.
            config.put("enable", enable ? YES : NO);
        } catch (JSONException e) {
        }
        try {
            config.put("days", days);
        } catch (JSONException e) {
        }
        try {
            config.put("hd", hd ? YES : NO);
        } catch (JSONException e) {
        }
        // custom_dir is sent only when non-empty, and recordPath is rebuilt from it as a side
        // effect.
        if (!TextUtils.isEmpty(custom_dir)) {
            try {
                config.put("custom_dir", custom_dir);
                recordPath = custom_dir + "/" + pathName;
            } catch (JSONException e) {
            }
        }
        return config;
    }

    public void paserFromJson(JSONObject backupJson) {
        try {
            // A missing path throws here and skips the split, leaving all three path fields as
            // they were.
            recordPath = backupJson.getString("path");
            if (recordPath != null &&
                    recordPath.endsWith("/")) {
                recordPath = recordPath.substring(0, recordPath.length() - 1);
            }
            int p = recordPath.lastIndexOf("/");
            // Example: "/mnt/a/b/" is trimmed to "/mnt/a/b". The last slash is at 6 and the one
            // before it at 4, so custom_dir is "/mnt" and pathName is "a/b". A path with a single
            // slash gives -1 and keeps the old split.
            p = recordPath.lastIndexOf("/", p - 1);
            if (p >= 0) {
                custom_dir = recordPath.substring(0, p);
                pathName = recordPath.substring(p + 1);
            }
        } catch (JSONException e) {
        }
        try {
            lastCopyTime = backupJson.getString("file");
        } catch (JSONException e) {
        }
        try {
            space = backupJson.getLong("space");
        } catch (JSONException e) {
        }
        try {
            // Only the exact string yes counts as running; any other value or a missing key means
            // false.
            isRunning = "yes".equals(backupJson.getString("isRunning"));
        } catch (JSONException e) {
            isRunning = false;
        }
        JSONObject config = null;
        try {
            config = backupJson.getJSONObject("config");
        } catch (JSONException e) {
        }
        // Without a config object, enable, hd and days keep their values. With one, a missing
        // enable or hd becomes false while a missing days is left unchanged.
        if (config != null) {
            try {
                enable = "yes".equals(config.getString("enable"));
            } catch (JSONException e) {
                enable = false;
            }
            try {
                hd = "yes".equals(config.getString("hd"));
            } catch (JSONException e) {
                hd = false;
            }
            try {
                days = config.getInt("days");
            } catch (JSONException e) {
            }
        }
    }
}
