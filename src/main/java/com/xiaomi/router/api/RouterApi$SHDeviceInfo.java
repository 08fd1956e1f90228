package com.xiaomi.router.api;

import org.json.JSONObject;

public class RouterApi$SHDeviceInfo {

    public String mac;

    public String type;

    /**
     * obj must be non-null; missing keys default instead of throwing.
     */
    public static RouterApi$SHDeviceInfo fromJson(JSONObject obj) {
        RouterApi$SHDeviceInfo instance = new RouterApi$SHDeviceInfo();
        instance.mac = obj.optString("mac");
        instance.type = obj.optString("type");
        return instance;
    }
}
