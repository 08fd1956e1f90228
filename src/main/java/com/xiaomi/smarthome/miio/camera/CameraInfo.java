/*
 * Holds per-camera state for one device uid: cached avatar and snapshot bitmaps read from
 * app-private files, device and update info, and the alarm event list. The snapshot toggle is
 * stored in default shared preferences under a uid-keyed name and read once in the constructor.
 * Event pages arrive through addEvent, collect in mTempEventList, and are swapped into mEventList
 * and announced through CameraInfoManager when the last page arrives.
 */
package com.xiaomi.smarthome.miio.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.xiaomi.smarthome.miio.camera.match.CameraInfoManager;
import com.xiaomi.smarthome.miio.camera.match.CameraRecord;
import com.xiaomi.smarthome.miio.camera.match.CameraUtils;

import java.io.File;
import java.util.ArrayList;

public class CameraInfo {
    String mUid;
    public Bitmap mLastAvatarBitmap;
    public Bitmap mLastSnapBitmap;
    /**
     * Replaced wholesale by addEvent and never appended to in place, so a reference held elsewhere
     * keeps the older list.
     */
    public ArrayList<AVIOCTRLDEFs.SAvEvent> mEventList = new ArrayList<AVIOCTRLDEFs.SAvEvent>();

    public int resolution;

    public ArrayList<AVIOCTRLDEFs.SAvEvent> mTempEventList;
    public CameraAlarmInfo mCameraAlarmInfo = new CameraAlarmInfo(8, 18, false);
    public com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoResp mDeviceInfo;
    public UpdateInfo mUpdateInfo;
    public CameraRecord mCameraRecord;

    public String mVersion;

    public boolean mHasShowUpdateTips = false;
    public boolean mIsRomOldVersion = false;

    public CameraBackupConfig mBackupConfig;


    public AVIOCTRLDEFs.SMsgAVIoctrlPlayRecordResp mPlayRecordStatus;

    public int mReceiveBackupConfigStatus = 0;

    public CameraInfo(String uid)
    {
        mUid = uid;
        // Defaults to true when nothing has been stored for this uid yet.
        mShowSnap=  PreferenceManager.getDefaultSharedPreferences(CameraUtils.getContext()).getBoolean("show_snap_" + mUid, true);
        mCameraRecord = new CameraRecord(mUid);
    }
    boolean mShowSnap;
    public void setCameraShowSnap(boolean show)
    {
        mShowSnap = show;
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(CameraUtils.getContext()).edit().putBoolean("show_snap_" + mUid, mShowSnap).apply();
    }
    public boolean isCameraShowSnap()
    {
        return mShowSnap;
    }

    /**
     * Returns true at most once per instance: only for a forced, needed update while updateStatus
     * is 0, after which mHasShowUpdateTips stays true; missing info gives false without setting
     * the flag.
     */
    public boolean needShowUpdate()
    {
        if(!mHasShowUpdateTips){
            if(mUpdateInfo != null)
            {
                if(mUpdateInfo.forceUpdate && mUpdateInfo.needUpdate && mDeviceInfo != null)
                {
                    if(mDeviceInfo.updateStatus == 0)
                    {
                        mHasShowUpdateTips = true;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Loads only while nothing is cached; a missing file, failed decode or exception leaves the
     * bitmap null, so the next call tries again.
     */
    public void loadLastAvataBitmap(String did, Context context)
    {
        if(mLastAvatarBitmap == null) {
            try {
                File file = context.getFileStreamPath(did);
                if (file.exists()) {
                    mLastAvatarBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                }
            } catch (Exception e) {

            }
        }
    }

    public void loadLastSnapBitmap(String did, Context context)
    {
        if(mLastSnapBitmap == null) {
            try {
                // Same as the avatar, but the file name carries the _snap suffix.
                File file = context.getFileStreamPath(did + "_snap");
                if (file.exists()) {
                    mLastSnapBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                }
            } catch (Exception e) {

            }
        }
    }

    public void addEvent(com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlListEventResp resp)
    {
        if(resp == null || resp.stEvent == null)
        {
            return;
        }

        // Index 0 starts a new listing, dropping any half-built list from an earlier one.
        if(resp.index == 0)
        {
            mTempEventList = null;
        }

        if(mTempEventList == null)
        {
            mTempEventList = new ArrayList<AVIOCTRLDEFs.SAvEvent>();
        }

        // Copies resp.count entries, so count must not exceed stEvent.length; null slots are
        // skipped.
        for(int i = 0;i<resp.count;i++)
        {
            if(resp.stEvent[i] == null)
            {
                continue;
            }

            mTempEventList.add(resp.stEvent[i]);
        }

        // For pages with index 0, 1 and 2 where only the third has endflag set, all three pages'
        // events become mEventList together and listeners are notified once.
        if(resp.endflag > 0)
        {
            mEventList = mTempEventList;
            mTempEventList = null;
            CameraInfoManager.broadcastStatusChanged();
        }
    }
}
