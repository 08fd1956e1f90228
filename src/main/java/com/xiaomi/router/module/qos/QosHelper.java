/*
 * Static helpers for the QoS screens. They gather client MAC addresses from the router's device
 * list, and they repair QoS status objects so that the mode agrees with whether the router has the
 * "qos_service" capability. They also convert between a bandwidth figure, a byte-based speed and a
 * limit fraction. The normalize methods edit the object in place, and when they change the mode
 * they push the new mode to the router with no callback. Inside the clamp range,
 * calcSpeedFromPercent and calcLimitPercent invert each other.
 */
package com.xiaomi.router.module.qos;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.QosDefinitions;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.ByteUnitFormatter;
import com.xiaomi.router.common.util.CollectionUtils;

import java.util.ArrayList;

public class QosHelper {

    /**
     * Mutable holder for a single float, so that a final reference can carry a value that is
     * changed later.
     */
    public static class LimitHolder {
        public float value;
        public LimitHolder(float limitValue) {
            value = limitValue;
        }
    }

    /**
     * Result sink for loadOnlineMacs: each load calls exactly one of onLoaded or onEmpty, and
     * onError is not reached from the code here.
     */
    interface MacListCallback {
        void onLoaded(ArrayList<String> macs);
        void onEmpty();
        void onError(RouterError error);
    }

    /**
     * Fills the caller's list synchronously from DeviceApi.getClientMessages(), and a null reply
     * goes to onEmpty. Entries are appended, so a list that already holds items goes to onLoaded
     * even when the reply has no devices.
     */
    private static void loadOnlineMacs(ArrayList<String> macs, MacListCallback callback) {
        ClientMessageList clientList = DeviceApi.getClientMessages();
        if (clientList != null) {
            collectMacs(clientList, macs);
            if (CollectionUtils.isEmpty(macs)) {
                callback.onEmpty();
            } else {
                callback.onLoaded(macs);
            }
        } else {
            callback.onEmpty();
        }
    }

    /**
     * Always returns a new list, which is empty when the reply is null or has no devices.
     */
    public static ArrayList<String> getOnlineMacs() {
        ArrayList<String> macs = new ArrayList<>();
        collectMacs(DeviceApi.getClientMessages(), macs);
        return macs;
    }

    /**
     * Appends one entry per device in reply order, without clearing the list or removing
     * duplicates; a null mac is added as it is.
     */
    private static void collectMacs(ClientMessageList clientMessageList, ArrayList<String> macs) {
        if (clientMessageList != null && CollectionUtils.isNotEmpty(clientMessageList.devices)) {
            for (ClientDevice cd : clientMessageList.devices) {
                macs.add(cd.mac);
            }
        }
    }

    // modes 3 and above are service modes; they need the "qos_service" capability
    public static void normalizeQosInfo(QosDefinitions.QosInfo qosInfo) {
        // A null info is ignored. Otherwise a missing band is replaced with an empty QosBand, so
        // later readers need not check it.
        if (qosInfo != null) {
            if (qosInfo.band == null) {
                qosInfo.band = new QosDefinitions.QosBand();
            }
            // The mode is reconciled only while QoS is enabled. With the capability, modes below 3
            // become 3; without it, any mode of 3 or above becomes 0. Each change is sent with a
            // null callback, so the router's reply is not awaited and the local value is already
            // updated.
            if (qosInfo.status != null && qosInfo.isQosEnabled()) {
                if (RouterBridge.getInstance().getRouterInfo().hasCapability("qos_service")) {
                    if (qosInfo.status.mode < 3) {
                        qosInfo.status.mode = 3;
                        DeviceApi.setQosMode(qosInfo.status.mode, null);
                    }
                } else {
                    if (qosInfo.status.mode >= 3) {
                        qosInfo.status.mode = 0;
                        DeviceApi.setQosMode(qosInfo.status.mode, null);
                    }
                }
            }
        }
    }

    /**
     * Does the same reconciliation as normalizeQosInfo for a single device record, but the enabled
     * test is status.on == 1 and the default band is QosDeviceInfo.Band.
     */
    public static void normalizeQosDeviceInfo(QosDefinitions.QosDeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            if (deviceInfo.band == null) {
                deviceInfo.band = new QosDefinitions.QosDeviceInfo.Band();
            }

            if (deviceInfo.status != null && deviceInfo.status.on == 1) {
                if (RouterBridge.getInstance().getRouterInfo().hasCapability("qos_service")) {
                    if (deviceInfo.status.mode < 3) {
                        deviceInfo.status.mode = 3;
                        DeviceApi.setQosMode(deviceInfo.status.mode, null);
                    }
                } else {
                    if (deviceInfo.status.mode >= 3) {
                        deviceInfo.status.mode = 0;
                        DeviceApi.setQosMode(deviceInfo.status.mode, null);
                    }
                }
            }
        }
    }

    /**
     * Treats any magnitude at or below 1e-6 as zero, which avoids an exact float comparison.
     */
    public static boolean isNonZero(float f) {
        return Math.abs(f) > 0.000001;
    }

    /**
     * Converts a byte speed into a fraction of downloadBand by multiplying by 8, dividing by 1024,
     * then dividing by the band. Example: band 100 and limit 6400 give 6400*8/1024/100 = 0.5.
     * Results are clamped to [0.01, 0.99], and a near-zero limit returns 0.99.
     */
    public static float calcLimitPercent(float downloadBand, float limitSpeedBytes) {
        if (!isNonZero(limitSpeedBytes)) return 0.99f;
        float limitPercent = limitSpeedBytes * 8 / 1024f / downloadBand;
        if (limitPercent < 0.01f) {
            limitPercent = 0.01f;
        } else if (limitPercent > 0.99f) {
            limitPercent = 0.99f;
        }
        return limitPercent;
    }

    /**
     * Uses the same conversion as calcLimitPercent, but the upper bound and the near-zero result
     * are both 1.0. So band 100 with limit 12800 yields 1.0 here and 0.99 there.
     */
    public static float calcClampedPercent(float downloadBand, float limitSpeedBytes) {
        if (!isNonZero(limitSpeedBytes)) return 1.0f;
        float limitPercent = limitSpeedBytes * 8 / 1024f / downloadBand;
        if (limitPercent < 0.01f) {
            limitPercent = 0.01f;
        } else if (limitPercent > 1.0f) {
            limitPercent = 1.0f;
        }
        return limitPercent;
    }

    /**
     * Scales the band by 1024*1024/8 and by the fraction, truncates the result to long and formats
     * it; band 100 at 0.5 passes 6553600.
     */
    public static String formatSpeed(float downloadBand, float percent) {
        return ByteUnitFormatter.formatSpeed(((long) (downloadBand * 1024.0f * 1024.0f / 8 * percent)));
    }

    /**
     * Inverts calcLimitPercent inside its clamp: band 100 at 0.5 gives 100*1024/8*0.5 = 6400.
     * Unlike formatSpeed, it scales by 1024 only once.
     */
    public static float calcSpeedFromPercent(float downloadBand, float percent) {
        return (downloadBand * 1024.0f / 8 * percent);
    }
}
