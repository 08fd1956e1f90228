/*
 * Stand-in for com.power.screen.ScreenPowerHelper, an outside helper library (no registry serves
 * it) that the guardian's ScreenStateMonitor calls to read whether the screen is on.
 */
package com.power.screen;

import android.os.PowerManager;

public class ScreenPowerHelper {

    public static boolean isScreenOn(PowerManager pm) {
        return pm != null && pm.isInteractive();
    }
}
