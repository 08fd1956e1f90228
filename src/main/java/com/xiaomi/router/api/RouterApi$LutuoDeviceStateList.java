package com.xiaomi.router.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouterApi$LutuoDeviceStateList {

    public int code;

    public List<RouterApi$LutuoDeviceStateList$LutuoDeviceState> devices;

    /**
     * Unlike the per-device parse, code and data are required; getInt and getJSONArray throw
     * JSONException if either is absent.
     */
    public static RouterApi$LutuoDeviceStateList fromJson(JSONObject obj) throws JSONException {
        if (obj == null) {
            return null;
        } else {
            RouterApi$LutuoDeviceStateList list = new RouterApi$LutuoDeviceStateList();
            list.code = obj.getInt("code");
            JSONArray array = obj.getJSONArray("data");
            // An empty data array yields an empty list, not null.
            list.devices = new ArrayList<RouterApi$LutuoDeviceStateList$LutuoDeviceState>();
            for (int i = 0; i < array.length(); ++i) {
                list.devices.add(RouterApi$LutuoDeviceStateList$LutuoDeviceState.fromJson(array.getJSONObject(i)));
            }
            return list;
        }
    }
}
