/*
 * Worker thread that turns the top-level folder listing into one request per day. Each folder's
 * last path segment is parsed as a year-month-day date, and a recursive basic listing of that
 * folder is requested with a handler that appends a RecordDay to one shared list. After the loop,
 * that same list is posted to the main thread for publishing.
 */
package com.xiaomi.smarthome.miio.camera.match;

import android.util.Log;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class CameraRecord$UpdateFileThread extends Thread {

    public CameraRecord$UpdateFileThread(CameraRecord record, List<FileInfo> result) {
        cameraRecord = record;
        mResult = result;
    }

    @Override
    public void run() {
        final ArrayList cameraRecordGroups = new ArrayList();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5", Locale.CHINA);
        for (final FileInfo fileInfo : mResult) {
            try {
                String path = cameraRecord.pathName(fileInfo.getPath());
                Log.d("CameraRecordClass", "path: " + fileInfo.getPath());
                Log.d("CameraRecordClass", "name: " + path);
                // A folder name that does not start with the date pattern throws ParseException
                // and is skipped, so it yields no request.
                Date startTime = dateformat.parse(path);
                final AVIOCTRLDEFs.STimeDay timeDay = new AVIOCTRLDEFs.STimeDay(startTime.getTime());
                XMRouterApplication.routerManager.getBasicFileList(fileInfo.getPath(),
                        new CameraRecord$UpdateFileThread$1(this, timeDay, cameraRecordGroups));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        cameraRecord.mHandler.post(new CameraRecord$UpdateFileThread$2(this, cameraRecordGroups));

    }


    final CameraRecord cameraRecord;
    private List<FileInfo> mResult;
}
