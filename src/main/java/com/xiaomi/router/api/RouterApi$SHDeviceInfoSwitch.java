package com.xiaomi.router.api;

import org.json.JSONObject;

public class RouterApi$SHDeviceInfoSwitch extends RouterApi$SHDeviceInfo {
    public int status;

    public double power;

    /**
     * Repeats the base mac and type reads, since fromJson builds the base type. A missing power
     * gives NaN.
     */
    public static RouterApi$SHDeviceInfoSwitch parseSwitch(JSONObject obj) {
        RouterApi$SHDeviceInfoSwitch shdis = new RouterApi$SHDeviceInfoSwitch();
        shdis.mac = obj.optString("mac");
        shdis.type = obj.optString("type");
        shdis.status = obj.optInt("status");
        shdis.power = obj.optDouble("power");
        return shdis;
    }
}
