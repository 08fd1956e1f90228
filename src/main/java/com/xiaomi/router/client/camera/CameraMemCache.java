/*
 * Keeps two static in-memory maps keyed by device ID, one for camera info and one for a status
 * with extra values. Each method ignores an empty or null ID. Info and status are stored
 * independently, but a status is visible only while the info map holds the device key, so
 * removeCamera clears both together.
 */
package com.xiaomi.router.client.camera;

import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.router.common.api.model.FileResponseData;

import java.util.HashMap;

public class CameraMemCache {
    private static HashMap<String, FileResponseData.CameraInfoResult> infoCache = new HashMap<String, FileResponseData.CameraInfoResult>();
    private static HashMap<String, Pair<CameraStatusView.Status, Object[]>> statusCache = new HashMap<String, Pair<CameraStatusView.Status, Object[]>>();

    public static void putCameraInfo(String deviceID, FileResponseData.CameraInfoResult info) {
        if (TextUtils.isEmpty(deviceID)) {
            return;
        }
        // A null info for an unknown device is dropped. For a known device it overwrites the entry
        // with null and keeps the key, so getCameraInfo returns null while getCameraStatus still
        // returns the stored status.
        if (info == null && !infoCache.containsKey(deviceID)) {
            return;
        }
        infoCache.put(deviceID, info);
    }

    public static void removeCameraInfo(String deviceID) {
        if (TextUtils.isEmpty(deviceID)) {
            return;
        }
        if (infoCache.containsKey(deviceID)) {
            infoCache.remove(deviceID);
        }
    }

    public static FileResponseData.CameraInfoResult getCameraInfo(String deviceID) {
        if (TextUtils.isEmpty(deviceID)) {
            return null;
        }
        if (infoCache.containsKey(deviceID)) {
            return infoCache.get(deviceID);
        }
        return null;
    }

    public static void putCameraStatus(String deviceID, CameraStatusView.Status status, Object[] extra) {
        if (TextUtils.isEmpty(deviceID)) {
            return;
        }
        // Replaces any earlier pair, with status and extra kept as passed. A status stored before
        // any info stays hidden until info is put for that device.
        Pair<CameraStatusView.Status, Object[]> pair = new Pair<CameraStatusView.Status, Object[]>(status, extra);
        statusCache.put(deviceID, pair);
    }

    public static void removeCameraStatus(String deviceID) {
        if (TextUtils.isEmpty(deviceID)) {
            return;
        }
        if (statusCache.containsKey(deviceID)) {
            statusCache.remove(deviceID);
        }
    }

    // A status is only returned while camera info is cached for the device
    public static Pair<CameraStatusView.Status, Object[]> getCameraStatus(String deviceID) {
        if (TextUtils.isEmpty(deviceID)) {
            return null;
        }
        if (infoCache.containsKey(deviceID)) {
            return statusCache.get(deviceID);
        }
        return null;
    }

    public static void removeCamera(String deviceID) {
        removeCameraInfo(deviceID);
        removeCameraStatus(deviceID);
    }
}
