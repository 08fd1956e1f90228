package com.xiaomi.router.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads the sub-device part of a smart-home device entry ("model" element of get_device). */
class SubDeviceInfoHelper {

    /** The entry's "device_type", falling back to its "type". */
    static int parseSubDeviceType(JSONObject json) {
        return json.optInt("device_type", json.optInt("type"));
    }

    /**
     * The entry's sub-devices ("module_list") with the given type set on those that carry none;
     * an entry without a list gives an empty one.
     */
    static List<RouterApi.SHSubDevice> parseDeviceInfo(int subDeviceType, JSONObject json) throws JSONException {
        List<RouterApi.SHSubDevice> result = new ArrayList<RouterApi.SHSubDevice>();
        JSONArray array = json.optJSONArray("module_list");
        if (array == null) {
            return result;
        }
        for (int i = 0; i < array.length(); i++) {
            RouterApi.SHSubDevice device = RouterApi.SHSubDevice.fromJson(array.getJSONObject(i));
            if (!array.getJSONObject(i).has("device_type")) {
                device.deviceType = subDeviceType;
            }
            result.add(device);
        }
        return result;
    }
}
