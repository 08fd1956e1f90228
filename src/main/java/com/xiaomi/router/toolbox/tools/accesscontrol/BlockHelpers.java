/*
 * Holds lookup tables that map risk level names and numeric risk code strings to integer icon
 * values. It also has predicates that classify a RiskDevice's blocking flags.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import com.xiaomi.router.common.api.model.device.RiskDevice;

import java.util.HashMap;
import java.util.Map;

public class BlockHelpers {

    public static Map<String, Integer> iconByRiskLevel;

    static {
        // Double-brace initialization makes an anonymous HashMap subclass, which is why it
        // declares a serialVersionUID; a key that is not in the table gets null.
        iconByRiskLevel = new HashMap<String, Integer>() {
            private static final long serialVersionUID = 1351560969645165814L;

            {
                this.put("high", 2131230943);
                this.put("medium", 2131230945);
                this.put("low", 2131230944);
            }
        };
    }

    public static Map<String, Integer> iconByRiskCode;

    static {
        iconByRiskCode = new HashMap<String, Integer>() {
            private static final long serialVersionUID = -8739025368477077795L;

            {
                // Four codes share two values: 1004 with 1002, and 1003 with 1001.
                this.put("1004", 2131230962);
                this.put("1002", 2131230962);
                this.put("1003", 2131230963);
                this.put("1001", 2131230963);
            }
        };
    }

    public static boolean isWifiRiskBlocked(RiskDevice device) {
        return device.isAutoBlockedForCrackingRouterManagementPassword() || device.isAutoBlockedForInvadingWifi();
    }

    /**
     * Unlike isWifiRiskBlocked, this is also true for a device that is only flagged as cracking
     * the management password without being auto-blocked.
     */
    public static boolean isPasswordRiskBlocked(RiskDevice device) {
        return device.isAutoBlockedForCrackingRouterManagementPassword()
               || device.isCrackingRouterManagementPassword();
    }
}
