package com.xiaomi.router.api;

import org.json.JSONObject;

public class RouterApi$LutuoDeviceStateList$LutuoDeviceState {
    public String model;

    public String device;

    public String mac;

    public int value;

    public long lastUpdate;

    /**
     * Returns null for null input. Every key is read with optX, so missing keys give defaults
     * instead of throwing.
     */
    public static RouterApi$LutuoDeviceStateList$LutuoDeviceState fromJson(JSONObject obj) {
        if (obj == null) {
            return null;
        } else {
            RouterApi$LutuoDeviceStateList$LutuoDeviceState state = new RouterApi$LutuoDeviceStateList$LutuoDeviceState();
            state.model = obj.optString("model");
            state.device = obj.optString("device");
            state.mac = obj.optString("mac");
            state.value = obj.optInt("value");
            // The JSON key is all lowercase, unlike the field name.
            state.lastUpdate = obj.optLong("lastupdate");
            return state;
        }
    }
}
