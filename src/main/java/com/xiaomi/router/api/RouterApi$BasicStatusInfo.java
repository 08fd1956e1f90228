package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterApi$BasicStatusInfo {
    
    public int connectDeviceCount;
    
    public int downloadingCount;
    
    public boolean hasDownloading;
    
    public int installedPluginCount;
    
    public int lanSpeed;
    
    public String lanIp;
    public int maxLanSpeed;
    public int maxWanSpeed;
    
    public int smartSceneCount;
    
    public String upTime;
    public long usableSpace;
    
    public int usbStatus;
    
    public int wanSpeed;
    
    public boolean apMode;
    
    /**
     * Only upTime and connectDeviceCount are required, and their absence throws JSONException.
     * Other numbers default to 0, except downloadingCount and usbStatus, which default to -1 so
     * that a missing value differs from a real 0.
     */
    public static RouterApi$BasicStatusInfo fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        RouterApi$BasicStatusInfo info = new RouterApi$BasicStatusInfo();
        info.upTime = jsonObject.getString("upTime");
        info.connectDeviceCount = jsonObject.getInt("connectDeviceCount");
        info.maxWanSpeed = jsonObject.optInt("maxWanSpeed");
        info.maxLanSpeed = jsonObject.optInt("maxLanSpeed");
        info.wanSpeed = jsonObject.optInt("wanSpeed");
        info.lanSpeed = jsonObject.optInt("lanSpeed");
        info.smartSceneCount = jsonObject.optInt("smartSceneCount");
        info.installedPluginCount = jsonObject.optInt("installedPluginCount");
        // The JSON key is spelled "useableSpace", not like the field name.
        info.usableSpace = jsonObject.optLong("useableSpace");
        // This flag and apMode are true only for exactly 1. Any other number, or a missing key,
        // gives false.
        info.hasDownloading = jsonObject.optInt("hasDownloading") == 1;
        info.downloadingCount = jsonObject.optInt("downloadingCount", -1);
        info.usbStatus = jsonObject.optInt("usbStatus", -1);
        boolean isApMode = jsonObject.optInt("apmode") == 1;
        info.apMode = isApMode;
        info.lanIp = jsonObject.optString("lanip", "");
        return info;
    }
}
