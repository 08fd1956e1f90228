/*
 * Keeps two process-wide static maps keyed by device id: camera info results, and the last status
 * with its arguments for a status view. Every method ignores an empty id, and clearCamera drops
 * both entries for one device.
 */
package com.xiaomi.router.client.camera;

import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.router.common.api.model.FileResponseData;

import java.util.HashMap;

public class CameraCache {

	private static HashMap<String, FileResponseData.CameraInfoResult> cameraInfos = new HashMap<String, FileResponseData.CameraInfoResult>();

	private static HashMap<String, Pair<CameraStatusView.Status, Object[]>> statuses = new HashMap<String, Pair<CameraStatusView.Status, Object[]>>();

	public static void putCameraInfo(String deviceId, FileResponseData.CameraInfoResult info) {
		if (TextUtils.isEmpty(deviceId)) {
			return;
		}

		// A null info is stored only over an existing entry. This blanks a known camera without
		// adding new ids, and the key stays present afterward.
		if (info == null && !cameraInfos.containsKey(deviceId)) {
			return;
		}
		cameraInfos.put(deviceId, info);
	}

	public static FileResponseData.CameraInfoResult getCameraInfo(String deviceId) {
		if (!TextUtils.isEmpty(deviceId) && cameraInfos.containsKey(deviceId)) {
			return cameraInfos.get(deviceId);
		}
		return null;
	}

	public static void putStatus(String deviceId, CameraStatusView.Status status, Object[] args) {
		if (TextUtils.isEmpty(deviceId)) {
			return;
		}
		Pair<CameraStatusView.Status, Object[]> pair = new Pair<CameraStatusView.Status, Object[]>(status, args);
		statuses.put(deviceId, pair);
	}

	public static Pair<CameraStatusView.Status, Object[]> getStatus(String deviceId) {
		// A status is returned only while the device has a key in cameraInfos, even one holding
		// null. A status put for a device never given info reads back as null.
		if (!TextUtils.isEmpty(deviceId) && cameraInfos.containsKey(deviceId)) {
			return statuses.get(deviceId);
		}
		return null;
	}

	public static void removeCameraInfo(String deviceId) {
		if (TextUtils.isEmpty(deviceId)) {
			return;
		}
		if (cameraInfos.containsKey(deviceId)) {
			cameraInfos.remove(deviceId);
		}
	}

	public static void removeStatus(String deviceId) {
		if (TextUtils.isEmpty(deviceId)) {
			return;
		}
		if (statuses.containsKey(deviceId)) {
			statuses.remove(deviceId);
		}
	}

	public static void clearCamera(String deviceId) {
		removeCameraInfo(deviceId);
		removeStatus(deviceId);
	}
}
