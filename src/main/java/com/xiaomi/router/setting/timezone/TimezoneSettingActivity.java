/*
 * Shows and edits the router's timezone, date and time. onCreate loads the router's current values
 * through getSysTime into timezoneData, which every handler reads; until that load succeeds,
 * clicks on the three rows do nothing. The date and time dialogs send a combined date-time string
 * through setSysTime, then update timezoneData only on success and repaint the row statuses.
 * Timezone changes go through TimezoneSelectActivity, and returning from it with RESULT_OK reloads
 * everything from the router. When the router reports isSupportMeshNetByCap, the date and time
 * rows are hidden.
 */
package com.xiaomi.router.setting.timezone;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.DatePicker;
import com.xiaomi.router.common.widget.TimePicker;
import com.xiaomi.router.common.widget.TitleStatusAndMore;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

public class TimezoneSettingActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.timezone_select)
    TitleStatusAndMore mSelect;
    @BindView(R.id.timezone_date_set)
    TitleStatusAndMore mDateSet;
    @BindView(R.id.timezone_time_set)
    TitleStatusAndMore mTimeSet;

    /**
     * One non-cancelable, indeterminate dialog is shared by loading and saving, and its message is
     * replaced before each show.
     */
    private CombinedProgressDialog progressDialog;

    /**
     * Null until the first getSysTime succeeds; month is kept counted from 1, and the save
     * callbacks update these fields in place.
     */
    private SystemResponseData.TimezoneData timezoneData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timezone_setting_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.setting_timezone))
                .showReturnButton();

        progressDialog = new CombinedProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        mDateSet.setVisibility(RouterBridge.getInstance().getRouterInfo().isSupportMeshNetByCap() ? View.GONE : View.VISIBLE);
        mTimeSet.setVisibility(RouterBridge.getInstance().getRouterInfo().isSupportMeshNetByCap() ? View.GONE : View.VISIBLE);

        loadTimezone();
    }

    @OnClick(R.id.timezone_select)
    void onSelect() {
        // Covers clicks before the load returns or after it failed.
        if (timezoneData == null) {
            return;
        }

        Intent intent = new Intent(this, TimezoneSelectActivity.class);
        intent.putExtra("timezone", timezoneData.timezone);
        intent.putExtra("timezone_index", timezoneData.index);
        // 1040 is the request code that onActivityResult matches to trigger a reload.
        startActivityForResult(intent, 1040);
    }

    @OnClick(R.id.timezone_date_set)
    void onDateSet() {
        if (timezoneData == null) {
            return;
        }
        final DatePicker datePicker = new DatePicker(this);
        // The picker takes months counted from zero, as the -1 here and the +1 when reading back
        // show, so a stored month of 3 is passed as 2.
        datePicker.updateDate(timezoneData.year, timezoneData.month - 1, timezoneData.day);
        new MLAlertDialog.MLAlertBuilder(this).setView(datePicker).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Nothing is sent when the picked date equals the stored one.
                if (timezoneData.year != datePicker.getYear()
                        || timezoneData.month != datePicker.getMonth() + 1
                        || timezoneData.day != datePicker.getDayOfMonth()) {
                    saveDate(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                }
                dialog.dismiss();
            }
        }).show();
    }

    @OnClick(R.id.timezone_time_set)
    void onTimeSet() {
        if (timezoneData == null) {
            return;
        }

        final TimePicker timePicker = new TimePicker(this);
        // 24-hour mode lets the picked hour map straight onto the stored 0 to 23 hour.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(timezoneData.hour);
        timePicker.setCurrentMinute(timezoneData.min);
        new MLAlertDialog.MLAlertBuilder(this).setView(timePicker).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (timezoneData.hour != timePicker.getCurrentHour() ||
                        timezoneData.min != timePicker.getCurrentMinute()) {
                    // Any change to hour or minute resets the seconds to 0.
                    saveTime(timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                }
                dialog.dismiss();
            }
        }).show();
    }

    private void loadTimezone() {
        progressDialog.setMessage((CharSequence) getString(R.string.common_load_data));
        progressDialog.show();
        RouterApi3.getSysTime(null, new ApiRequest.Callback2<SystemResponseData.TimezoneResult>() {

            @Override
            public void onSuccess(SystemResponseData.TimezoneResult result) {
                progressDialog.dismiss();
                // Replaces the whole snapshot; refreshStatus dereferences it, so it must be set
                // first.
                timezoneData = result.time;
                refreshStatus();
            }

            @Override
            public void onFailure(RouterError error) {
                progressDialog.dismiss();
                // timezoneData keeps its previous value, which is still null after a failed first
                // load, so the rows stay inert.
                UiHelper.showToastRes(R.string.common_load_data_fail);
            }
        });
    }

    private void saveDate(final int year, final int month, final int day) {
        // The stored time of day is reused, so changing the date keeps the router's current hour,
        // minute and second.
        saveDateTime(String.format("%s %s",
                formatDate(year, month, day),
                formatTime(timezoneData.hour, timezoneData.min, timezoneData.sec)),
                new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // saveDateTime calls this before refreshStatus, so the rows repaint with
                        // the new values.
                        timezoneData.year = year;
                        timezoneData.month = month;
                        timezoneData.day = day;
                    }

                    @Override
                    public void onFailure(RouterError error) {
                    }
                });
    }

    private void saveTime(final int hour, final int minute, final int second) {
        // The stored date is reused, so only the time of day changes.
        saveDateTime(String.format("%s %s",
                formatDate(timezoneData.year, timezoneData.month, timezoneData.day),
                formatTime(hour, minute, second)),
                new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        timezoneData.hour = hour;
                        timezoneData.min = minute;
                        timezoneData.sec = second;
                    }

                    @Override
                    public void onFailure(RouterError error) {
                    }
                });
    }

    /**
     * Shows progress, sends the string, and on either result dismisses the dialog and shows a
     * toast before forwarding to the optional callback. On success, the callback must run before
     * refreshStatus, because the callback is what writes the new values into timezoneData.
     */
    private void saveDateTime(final String datetime, final ApiRequest.Callback2<BaseResponse> callback) {
        progressDialog.setMessage((CharSequence) getString(R.string.common_save));
        progressDialog.show();
        RouterApi3.setSysTime(null, null, 0, datetime, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                progressDialog.dismiss();
                UiHelper.showToastRes(R.string.common_save_success);
                if (callback != null) {
                    callback.onSuccess(response);
                }
                refreshStatus();
            }

            @Override
            public void onFailure(RouterError error) {
                progressDialog.dismiss();
                UiHelper.showToastRes(R.string.common_save_fail);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    private void refreshStatus() {
        // -1 means no label matched, so mSelect keeps whatever status it already showed.
        int resId = TimezoneHelper.findResId(timezoneData.timezone, timezoneData.index);
        if (resId != -1) {
            mSelect.setStatus(getString(resId));
        }
        mDateSet.setStatus(formatDate(timezoneData.year, timezoneData.month, timezoneData.day));
        mTimeSet.setStatus(formatTime(timezoneData.hour, timezoneData.min, timezoneData.sec));
    }

    @SuppressLint("DefaultLocale")
    private String formatDate(int year, int month, int day) {
        // The year is not padded while month and day get two digits, so month 3 becomes "03".
        return String.format("%d-%02d-%02d", year, month, day);
    }

    @SuppressLint("DefaultLocale")
    private String formatTime(int hour, int min, int sec) {
        // Every part is padded to two digits, so 9, 7, 0 gives "09:07:00".
        return String.format("%02d:%02d:%02d", hour, min, sec);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Reloads instead of patching locally, so all three rows show what the router now reports;
        // results arriving before any data was loaded are ignored.
        if (requestCode == 1040 && timezoneData != null && resultCode == RESULT_OK) {
            loadTimezone();
        }
    }
}
