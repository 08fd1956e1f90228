/*
 * Holds static tables that map router codes to display strings, and two checks that classify a
 * RiskDevice by how it cracked the router. The detail screen uses these checks to decide which
 * text to show and what the ignore button does.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.device.RiskDevice;

import java.util.HashMap;
import java.util.Map;

public class RiskDeviceUtil {
    /**
     * Maps four block-type codes onto two strings, automatic and manual blocking; the map is
     * public and can be changed.
     */
    public static Map<String, Integer> BLOCK_TYPE_RES = new HashMap<String, Integer>() {
        private static final long serialVersionUID = -8739025368477077795L;

        {
            put("1004", R.string.block_device_type_auto_blocked);
            put("1002", R.string.block_device_type_auto_blocked);
            put("1003", R.string.block_device_type_manual_blocked);
            put("1001", R.string.block_device_type_manual_blocked);
        }
    };

    /**
     * Lookups are case-sensitive, so a level such as "High" returns null, and callers must handle
     * that.
     */
    public static Map<String, Integer> RISK_LEVEL_RES = new HashMap<String, Integer>() {
        private static final long serialVersionUID = 1351560969645165814L;

        {
            put("high", R.string.block_device_risk_level_high);
            put("medium", R.string.block_device_risk_level_medium);
            put("low", R.string.block_device_risk_level_low);
        }
    };

    /**
     * Returns true when the router blocked the device automatically for either reason, cracking
     * the management password or intruding on Wi-Fi.
     */
    public static boolean isAutoBlocked(RiskDevice info) {
        return info.isAutoBlockedForCrackingRouterManagementPassword()
                || info.isAutoBlockedForInvadingWifi();
    }

    /**
     * Returns true for a management-password cracker whether or not it has been blocked, and false
     * for a device that only intruded on Wi-Fi.
     */
    public static boolean isRouterPasswordRisk(RiskDevice info) {
        return info.isAutoBlockedForCrackingRouterManagementPassword() || info.isCrackingRouterManagementPassword();
    }
}
