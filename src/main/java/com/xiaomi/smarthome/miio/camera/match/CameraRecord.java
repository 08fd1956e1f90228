/*
 * Builds and caches a camera's recorded-video index from router storage as a tree of days, hours
 * and minute clips. updateCameraRecord lists the record folder, and UpdateFileThread then requests
 * each day folder. processDayFile and processHourFile turn those listings into RecordDay,
 * RecordHour and RecordItem objects, and the result is set on the main thread. setPath must run
 * first so that mPath holds the folder to list.
 */
package com.xiaomi.smarthome.miio.camera.match;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.BasicFileInfo;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.smarthome.miio.camera.CameraBackupConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CameraRecord {
    private static final String TAG = "CameraRecordClass";
    public static final boolean ENABLE_CAMERA_RECORD = true;
    String mPath;
    ArrayList<CameraRecord.RecordDay> mCameraRecordGroups;
    CameraRecord.UpdateCameraRecordCallback mUpdateCameraRecordCallback;
    public static SimpleDateFormat DATEFORMAT = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5HH\u65f6");
    /**
     * Bound to the main looper, so results reach mCameraRecordGroups and the callback on the UI
     * thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards against sending a second top-level listing request while one is pending.
     */
    volatile boolean mIsupdateRcord = false;
    String mUid;

    public CameraRecord(String id) {
        // Drops a leading "yunyi." prefix of six characters, so "yunyi.abc" becomes "abc"; other
        // ids are kept whole.
        mUid = id.startsWith("yunyi.") ? id.substring(6) : id;
    }

    public void setPath() {
        CameraBackupConfig config = CameraInfoManager.instance().getCameraInfo(mUid).mBackupConfig;
        if (config != null) {
            // If the config is missing, mPath keeps its earlier value, which is null before any
            // successful call.
            mPath = config.recordPath;
        } else {
            Log.e(TAG, "there is no path");
        }
    }

    public ArrayList<CameraRecord.RecordDay> getRecordGroup() {
        return mCameraRecordGroups;
    }

    public void updateCameraRecord(CameraRecord.UpdateCameraRecordCallback callback) {
        // The callback is replaced on every call, so a call made while a request is pending
        // redirects that request's result to the newer callback.
        mUpdateCameraRecordCallback = callback;
        Log.d(TAG, "mPath: " + mPath);
        if (mCameraRecordGroups == null) {
            Log.d(TAG, "mIsupdateRecord: " + mIsupdateRcord);
            if (!mIsupdateRcord) {
                mIsupdateRcord = true;

                XMRouterApplication.routerManager.getFileList(mPath, new CameraRecord$1(this));
            }
        } else {
            Log.d(TAG, "already updateRecord");
            if (mUpdateCameraRecordCallback != null) {
                mUpdateCameraRecordCallback.onSuccess();
            }
        }
    }

    void processDayFile(List<RouterApi.BasicFileInfo> dayBasicFiles, CameraRecord.RecordDay day) {
        if (dayBasicFiles != null && dayBasicFiles.size() > 0) {
            for (RouterApi.BasicFileInfo basicFilesInfo : dayBasicFiles) {
                // The hour is the first two characters of the entry's last path segment, so "08"
                // gives 8; minutes and seconds are set to zero.
                int hour = Integer.valueOf(pathName(basicFilesInfo.name).substring(0, 2));
                AVIOCTRLDEFs.STimeDay timeDay = new AVIOCTRLDEFs.STimeDay(day.dayTime.year,
                        day.dayTime.month,
                        day.dayTime.day,
                        day.dayTime.wday,
                        hour,
                        0x00,
                        0x00);
                CameraRecord.RecordHour recordHour = new CameraRecord.RecordHour();
                recordHour.hourTime = timeDay;
                recordHour.minItems = new ArrayList<>();
                processHourFile(basicFilesInfo, recordHour);
                day.hourItems.add(recordHour);
                // Counts every hour entry, including ones whose folder holds no .mp4 clips.
                day.recordCount++;
            }
        }
    }

    void processHourFile(RouterApi.BasicFileInfo hourBasicFiles, CameraRecord.RecordHour recordHour) {
        if (hourBasicFiles.children != null && hourBasicFiles.children.size() > 0) {
            for (RouterApi.BasicFileInfo basicFilesInfo : hourBasicFiles.children) {
                // Only .mp4 children become clips, and the minute comes from the first two
                // characters of the name, so "15.mp4" gives minute 15.
                if (basicFilesInfo.name.endsWith(".mp4")) {
                    int min = Integer.valueOf(pathName(basicFilesInfo.name).substring(0, 2));
                    CameraRecord.RecordItem recordItem = new CameraRecord.RecordItem();
                    AVIOCTRLDEFs.STimeDay timeDay = new AVIOCTRLDEFs.STimeDay(recordHour.hourTime.year,
                            recordHour.hourTime.month,
                            recordHour.hourTime.day,
                            recordHour.hourTime.wday,
                            recordHour.hourTime.hour,
                            min,
                            0x00);
                    recordItem.minTime = timeDay;
                    // Stores the name as listed, not the segment returned by pathName.
                    recordItem.recordFilePath = basicFilesInfo.name;
                    Log.d(TAG, "recordFilePath: " + recordItem.recordFilePath);
                    recordHour.minItems.add(recordItem);
                }
            }
        }

    }

    String pathName(String path) {
        // Returns the text after the last slash, so "/rec/08" gives "08". With no slash,
        // lastIndexOf gives -1 and the whole string is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static class RecordDay {
        public AVIOCTRLDEFs.STimeDay dayTime;
        public int recordCount;
        public ArrayList<CameraRecord.RecordHour> hourItems;
    }

    public static class RecordHour {
        public AVIOCTRLDEFs.STimeDay hourTime;
        public ArrayList<CameraRecord.RecordItem> minItems;
    }

    public static class RecordItem {
        public AVIOCTRLDEFs.STimeDay minTime;
        public String recordFilePath;
    }

    public interface UpdateCameraRecordCallback {
        void onSuccess();
        void onFailure();
    }
}
