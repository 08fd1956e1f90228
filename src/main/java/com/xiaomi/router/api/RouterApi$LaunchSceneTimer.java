package com.xiaomi.router.api;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterApi$LaunchSceneTimer {
    public String time;
    public String repeat;
    public long utcTime = 0;
    public boolean enabled = true;

    /**
     * A missing utc_time reads as 0, which toJson treats as unset. Missing time and repeat become
     * empty strings.
     */
    public static RouterApi$LaunchSceneTimer parse(JSONObject json) {
        RouterApi$LaunchSceneTimer info = null;
        if (json == null) {
            return info;
        }
        info = new RouterApi$LaunchSceneTimer();
        info.time = json.optString("time");
        info.repeat = json.optString("repeat");
        info.utcTime = json.optLong("utc_time", 0);
        info.enabled = json.optBoolean("enabled", true);
        return info;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // a daily time takes precedence over a one-off UTC time
        if (!TextUtils.isEmpty(time)) {
            json.put("time", time);
            json.put("repeat", repeat);
        } else if (utcTime > 0) {
            json.put("utc_time", utcTime);
        }
        json.put("enabled", enabled);
        return json;
    }
}
