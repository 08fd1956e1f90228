/*
 * Maps risk-device block-type codes and risk levels to string resource ids, and classifies a
 * RiskDevice by its blocking flags.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.device.RiskDevice;

import java.util.HashMap;
import java.util.Map;

public class RiskDeviceHelper {

    /**
     * Keys are strings, not numbers, and two codes share each label, so a lookup with any unlisted
     * code returns null.
     */
    public static Map<String, Integer> blockTypeResIds = new HashMap<String, Integer>() {
        {
            put("1004", R.string.block_device_type_auto_blocked);
            put("1002", R.string.block_device_type_auto_blocked);
            put("1003", R.string.block_device_type_manual_blocked);
            put("1001", R.string.block_device_type_manual_blocked);
        }

        private static final long serialVersionUID = -8739025368477077795L;
    };

    /**
     * Keys must match these lowercase strings exactly; any other casing makes get return null.
     */
    public static Map<String, Integer> riskLevelResIds = new HashMap<String, Integer>() {
        {
            put("high", R.string.block_device_risk_level_high);
            put("medium", R.string.block_device_risk_level_medium);
            put("low", R.string.block_device_risk_level_low);
        }

        private static final long serialVersionUID = 1351560969645165814L;
    };

    /**
     * A null device throws NullPointerException here.
     */
    public static boolean isAutoBlocked(RiskDevice riskDevice) {
        return riskDevice.isAutoBlockedForCrackingRouterManagementPassword() || riskDevice.isAutoBlockedForInvadingWifi();
    }

    /**
     * Unlike isAutoBlocked, this also counts a device that is still cracking the management
     * password, not only one already blocked for it.
     */
    public static boolean isRouterPasswordRisk(RiskDevice riskDevice) {
        return riskDevice.isAutoBlockedForCrackingRouterManagementPassword() || riskDevice.isCrackingRouterManagementPassword();
    }
}
