package com.xiaomi.router.common.crash;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * The phone a report comes from, as it is sent along with crash and log reports (serialised by
 * Gson, so the field names are the keys).
 */
public class DeviceInfo {
    public String manufacturer;
    public String model;
    public String device;
    public String osVersion;
    public int sdkInt;
    public String locale;
    public int screenWidth;
    public int screenHeight;
    public float density;

    public static DeviceInfo get(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.manufacturer = Build.MANUFACTURER;
        info.model = Build.MODEL;
        info.device = Build.DEVICE;
        info.osVersion = Build.VERSION.RELEASE;
        info.sdkInt = Build.VERSION.SDK_INT;
        info.locale = Locale.getDefault().toString();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        info.screenWidth = metrics.widthPixels;
        info.screenHeight = metrics.heightPixels;
        info.density = metrics.density;
        return info;
    }
}
