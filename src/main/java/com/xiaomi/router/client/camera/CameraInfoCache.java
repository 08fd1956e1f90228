/*
 * Keeps two process-wide static maps keyed by a charge id, one holding camera info results and one
 * holding a camera status with its parameter array, so the values outlive any single view. Every
 * method ignores a null or empty id, and the getters return null for such an id. getStatus answers
 * only for ids that also have an entry in the camera info map, so a status put for an id with no
 * camera info reads back as null. clearAll drops both entries for one id.
 */
package com.xiaomi.router.client.camera;

import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.router.common.api.model.FileResponseData;

import java.util.HashMap;

public class CameraInfoCache {
    private static HashMap<String, FileResponseData.CameraInfoResult> cameraInfoMap = new HashMap<String, FileResponseData.CameraInfoResult>();
    private static HashMap<String, Pair<CameraStatusView.Status, Object[]>> statusMap = new HashMap<String, Pair<CameraStatusView.Status, Object[]>>();

    /**
     * A null cameraInfo is stored only over an existing key. For example, put("a", null) does
     * nothing when "a" is absent. When "a" is present the key stays, and getCameraInfo("a") then
     * returns null.
     */
    public static void putCameraInfo(String chargeId, FileResponseData.CameraInfoResult cameraInfo) {
        if (TextUtils.isEmpty(chargeId)) {
            return;
        }

        if (cameraInfo == null && !cameraInfoMap.containsKey(chargeId)) {
            return;
        }

        cameraInfoMap.put(chargeId, cameraInfo);
    }

    public static void removeCameraInfo(String chargeId) {
        if (TextUtils.isEmpty(chargeId)) {
            return;
        }

        if (cameraInfoMap.containsKey(chargeId)) {
            cameraInfoMap.remove(chargeId);
        }
    }

    public static FileResponseData.CameraInfoResult getCameraInfo(String chargeId) {
        if (TextUtils.isEmpty(chargeId)) {
            return null;
        }

        if (cameraInfoMap.containsKey(chargeId)) {
            return cameraInfoMap.get(chargeId);
        }

        return null;
    }

    public static void putStatus(String chargeId, CameraStatusView.Status status, Object[] params) {
        if (TextUtils.isEmpty(chargeId)) {
            return;
        }

        Pair<CameraStatusView.Status, Object[]> statusAndParam = new Pair<CameraStatusView.Status, Object[]>(status, params);
        statusMap.put(chargeId, statusAndParam);
    }

    public static void removeStatus(String chargeId) {
        if (TextUtils.isEmpty(chargeId)) {
            return;
        }

        if (statusMap.containsKey(chargeId)) {
            statusMap.remove(chargeId);
        }
    }

    public static Pair<CameraStatusView.Status, Object[]> getStatus(String chargeId) {
        if (TextUtils.isEmpty(chargeId)) {
            return null;
        }

        if (cameraInfoMap.containsKey(chargeId)) {
            return statusMap.get(chargeId);
        }

        return null;
    }

    public static void clearAll(String chargeId) {
        removeCameraInfo(chargeId);
        removeStatus(chargeId);
    }
}
