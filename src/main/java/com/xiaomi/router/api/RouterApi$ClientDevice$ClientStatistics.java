package com.xiaomi.router.api;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterApi$ClientDevice$ClientStatistics {
    
    public int activeTime;
    
    public String deviceName;
    
    public int downSpeed;
    
    public long downloadBytes;
    
    public int idleTime;
    
    public int initialTime;
    
    public String ipAddress;
    
    public String macAddress;
    
    public int maxDownSpeed;
    
    public int maxUpSpeed;
    
    public int onlineState;
    
    public int onlineTime;
    
    public int upSpeed;
    
    public long uploadBytes;
    
    /**
     * Null input gives zeroed numbers and empty strings for name, MAC and IP, never null.
     */
    public static RouterApi$ClientDevice$ClientStatistics fromJson(JSONObject jsonObject) throws JSONException {
        RouterApi$ClientDevice$ClientStatistics statistics = new RouterApi$ClientDevice$ClientStatistics();
        if (jsonObject == null) {
            statistics.deviceName = "";
            statistics.macAddress = "";
            statistics.ipAddress = "";
            return statistics;
        }
        // Numbers arrive as strings and are parsed only when the key is present and non-empty;
        // otherwise the field stays 0. For example, "onlinets": "3600" gives 3600. A non-numeric
        // string makes valueOf throw NumberFormatException rather than JSONException.
        if (jsonObject.has("onlinets") && !TextUtils.isEmpty(jsonObject.getString("onlinets"))) {
            statistics.onlineTime = Integer.valueOf(jsonObject.getString("onlinets")).intValue();
        }
        if (jsonObject.has("activets") && !TextUtils.isEmpty(jsonObject.getString("activets"))) {
            statistics.activeTime = Integer.valueOf(jsonObject.getString("activets")).intValue();
        }
        if (jsonObject.has("downspeed") && !TextUtils.isEmpty(jsonObject.getString("downspeed"))) {
            statistics.downSpeed = Integer.valueOf(jsonObject.getString("downspeed")).intValue();
        }
        if (jsonObject.has("upspeed") && !TextUtils.isEmpty(jsonObject.getString("upspeed"))) {
            statistics.upSpeed = Integer.valueOf(jsonObject.getString("upspeed")).intValue();
        }
        if (jsonObject.has("download") && !TextUtils.isEmpty(jsonObject.getString("download"))) {
            // Byte totals are parsed as long because they can exceed Integer.MAX_VALUE
            // (2147483647, about 2 GiB).
            statistics.downloadBytes = Long.valueOf(jsonObject.getString("download")).longValue();
        }
        if (jsonObject.has("upload") && !TextUtils.isEmpty(jsonObject.getString("upload"))) {
            statistics.uploadBytes = Long.valueOf(jsonObject.getString("upload")).longValue();
        }
        if (jsonObject.has("idle") && !TextUtils.isEmpty(jsonObject.getString("idle"))) {
            statistics.idleTime = Integer.valueOf(jsonObject.getString("idle")).intValue();
        }
        if (jsonObject.has("online") && !TextUtils.isEmpty(jsonObject.getString("online"))) {
            statistics.onlineState = Integer.valueOf(jsonObject.getString("online")).intValue();
        }
        // The key is spelled "initail". Changing that spelling stops this field from being read.
        if (jsonObject.has("initail") && !TextUtils.isEmpty(jsonObject.getString("initail"))) {
            statistics.initialTime = Integer.valueOf(jsonObject.getString("initail")).intValue();
        }
        if (jsonObject.has("maxdownloadspeed") && !TextUtils.isEmpty(jsonObject.getString("maxdownloadspeed"))) {
            statistics.maxDownSpeed = Integer.valueOf(jsonObject.getString("maxdownloadspeed")).intValue();
        }
        // Name, MAC and IP use optString, so missing keys give empty strings instead of throwing.
        statistics.deviceName = jsonObject.optString("devname");
        if (jsonObject.has("maxuploadspeed") && !TextUtils.isEmpty(jsonObject.getString("maxuploadspeed"))) {
            statistics.maxUpSpeed = Integer.valueOf(jsonObject.getString("maxuploadspeed")).intValue();
        }
        statistics.macAddress = jsonObject.optString("mac");
        statistics.ipAddress = jsonObject.optString("ip");
        return statistics;
    }
}
