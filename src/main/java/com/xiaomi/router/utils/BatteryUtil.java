/*
 * Reads charging source, health and charge level from a Bundle of BatteryManager extras; each
 * method reads only its own keys, so the calls can be made in any order.
 */
package com.xiaomi.router.utils;

import android.os.BatteryManager;
import android.os.Bundle;

public class BatteryUtil {
	public static boolean isPlugged(Bundle batteryIntentInfo, boolean acOnly) {
		int pluged = batteryIntentInfo.getInt(BatteryManager.EXTRA_PLUGGED);
		// A missing EXTRA_PLUGGED reads as 0, which matches none of the plug constants, so both
		// branches return false.
		if (acOnly) {
			return pluged == BatteryManager.BATTERY_PLUGGED_AC;
		} else {
			return pluged == BatteryManager.BATTERY_PLUGGED_AC
					|| pluged == BatteryManager.BATTERY_PLUGGED_USB
					|| pluged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
		}
	}

	public static boolean isHealthGood(Bundle batteryIntentInfo) {
		return batteryIntentInfo.getInt(BatteryManager.EXTRA_HEALTH) == BatteryManager.BATTERY_HEALTH_GOOD;
	}

	public static float getBatteryLevel(Bundle batteryIntentInfo) {
		int level = batteryIntentInfo.getInt(BatteryManager.EXTRA_LEVEL);
		int scale = batteryIntentInfo.getInt(BatteryManager.EXTRA_SCALE);
		// The result is a fraction, not a percent: level 45 with scale 100 gives 0.45. A missing
		// scale reads as 0, and float division by 0 yields NaN or infinity rather than throwing.
		return (float) level / scale;
	}
}
