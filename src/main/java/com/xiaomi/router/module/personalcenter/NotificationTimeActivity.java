/*
 * Lets the user pick the start and end of a do-not-disturb window with one 24-hour time picker
 * shared by both rows. The four values arrive as intent extras, are edited in place, and go back
 * as the result on back or the title bar's return button. selectTimeField checks one row, unchecks
 * the other and loads that row's time into the picker. The picker listener then writes into
 * whichever row is checked.
 */
package com.xiaomi.router.module.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.TimePicker;
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class NotificationTimeActivity extends BaseActivity {

    /**
     * Extra keys used both for the incoming times and for the result returned to the caller.
     */
    public static final String KEY_START_HOUR = "key_start_hour";
    public static final String KEY_START_MINUTE = "key_start_minute";
    public static final String KEY_END_HOUR = "key_end_hour";
    public static final String KEY_END_MINUTE = "key_end_minute";

    /**
     * Row selectors passed to selectTimeField.
     */
    private static final int TYPE_START = 0;
    private static final int TYPE_END = 1;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.notification_time_start)
    TitleDescriptionAndChecker mStartTimeText;
    @BindView(R.id.notification_time_end)
    TitleDescriptionAndChecker mEndTimeText;

    @BindView(R.id.notification_time_picker)
    TimePicker mTimePicker;

    /**
     * Working times: the picker listener edits them and onBackPressed sends them back.
     */
    private int mStartHour;
    private int mStartMinute;
    private int mEndHour;
    private int mEndMinute;

    private TimePicker.OnTimeChangedListener mTimeChangedListener =
            new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    // A picker change goes only to the checked row; with neither row checked, the
                    // change is dropped.
                    if (mStartTimeText.isChecked()) {
                        mStartHour = hourOfDay;
                        mStartMinute = minute;
                        updateStartDescription();
                    } else if (mEndTimeText.isChecked()) {
                        mEndHour = hourOfDay;
                        mEndMinute = minute;
                        updateEndDescription();
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notification_time_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.notification_setting_time_setter_title)).showReturnButton(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }
        );

        mTimePicker.setIs24HourView(true);

        // Absent extras start at 0, so a missing start hour reads as hour 0.
        mStartHour = getIntent().getIntExtra(KEY_START_HOUR, 0);
        mStartMinute = getIntent().getIntExtra(KEY_START_MINUTE, 0);
        mEndHour = getIntent().getIntExtra(KEY_END_HOUR, 0);
        mEndMinute = getIntent().getIntExtra(KEY_END_MINUTE, 0);
        refreshDescriptions();
        // When the start row is not already checked, this also attaches the picker listener
        // through updatePicker.
        selectTimeField(TYPE_START);
    }

    @Override public boolean shouldCheckRouter() {
        return false;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(KEY_START_HOUR, mStartHour);
        intent.putExtra(KEY_START_MINUTE, mStartMinute);
        intent.putExtra(KEY_END_HOUR, mEndHour);
        intent.putExtra(KEY_END_MINUTE, mEndMinute);
        // onBackPressed reports RESULT_OK every time, so leaving by back or by the return button
        // applies the times on the caller.
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.notification_time_start)
    public void onStartTimeSet() {
        selectTimeField(TYPE_START);
    }

    @OnClick(R.id.notification_time_end)
    public void onEndTimeSet() {
        selectTimeField(TYPE_END);
    }

    private void refreshDescriptions() {
        updateStartDescription();
        updateEndDescription();
    }

    private void updateStartDescription() {
        String time = DisplayUtil.formatTime(mStartHour, mStartMinute);
        mStartTimeText.setDescription(time);
    }

    private void updateEndDescription() {
        String time = DisplayUtil.formatTime(mEndHour, mEndMinute);
        mEndTimeText.setDescription(time);
    }

    private void selectTimeField(int type) {
        // Re-selecting the row that is already checked returns before updatePicker, so the picker
        // keeps its current values.
        if (type == TYPE_START && mStartTimeText.isChecked()) {
            return;
        } else if (type == TYPE_END && mEndTimeText.isChecked()) {
            return;
        }
        // The checked row's title gets the first colour and the other row's title the second.
        int colorBlue = getResources().getColor(R.color.common_textcolor_5);
        int colorGray = getResources().getColor(R.color.common_textcolor_2);

        if (type == TYPE_START) {
            mStartTimeText.setChecked(true);
            mEndTimeText.setChecked(false);
            mStartTimeText.setTitleTextColor(colorBlue);
            mEndTimeText.setTitleTextColor(colorGray);
            // The picker is loaded after the check moves, so later picker changes land in the
            // newly selected row.
            updatePicker(mStartHour, mStartMinute);
        } else if (type == TYPE_END) {
            mStartTimeText.setChecked(false);
            mEndTimeText.setChecked(true);
            mStartTimeText.setTitleTextColor(colorGray);
            mEndTimeText.setTitleTextColor(colorBlue);
            updatePicker(mEndHour, mEndMinute);
        }
    }

    private void updatePicker(int hour, int minute) {
        // The listener is detached while the hour and minute are set, so no change callback raised
        // by these sets can write into the checked row. It is reattached afterwards.
        mTimePicker.setOnTimeChangedListener(null);
        mTimePicker.setCurrentHour(hour);
        mTimePicker.setCurrentMinute(minute);
        mTimePicker.setOnTimeChangedListener(mTimeChangedListener);
    }
}
