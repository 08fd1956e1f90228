package com.xiaomi.smarthome.miio.camera.match;

/**
 * onFailure reports only a failed top-level listing. Failed day listings are silently left out.
 */
public interface CameraRecord$UpdateCameraRecordCallback {
    void onSuccess();
    void onFailure();
}
