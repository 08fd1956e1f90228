package com.xiaomi.router.common.util;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

/**
 * Whether the phone's location service is on; Android reports Wi-Fi scan results (and so the
 * routers around) only while it is.
 */
public class LocationUtil {

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return manager.isLocationEnabled();
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
