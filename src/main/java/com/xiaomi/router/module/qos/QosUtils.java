/*
 * Static helpers for QoS screens: collecting client MAC addresses, aligning QoS info objects with
 * the current router's "qos_service" capability, and converting between a speed and a share of a
 * bandwidth. The two ensure methods edit the passed object in place and send the same mode to the
 * router through DeviceApi.setQosMode, so local state and router agree. speedFromPercent undoes
 * the percent conversions except where they clamp.
 */
package com.xiaomi.router.module.qos;

import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.QosDefinitions;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.util.DataSizeFormatter;

import java.util.ArrayList;

public class QosUtils {

    public static ArrayList<String> getClientMacs() {
        ArrayList<String> macs = new ArrayList<String>();

        // A null list from the API leaves the result empty rather than null.
        addClientMacs(DeviceApi.getClientMessageList(), macs);
        return macs;
    }

    private static void addClientMacs(ClientMessageList messageList, ArrayList<String> macs) {
        if (messageList != null && CollectionUtils.isNotEmpty(messageList.devices)) {
            for (ClientDevice device : messageList.devices) {
                macs.add(device.mac);
            }
        }
    }

    // Keeps the QoS mode in line with whether the router has the "qos_service" capability
    public static void ensureQosServiceMode(QosDefinitions.QosInfo info) {
        if (info != null) {
            // Fills in an empty band so callers can read it without a null check.
            if (info.band == null) {
                info.band = new QosDefinitions.QosBand();
            }

            // Mode is only adjusted when QoS is enabled and a status exists.
            if (info.status != null && info.isQosEnabled()) {
                if (RouterBridge.getInstance().getCurrentRouter().hasCapability("qos_service")) {
                    // Any mode below 3 is raised to 3 when the capability is present.
                    if (info.status.mode < 3) {
                        info.status.mode = 3;
                        // The null second argument means the call's result is not handled here.
                        DeviceApi.setQosMode(3, null);
                    }
                } else if (info.status.mode >= 3) {
                    // Without the capability, any mode of 3 or more falls back to 0.
                    info.status.mode = 0;
                    DeviceApi.setQosMode(0, null);
                }
            }
        }
    }

    /**
     * Same rules as ensureQosServiceMode, but "enabled" here means status.on equals 1.
     */
    public static void ensureDeviceQosServiceMode(QosDefinitions.QosDeviceInfo info) {
        if (info != null) {
            if (info.band == null) {
                info.band = new QosDefinitions.QosDeviceInfo.Band();
            }

            if (info.status != null && info.status.on == 1) {
                if (RouterBridge.getInstance().getCurrentRouter().hasCapability("qos_service")) {
                    if (info.status.mode < 3) {
                        info.status.mode = 3;
                        DeviceApi.setQosMode(3, null);
                    }
                } else if (info.status.mode >= 3) {
                    info.status.mode = 0;
                    DeviceApi.setQosMode(0, null);
                }
            }
        }
    }

    public static boolean isNonZero(float value) {
        // Floats within 1e-6 of zero count as zero.
        return Math.abs(value) > 1.0E-6;
    }

    // Share of the bandwidth, clamped to [0.01, 0.99]; 0.99 when no speed is set
    public static float percentFromSpeed(float bandwidth, float speed) {
        if (isNonZero(speed)) {
            // Example: bandwidth 10, speed 640 gives 8 * 640 / 1024 / 10 = 0.5.
            float result = 8.0f * speed / 1024.0f / bandwidth;
            if (result < 0.01f) {
                return 0.01f;
            } else if (result > 0.99f) {
                return 0.99f;
            } else {
                return result;
            }
        } else {
            return 0.99f;
        }
    }

    // Share of the bandwidth, clamped to [0.01, 1.0]; 1.0 when no speed is set
    public static float percentFromSpeedFull(float bandwidth, float speed) {
        // Differs from percentFromSpeed only in allowing 1.0 as the upper bound.
        if (isNonZero(speed)) {
            float result = 8.0f * speed / 1024.0f / bandwidth;
            if (result < 0.01f) {
                return 0.01f;
            } else if (result > 1.0f) {
                return 1.0f;
            } else {
                return result;
            }
        } else {
            return 1.0f;
        }
    }

    public static float speedFromPercent(float bandwidth, float percent) {
        return 1024.0f * bandwidth / 8.0f * percent;
    }

    public static String formatLimitSpeed(float bandwidth, float percent) {
        // Uses 1024 times the factor of speedFromPercent; bandwidth 10 and percent 0.5 pass
        // 655360.
        return DataSizeFormatter.formatByteRate((long) (bandwidth * 1024.0f * 1024.0f / 8.0f * percent));
    }
}
