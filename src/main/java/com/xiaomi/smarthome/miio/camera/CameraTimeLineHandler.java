/*
 * Runs the timeline view's delayed work on the handler's thread, driven by message codes that
 * CameraTimeLineView posts: a repeating refresh, starting record playback at a chosen time,
 * releasing the hold after a seek, and opening the date picker. It reads and writes the view's
 * package fields directly, so both classes share the pointer position and the follow flags.
 */
package com.xiaomi.smarthome.miio.camera;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.xiaomi.smarthome.R;

class CameraTimeLineHandler extends Handler {

    final CameraTimeLineView timeLineView;

    CameraTimeLineHandler(CameraTimeLineView view) {
        timeLineView = view;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case CameraTimeLineView.MSG_UPDATE_TIMELINE:
                timeLineView.refreshUI();
                // refreshUI has just posted this message with a 1 s delay; removing it and posting
                // again makes the loop tick every 2 s with only one copy pending.
                timeLineView.mHandler.removeMessages(CameraTimeLineView.MSG_UPDATE_TIMELINE);
                timeLineView.mHandler.sendEmptyMessageDelayed(CameraTimeLineView.MSG_UPDATE_TIMELINE, 2000);
                break;

            case CameraTimeLineView.MSG_PLAY_RECORD:
                timeLineView.mShowPullMoveTime = false;
                if (message.obj != null) {
                    boolean hasRecode = false;
                    AVIOCTRLDEFs.STimeDay seltime = (AVIOCTRLDEFs.STimeDay) message.obj;
                    long currentTimeInMillis = seltime.getTimeInMillis();



                    // Position 0 is the live edge, so it always counts as having a recording.
                    if (timeLineView.mCurrentTimePos == 0) {
                        hasRecode = true;
                    } else {
                        if (timeLineView.mCameraInfo != null && timeLineView.mCameraInfo.mEventList != null) {
                            for (int i = 0; i < timeLineView.mCameraInfo.mEventList.size(); i++) {
                                // An event matches from 500 ms before its start to the end of its
                                // duration: e.g. start T and 10 s long gives [T - 500, T + 10000).
                                // Playback is requested even with no match, after the toast.
                                long curTime = timeLineView.mCameraInfo.mEventList.get(i).utctime.getTimeInMillis()  - 500;
                                if (currentTimeInMillis >= curTime && currentTimeInMillis < curTime + timeLineView.mCameraInfo.mEventList.get(i).duration * 1000 + 500) {
                                    hasRecode = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (!hasRecode) {
                        Toast.makeText(timeLineView.getContext(), R.string.there_are_no_records, 300).show();
                    }

                    timeLineView.mP2pVideoPlayer.startPlayRecord(seltime);
                }
                // Keeps draws from moving the pointer off the seek position for 5 s, until
                // MSG_RESET_PLAY_RECORD_STATE clears the flag.
                timeLineView.mUpdateTimeLineDelay = true;
                timeLineView.mHandler.sendEmptyMessageDelayed(CameraTimeLineView.MSG_RESET_PLAY_RECORD_STATE, 5000);
                break;

            case CameraTimeLineView.MSG_RESET_PLAY_RECORD_STATE:
                timeLineView.mUpdateTimeLineDelay = false;
                break;

            case CameraTimeLineView.MSG_VIEW_ALL_VIDEO:
                timeLineView.mHandler.removeMessages(CameraTimeLineView.MSG_VIEW_ALL_VIDEO);
                CameraPlayerActivity.mCameraPlayerActivity.goCameraRecordDatePickerActivity();
                break;
        }
    }
}
