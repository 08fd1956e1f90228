package com.xiaomi.router.api;

import android.content.Context;

import com.xiaomi.router.R;

import org.json.JSONObject;

public class RouterApi$QosItem {
    public float maxDownloadPercent;
    public float minDownload;
    public float maxUpload;
    public float minUpload;
    public int level;
    public float maxDownload;
    public float maxUploadPercent;

    /**
     * Levels 1, 2 and 3 map to high, medium and low; any other level gets the custom label.
     */
    public static String getLevelName(int level, Context context) {
        int res = R.string.router_device_manager_qos_level_custom;
        switch (level) {
            case 1:
                res = R.string.router_device_manager_qos_level_high;
                break;
            case 2:
                res = R.string.router_device_manager_qos_level_medium;
                break;
            case 3:
                res = R.string.router_device_manager_qos_level_low;
                break;
        }
        return context.getResources().getString(res);
    }

    /**
     * Returns null for null input. Missing numeric keys give NaN from optDouble, while a missing
     * level becomes zero.
     */
    public static RouterApi$QosItem fromJson(JSONObject obj) {
        if (obj == null) {
            return null;
        } else {
            RouterApi$QosItem item = new RouterApi$QosItem();
            // The JSON keys are short forms that differ from the field names; each double narrows
            // to float.
            item.maxDownloadPercent = (float) obj.optDouble("maxdownper");
            item.minDownload = (float) obj.optDouble("downmin");
            item.maxUpload = (float) obj.optDouble("upmax");
            item.minUpload = (float) obj.optDouble("upmin");
            item.level = obj.optInt("level");
            item.maxDownload = (float) obj.optDouble("downmax");
            item.maxUploadPercent = (float) obj.optDouble("upmaxper");

            return item;
        }
    }
}
