/*
 * Holds a camera alarm window in hours with an on/off flag. It supports in-place copy, equality
 * over all three fields, and parsing from a reply's setting object.
 */
package com.xiaomi.smarthome.miio.camera;

import org.json.JSONObject;

public class CameraAlarmInfo {

    public int startHour;
    public int endHour;
    public boolean enable;

    public CameraAlarmInfo(int start, int end, boolean en) {
        startHour = start;
        endHour = end;
        enable = en;
    }

    public void copy(CameraAlarmInfo info) {
        startHour = info.startHour;
        endHour = info.endHour;
        enable = info.enable;
    }

    @Override
    public CameraAlarmInfo clone() {
        return new CameraAlarmInfo(startHour, endHour, enable);
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof CameraAlarmInfo) {
            CameraAlarmInfo info = (CameraAlarmInfo) o;
            if(startHour == info.startHour &&
                    endHour == info.endHour &&
                    enable == info.enable) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when setting is absent. optInt gives 0 for missing keys, so the 8 and 18
     * defaults are always overwritten; an empty setting yields a disabled window from 0 to 0.
     */
    public static CameraAlarmInfo parse(JSONObject object) {
        try {
            JSONObject json = object.optJSONObject("setting");
            if (json != null) {
                CameraAlarmInfo info = new CameraAlarmInfo(8, 18, false);
                // Any nonzero value, such as 2, enables the alarm.
                info.enable = json.optInt("enable_alarm") != 0;
                info.startHour = json.optInt("alarm_start_hour");
                info.endHour = json.optInt("alarm_end_hour");
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
