/*
 * Receives one day folder's recursive listing and turns it into a RecordDay. That RecordDay is
 * appended to the list shared by all day requests of one UpdateFileThread run.
 */
package com.xiaomi.smarthome.miio.camera.match;

import android.util.Log;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.BasicFileInfo;

import java.util.ArrayList;
import java.util.List;

class CameraRecord$UpdateFileThread$1
        implements AsyncResponseHandler<List<RouterApi.BasicFileInfo>> {

    @Override
    public void onSuccess(List<RouterApi.BasicFileInfo> data) {
        if (data != null) {

            // The day's time comes from the folder name parsed by the thread, and processDayFile
            // then adds one RecordHour per entry of the listing.
            CameraRecord.RecordDay recordDayFileItem = new CameraRecord.RecordDay();
            recordDayFileItem.dayTime = timeDay;
            recordDayFileItem.hourItems = new ArrayList<>();
            thread.cameraRecord.processDayFile(data, recordDayFileItem);
            cameraRecordGroups.add(recordDayFileItem);
        } else {
            // A null listing or a failure is only logged, so that day is left out of the groups
            // and the update callback is never told.
            Log.e("CameraRecordClass", "getRecuriveFiles result is null");
        }
    }

    @Override
    public void onFailure(RouterError error) {
        Log.e("CameraRecordClass", "getRecuriveFiles onFailure");
    }

    CameraRecord$UpdateFileThread$1(CameraRecord$UpdateFileThread thread, AVIOCTRLDEFs.STimeDay timeDay, ArrayList cameraRecordGroups) {
        this.thread = thread;
        this.timeDay = timeDay;
        this.cameraRecordGroups = cameraRecordGroups;
    }

    final AVIOCTRLDEFs.STimeDay timeDay;
    final ArrayList cameraRecordGroups;
    final CameraRecord$UpdateFileThread thread;
}
