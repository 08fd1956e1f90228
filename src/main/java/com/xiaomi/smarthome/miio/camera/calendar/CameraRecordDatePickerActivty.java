/*
 * Shows a day picker for one camera's recordings and opens playback for a picked day that has
 * records. onCreate reads the camera uid and name from the launching Intent, looks up the camera
 * info, makes this activity the picker's controller, and asks the camera's record store to
 * refresh, redrawing the picker on success. onDayOfMonthSelected looks for a record day matching
 * the pick with a nonzero count, then either starts RecordPlaybackActivity with the same extras
 * plus the date or shows a toast.
 */
package com.xiaomi.smarthome.miio.camera.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.smarthome.miio.camera.CameraInfo;
import com.xiaomi.smarthome.miio.camera.match.CameraInfoManager;
import com.xiaomi.smarthome.miio.camera.match.CameraRecord;
import com.xiaomi.smarthome.miio.camera.match.RecordPlaybackActivity;

import java.util.ArrayList;

public class CameraRecordDatePickerActivty extends Activity implements DatePickerController {
    protected static final String TAG = "CameraRecordDatePickerActivty";

    public static final String UID = "uid";
    public static final String NAME = "name";
    public static final String YEAR = "year";
    public static final String MONTH = "month";
    public static final String DAY = "day";

    String mUid;
    String mName;
    /**
     * Static, assigned on each onCreate that finds the camera and read again in
     * onDayOfMonthSelected.
     */
    public static CameraInfo mCameraInfo;
    DayPickerView mDayPickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUid = getIntent().getStringExtra(UID);
        mName = getIntent().getStringExtra(NAME);
        // Both early exits happen before setContentView, so no layout is shown and mDayPickerView
        // stays null.
        if(TextUtils.isEmpty(mUid)) {
            finish();
            return ;
        }
        mCameraInfo = CameraInfoManager.instance().getCameraInfo(mUid);
        if(mCameraInfo == null) {
            finish();
            return ;
        }

        setContentView(R.layout.activity_day_picker);
        findViewById(R.id.ibtn_close_calendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_center_title)).setText(R.string.calendar_center_title);
        ((TextView) findViewById(R.id.tv_left_title)).setText(mName);
        mDayPickerView = (DayPickerView) findViewById(R.id.pickerView);
        mDayPickerView.setmController(this);

        mCameraInfo.mCameraRecord.setPath();
        mCameraInfo.mCameraRecord.updateCameraRecord(new CameraRecord.UpdateCameraRecordCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess");
                // requestLayout followed by invalidate makes the picker measure and draw again
                // once the record data has been updated.
                mDayPickerView.requestLayout();
                mDayPickerView.invalidate();
            }

            @Override
            public void onFailure() {
                // On failure only a log line is written and the picker is left as it is.
                Log.e(TAG, "onFailure");
            }
        });
    }

    @Override
    public int getMaxYear() {
        // Fixed year value handed to the picker through DatePickerController.
        return 2014;
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        {
            boolean haveRecord = false;

            // Record days store a one-based month, the picker a zero-based one
            ArrayList<CameraRecord.RecordDay> recordDays = mCameraInfo.mCameraRecord.getRecordGroup();
            if(recordDays != null) {
                for(CameraRecord.RecordDay recodeDay : recordDays) {
                    // Picking March 5, 2014 arrives as (2014, 2, 5) and matches a record day
                    // stored as 2014-3-5.
                    if(recodeDay.dayTime.year == year && recodeDay.dayTime.month == month + 1 && recodeDay.dayTime.day == day) {
                        // A matching day with zero records does not stop the loop, so a later
                        // entry for the same day with records can still match.
                        if(recodeDay.recordCount > 0) {
                            haveRecord = true;
                            break;
                        }
                    }
                }
            }
            if(haveRecord) {
                // Playback opens only when the router's local API is available; the month extra is
                // passed on still zero-based.
                if (XMRouterApplication.routerManager.isLocalApiAvailable()) {
                    Intent playRecordIntent = new Intent(getApplicationContext(), RecordPlaybackActivity.class);
                    playRecordIntent.putExtra(UID, mUid);
                    playRecordIntent.putExtra(NAME, mName);
                    playRecordIntent.putExtra(YEAR, year);
                    playRecordIntent.putExtra(MONTH, month);
                    playRecordIntent.putExtra(DAY, day);
                    startActivity(playRecordIntent);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.camera_no_router_connected, 300).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.playback_no_videos, 300).show();
            }
        }
    }
}
