/*
 * Handles the router's answer to the top-level listing that updateCameraRecord requests. A
 * non-null list goes to a new UpdateFileThread, and a null list or a failure goes to the stored
 * callback's onFailure.
 */
package com.xiaomi.smarthome.miio.camera.match;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;

import java.util.List;

class CameraRecord$1
        implements AsyncResponseHandler<List<FileInfo>> {

    @Override
    public void onSuccess(List<FileInfo> data) {
        if (data != null) {
            new CameraRecord$UpdateFileThread(cameraRecord, data).start();
        } else {
            if (cameraRecord.mUpdateCameraRecordCallback != null) {
                cameraRecord.mUpdateCameraRecordCallback.onFailure();
            }
        }
        // The flag is cleared here even while the worker thread is still running, so it only
        // covers the top-level listing request.
        cameraRecord.mIsupdateRcord = false;
    }

    @Override
    public void onFailure(RouterError error) {
        cameraRecord.mIsupdateRcord = false;
        if (cameraRecord.mUpdateCameraRecordCallback != null) {
            cameraRecord.mUpdateCameraRecordCallback.onFailure();
        }
    }

    CameraRecord$1(CameraRecord record) {
        cameraRecord = record;
    }

    final CameraRecord cameraRecord;
}
