/*
 * Reads charging state, health and charge level from a Bundle of BatteryManager extras.
 */
package com.xiaomi.router.common.util;

import android.os.BatteryManager;
import android.os.Bundle;

public class BatteryUtils {
    /**
     * With acCharge true only AC counts; otherwise AC, USB or wireless do. A missing plug extra
     * reads as 0 and yields false.
     */
    public static boolean isPowerConnected(Bundle extras, boolean acCharge){
        int plugged = extras.getInt(BatteryManager.EXTRA_PLUGGED);
        if (acCharge){
            return plugged == BatteryManager.BATTERY_PLUGGED_AC;
        } else {
            return (plugged == BatteryManager.BATTERY_PLUGGED_AC)
                   || (plugged == BatteryManager.BATTERY_PLUGGED_USB)
                   || (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS);
        }
    }

    public static boolean isBatteryHealthy(Bundle extras){
        int health = extras.getInt(BatteryManager.EXTRA_HEALTH);
        return health == BatteryManager.BATTERY_HEALTH_GOOD;
    }

    public static float getBatteryLevel(Bundle extras){
        int level = extras.getInt(BatteryManager.EXTRA_LEVEL);
        int scale = extras.getInt(BatteryManager.EXTRA_SCALE);
        // Gives level over scale as a fraction, e.g. 45 of 100 gives 0.45. A scale of 0 gives
        // Infinity or NaN rather than an exception.
        return ((float)level) / scale;
    }
}
