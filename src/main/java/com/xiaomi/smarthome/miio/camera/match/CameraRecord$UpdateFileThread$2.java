/*
 * Runs on the main looper to publish the collected day groups and then calls the stored callback's
 * onSuccess. Once mCameraRecordGroups is set, later updateCameraRecord calls answer from this
 * cache without asking the router again.
 */
package com.xiaomi.smarthome.miio.camera.match;

import java.util.ArrayList;

class CameraRecord$UpdateFileThread$2
        implements Runnable {

    @Override
    public void run() {
        thread.cameraRecord.mCameraRecordGroups = cameraRecordGroups;
        if (thread.cameraRecord.mUpdateCameraRecordCallback != null) {
            thread.cameraRecord.mUpdateCameraRecordCallback.onSuccess();
        }
    }

    CameraRecord$UpdateFileThread$2(final CameraRecord$UpdateFileThread thread, final ArrayList cameraRecordGroups) {
        this.thread = thread;
        this.cameraRecordGroups = cameraRecordGroups;
    }

    final ArrayList cameraRecordGroups;
    final CameraRecord$UpdateFileThread thread;
}
