/*
 * Reads the charging source, health and charge fraction from a Bundle holding the BatteryManager
 * status extras.
 */
package com.xiaomi.router.common.util;

import android.os.BatteryManager;
import android.os.Bundle;

public class BatteryUtil {
    /**
     * With chargeWithAc only AC counts as plugged; otherwise AC, USB or wireless all count. A
     * missing EXTRA_PLUGGED reads as 0 and counts as unplugged.
     */
    public static boolean isPlugged(Bundle b, boolean chargeWithAc) {
        int pluggedStatus = b.getInt(BatteryManager.EXTRA_PLUGGED);

        // chargeWithAc will only be applicable if it is plugged at all
        boolean plugged =
                chargeWithAc ?
                        pluggedStatus == BatteryManager.BATTERY_PLUGGED_AC
                        : pluggedStatus == BatteryManager.BATTERY_PLUGGED_AC
                        || pluggedStatus == BatteryManager.BATTERY_PLUGGED_USB
                        || pluggedStatus == BatteryManager.BATTERY_PLUGGED_WIRELESS;

        return plugged;
    }

    public static boolean isHealthy(Bundle b) {
        int healthStatus = b.getInt(BatteryManager.EXTRA_HEALTH);
        return healthStatus == BatteryManager.BATTERY_HEALTH_GOOD;
    }

    public static float getBatteryLevel(Bundle b) {
        int level = b.getInt(BatteryManager.EXTRA_LEVEL);
        int scale = b.getInt(BatteryManager.EXTRA_SCALE);
        // Level over scale gives a fraction, e.g. 45 of 100 gives 0.45; with no scale extra the
        // divisor is 0, which yields NaN or infinity rather than an exception.
        return (float) level / (float) scale;
    }
}
