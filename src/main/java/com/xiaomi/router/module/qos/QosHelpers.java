/*
 * Gathers client MACs, keeps QoS mode values in line with the router's qos_service capability, and
 * converts between flow rates, bandwidth ratios and byte counts. The apply methods change the
 * passed object in place and send any mode change through DeviceApi.setQosMode. clampRatio and
 * scaleRate use reciprocal factors, so scaleRate undoes clampRatio whenever no clamping happened.
 * All members are static and keep no state.
 */
package com.xiaomi.router.module.qos;

import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.QosDefinitions.QosBand;
import com.xiaomi.router.common.api.model.device.QosDefinitions.QosDeviceInfo;
import com.xiaomi.router.common.api.model.device.QosDefinitions.QosInfo;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.util.UnitConverter;

import java.util.ArrayList;

public class QosHelpers {

	/**
	 * The list is built fresh on every call and is empty when the client query returns null or has
	 * no devices.
	 */
	public static ArrayList<String> getClientMacs(){
		ArrayList<String> macs = new ArrayList<String>();
		ClientMessageList clientsList = DeviceApi.getClientMessages();
		addMacs(clientsList, macs);
		return macs;
	}
	
	private static void addMacs(ClientMessageList cli, ArrayList<String> macs) {
		// Returns early when cli is null or ContainerUtil.isNotEmpty rejects its device list,
		// leaving macs untouched.
		if(cli == null || !ContainerUtil.isNotEmpty(cli.devices)) {
			return;
		}
		for(ClientDevice client : cli.devices) {
			// MACs are added in device order with no check for null or duplicate values.
			macs.add(client.mac);
		}
	}
	
	/**
	 * Keeps the qos mode consistent with the router's "qos_service" capability:
	 * modes 3 and above need the capability, otherwise the mode falls back to 0.
	 */
	public static void applyQosInfo(QosInfo qosInfo){
		if (qosInfo == null) {
			return;
		}
		
        // Filling in an empty band lets callers read band without a null check.
        if(qosInfo.band == null){
            qosInfo.band = new QosBand();
        }

        // Changes happen only when status exists and QoS is enabled. For example, with the
        // capability present mode 1 becomes 3, and without it mode 4 becomes 0. Mode 2 without the
        // capability, or mode 5 with it, is left unchanged and nothing is sent.
        if(qosInfo.status != null && qosInfo.isQosEnabled()){
            if(RouterBridge.getInstance().getCurrentRouter().hasCapability("qos_service")){
                if(qosInfo.status.mode < 3){
                    qosInfo.status.mode = 3;
                    DeviceApi.setQosMode(3, null);
                }
            }else{
                if(qosInfo.status.mode >= 3){
                    qosInfo.status.mode = 0;
                    DeviceApi.setQosMode(0, null);
                }
            }
        }		
	}

    /**
     * Same as {@link #applyQosInfo(QosInfo)} for the per-device qos info.
     */
    public static void applyQosDeviceInfo(QosDeviceInfo qosInfo){
        if (qosInfo == null) {
            return;
        }

        if(qosInfo.band == null){
            qosInfo.band = new QosDeviceInfo.Band();
        }

        // Here "enabled" means status.on equals exactly 1; the mode rules that follow match
        // applyQosInfo.
        if(qosInfo.status != null && qosInfo.status.on == 1){
            if(RouterBridge.getInstance().getCurrentRouter().hasCapability("qos_service")){
                if(qosInfo.status.mode < 3){
                    qosInfo.status.mode = 3;
                    DeviceApi.setQosMode(3, null);
                }
            }else{
                if(qosInfo.status.mode >= 3){
                    qosInfo.status.mode = 0;
                    DeviceApi.setQosMode(0, null);
                }
            }
        }
    }

    /**
     * whether the rate is non-zero
     */
    public static boolean isNonZeroRate(float rate) {
        // The absolute value makes tiny negatives count as zero too; e.g. 5E-7 and -5E-7 both
        // return false.
        return Math.abs(rate) > 1E-6;
    }

    /**
     * Ratio of the flow rate to the total bandwidth, clamped to [0.01, 0.99]
     */
    public static float clampRatio(float totalBandwidth, float flowRate) {
        final float MIN_CLAMP = 0.01f, MAX_CLAMP = 0.99f;
        // A zero flow returns the upper bound 0.99, not the lower one.
        if (!isNonZeroRate(flowRate)) {
            return MAX_CLAMP;
        }

        // Example: flowRate 12800 and totalBandwidth 1000 give 8*12800/1024/1000 = 0.1. A zero
        // totalBandwidth with a positive flow gives Infinity, which clamps to 0.99.
        float ratio = 8.0f * flowRate / 1024.0f / totalBandwidth;
        if (ratio < MIN_CLAMP) {
            ratio = MIN_CLAMP;
        } else if (ratio > MAX_CLAMP) {
            ratio = MAX_CLAMP;
        }

        return ratio;
    }

    /**
     * Convert float rate to byte count
     */
    public static float scaleRate(float totalBandwidth, float flowRate) {
        // Inverse of the ratio formula before clamping: totalBandwidth 1000 and flowRate 0.1 give
        // 1000*128*0.1 = 12800.
        return (float) (totalBandwidth * 1024.0f / 8f * flowRate);
    }

    public static String formatRate(float totalBandwidth, float flowRate) {
        // This uses one more factor of 1024 than scaleRate, and the cast truncates toward zero;
        // e.g. 1000 and 0.1 give 131072000*0.1 = 13107200 bytes to format.
        long kbToB = (long) (totalBandwidth * 1024.0f * 1024 / 8 * flowRate);
        return UnitConverter.formatBytes(kbToB);
    }
}
