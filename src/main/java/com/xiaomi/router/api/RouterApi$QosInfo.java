package com.xiaomi.router.api;

import com.xiaomi.router.common.log.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouterApi$QosInfo {
    /**
     * 1 means on and 0 off; isEnabled checks for exactly 1.
     */
    public int enabled;

    public int mode;

    public int uploadBand;

    public int downloadBand;

    /**
     * Stays null when QoS is off or the list is absent or empty.
     */
    public ArrayList<RouterApi$QosDevice> devices = null;

    public boolean isEnabled() {
        return enabled == 1;
    }

    public void setEnabled(boolean on) {
        this.enabled = on ? 1 : 0;
    }

    /**
     * Stores 1 for smart mode and 0 otherwise.
     */
    public void setMode(boolean smart) {
        this.mode = smart ? 1 : 0;
    }

    /**
     * Returns null for null input, when status, on or mode is missing, or when a list entry is not
     * an object.
     */
    public static RouterApi$QosInfo fromJson(JSONObject obj) {
        if (obj == null) {
            MyLog.e("parse info : No json string as QosInfo source");
            return null;
        } else {
            RouterApi$QosInfo info = null;
            try {
                info = new RouterApi$QosInfo();
                JSONObject status = obj.getJSONObject("status");
                info.enabled = status.getInt("on");
                info.mode = status.getInt("mode");
                // band is optional; without it both bands stay zero.
                JSONObject bandObj = obj.optJSONObject("band");
                if (bandObj != null) {
                    info.uploadBand = bandObj.optInt("upload");
                    info.downloadBand = bandObj.optInt("download");
                }
                // The device list is read only when QoS is on.
                if (info.enabled == 1) {
                    JSONArray array = obj.optJSONArray("list");
                    if (array != null && array.length() > 0) {
                        info.devices = new ArrayList<RouterApi$QosDevice>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);

                            RouterApi$QosDevice device = new RouterApi$QosDevice();
                            // A missing or non-object qos entry leaves qos null, but the device is
                            // still added.
                            device.qos = RouterApi$QosItem.fromJson(item.optJSONObject("qos"));
                            if (device.qos == null) {
                                MyLog.log("failed to parse qosItem %s", item.optJSONObject("qos"));
                            }
                            device.client = RouterApi$ClientDevice.parseClientDevice(item);
                            info.devices.add(device);
                        }
                    }
                }
            } catch (JSONException e) {
                // Any JSON failure discards the partly filled info rather than returning it.
                info = null;
                e.printStackTrace();
                MyLog.e("failed to parse QosInfo json %s", obj);
            }
            return info;
        }
    }
}
