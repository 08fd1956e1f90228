/*
 * Describes a device flagged by a risk event, with constants for event ids and risk levels and
 * predicates that compare the parsed strings against them. findByMac searches a list using
 * ClientDevice.isSameMac, and the icon getters delegate to ClientDevice.addUrlPrefix. Equality and
 * hashing use the MAC case-insensitively, so the same device with differently cased MACs counts
 * once in a set.
 */
package com.xiaomi.router.common.api.model.device;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class RiskDevice implements Serializable {

    private static final long serialVersionUID = 1270020368295884478L;
    /**
     * 蹭WiFi但未禁止联网
     */
    public static final String EVENT_ID_INVADING_WIFI_BUT_NOT_BLOCKED = "1001";

    /**
     * 自动禁止联网
     */
    public static final String EVENT_ID_AUTO_BLOCKED_FOR_INVADING_WIFI = "1002";

    /**
     * 破解路由器管理密码
     */
    public static final String EVENT_ID_CRACKING_ROUTER_MANAGEMENT_PASSWORD = "1003";

    /**
     * 自动禁止联网(破解路由器管理密码)
     */
    public static final String EVENT_ID_AUTO_BLOCKED_FOR_CRACKING_ROUTER_MANAGEMENT_PASSWORD = "1004";

    public static final String RISK_LEVEL_HIGH = "high";
    public static final String RISK_LEVEL_MEDIUM = "medium";
    public static final String RISK_LEVEL_LOW = "low";

    public String eventID;
    public String mac;
    public String company;
    public String iconUrl;
    public String bigIconUrl;
    public int count;
    /**
     * Filled from the JSON key ts.
     */
    @SerializedName("ts")
    public long timeMillis;
    // high：高风险，medium：中等风险，low：低风险
    public String riskLevel;

    public String toString() {
        // Shows only the event id and risk level.
        return String.format("{eventId=%s, riskLevel=%s}", eventID, riskLevel);
    }

    public boolean isAutoBlockedForInvadingWifi() {
        // The comparison is called on the constant, so a null eventID gives false instead of
        // throwing; the other event and level checks work the same way.
        return EVENT_ID_AUTO_BLOCKED_FOR_INVADING_WIFI
                .equals(eventID);
    }

    public boolean isInvadingWifiButNotBlocked() {
        return EVENT_ID_INVADING_WIFI_BUT_NOT_BLOCKED
                .equals(eventID);
    }

    public boolean isAutoBlockedForCrackingRouterManagementPassword() {
        return EVENT_ID_AUTO_BLOCKED_FOR_CRACKING_ROUTER_MANAGEMENT_PASSWORD
                .equals(eventID);
    }

    public boolean isCrackingRouterManagementPassword() {
        return EVENT_ID_CRACKING_ROUTER_MANAGEMENT_PASSWORD
                .equals(eventID);
    }

    public boolean isRiskLevelHigh() {
        return RISK_LEVEL_HIGH.equals(riskLevel);
    }

    public boolean isRiskLevelMedium() {
        return RISK_LEVEL_MEDIUM.equals(riskLevel);
    }

    public boolean isRiskLevelLow() {
        // Any value other than high or medium counts as low, including null, an empty string or an
        // unknown level.
        return !isRiskLevelHigh() && !isRiskLevelMedium();
    }

    /**
     * Returns the first device in list order whose MAC matches according to
     * ClientDevice.isSameMac, or null for an empty list or when nothing matches.
     */
    public static RiskDevice findByMac(ArrayList<RiskDevice> devices, String mac) {
        if (CollectionUtils.isEmpty(devices)) {
            return null;
        }

        for (RiskDevice d : devices) {
            if (ClientDevice.isSameMac(d.mac, mac)) {
                return d;
            }
        }

        return null;
    }

    public String getIconUrl() {
        return ClientDevice.addUrlPrefix(iconUrl, null);
    }

    public String getBigIconUrl() {
        return ClientDevice.addUrlPrefix(bigIconUrl, null);
    }

    @Override
    public boolean equals(Object o) {
        // Case-insensitive MAC comparison. hashCode lowercases with the root locale, so equal
        // objects hash alike whatever the MAC case or the device locale.
        return this == o || o instanceof RiskDevice && (this.mac.equalsIgnoreCase(((RiskDevice) o).mac));
    }

    @Override
    public int hashCode() {
        return mac == null ? 0 : mac.toLowerCase(Locale.ROOT).hashCode();
    }
}
