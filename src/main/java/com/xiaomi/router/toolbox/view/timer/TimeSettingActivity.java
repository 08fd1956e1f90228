/*
 * Lets the user edit one timer's repeat rule and its start and end times, then returns the edited
 * TimeSettingData to the caller. onCreate reads a "type" extra and a serialized TimeSettingData,
 * and falls back to default data when the extra is missing. refreshViews then adjusts the labels
 * for the timer type and shows the current values. The repeat picker and the two time pickers
 * write straight into the shared setting object. The OK button returns that object under
 * EXTRA_DATA with RESULT_OK, and back or the return button returns RESULT_CANCELED.
 */
package com.xiaomi.router.toolbox.view.timer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TimePicker;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public class TimeSettingActivity extends BaseActivity {
    /**
     * This key is used for both the incoming and the returned TimeSettingData.
     */
    public static final String EXTRA_DATA = "data";

    /**
     * Positions 0 to 3 match the values of getRepeatType and the single-choice positions that
     * applyRepeatChoice handles.
     */
    static int[] repeatLabels = {R.string.tool_timer_once,
            R.string.tool_timer_everyday,
            R.string.tool_timer_workday,
            R.string.tool_timer_custom};

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.repeat_setting)
    TextView mRepeatSetting;

    @BindView(R.id.repeat_setting_item)
    LinearLayout mRepeatSettingItem;

    @BindView(R.id.start_time)
    TextView mStartTime;

    @BindView(R.id.start_time_item)
    LinearLayout mStartTimeItem;

    @BindView(R.id.tool_time_setting_end)
    TextView mEndTime;

    @BindView(R.id.end_time_item)
    LinearLayout mEndTimeItem;

    @BindView(R.id.start_time_label)
    TextView mStartTimeLabel;

    @BindView(R.id.end_time_label)
    TextView mEndTimeLabel;

    private String timerType;

    private TimeSettingData setting;

    /**
     * It is Serializable so it can travel in Intent extras. Times are "HH:mm:ss" strings. By
     * default it repeats once, has no days, and runs from 00:00:00 to 08:00:00.
     */
    public static class TimeSettingData implements Serializable {
        public boolean repeatOnce = true;
        public ArrayList<Integer> repeatDays = new ArrayList<>();
        public String startTime = "00:00:00";
        public String endTime = "08:00:00";

        /**
         * This joins the raw day numbers with commas, so [1, 3, 5] gives "1,3,5". An empty list
         * gives "" and never reaches the substring call.
         */
        public String describeRepeatDays() {
            if (repeatDays.size() == 0) return "";

            StringBuilder sb = new StringBuilder();
            for (Integer i : repeatDays) {
                sb.append(i);
                sb.append(",");
            }

            return sb.substring(0, sb.length() -1);
        }

        /**
         * Both strings are parsed on the same reference date, so their difference is the time of
         * day between them. When end is earlier than start, the range runs past midnight and a day
         * is added. For example, 22:00:00 to 06:00:00 gives -16 h, plus 24 h, which is 28,800,000
         * ms. Equal times give 0, and a parse failure also returns 0.
         */
        public long getDurationMillis() {
            try {
                Date startDate = new SimpleDateFormat("HH:mm:ss").parse(startTime);
                Date endDate = new SimpleDateFormat("HH:mm:ss").parse(endTime);

                long end = endDate.getTime();
                long start = startDate.getTime();

                long duration = end - start;
                return duration < 0 ? duration + TimeUnit.DAYS.toMillis(1) : duration;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return  0;
        }

        // Index into repeatLabels: once, every day, workdays (1..5), custom
        int getRepeatType() {
            int repeatType;
            // repeatOnce is checked first, so it wins even when repeatDays holds days.
            if (repeatOnce || repeatDays.size() == 0) {
                repeatType = 0;
            } else if (repeatDays.size() == 7) {
                repeatType = 1;
            } else if (repeatDays.size() == 5 && !repeatDays.contains(6) && !repeatDays.contains(0)) {
                repeatType = 2;
            } else {
                repeatType = 3;
            }
            return repeatType;
        }

        public String describeRepeat(Context context) {
            int repeatType = getRepeatType();
            // Type 3 needs a non-empty list, because an empty list yields type 0, so the
            // trailing-comma trim below is safe.
            if (repeatType != 3) {
                return context.getString(repeatLabels[repeatType]);
            } else {
                String[] daysOfWeek = context.getResources().getStringArray(R.array.weekday);
                StringBuilder sb = new StringBuilder();
                for (int i : repeatDays) {
                    // Day i maps to weekday-array index (i - 1 + 7) % 7. Day 1 maps to index 0,
                    // and day 0 maps to index 6. Adding 7 keeps the index non-negative for day 0.
                    sb.append(daysOfWeek[(i - 1 + 7) % 7]);
                    sb.append(",");
                }
                return sb.substring(0, sb.length() - 1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_setting_activity);
        // Binding must follow setContentView, because the views are looked up in the content that
        // was just set.
        ButterKnife.bind(this);
        timerType = getIntent().getStringExtra("type");
        // When no data is passed, defaults are used, so the rest of the screen can assume setting
        // is non-null.
        setting = (TimeSettingData) getIntent().getSerializableExtra(EXTRA_DATA);
        if (setting == null) {
            setting = new TimeSettingData();
        }
        mTitleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleBar.showButton(getString(R.string.common_ok_button), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                // The same setting object that the dialogs changed in place is returned.
                result.putExtra(EXTRA_DATA, setting);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        mTitleBar.setTitle(getString(R.string.tool_time_setting));
        refreshViews();
    }

    private void refreshViews() {
        // refreshViews dereferences timerType, so callers must pass the "type" extra. Reboot
        // timers have only one time, so the end row is hidden. Types not listed keep the layout's
        // own labels.
        if(timerType.equals("timer_router_reboot")) {
            mEndTimeItem.setVisibility(View.GONE);
        } else if(timerType.equals("timer_wifi")) {
            mStartTimeLabel.setText(R.string.tool_time_setting_start_wifi);
            mEndTimeLabel.setText(R.string.tool_time_setting_end_wifi);
        } else if(timerType.equals("timer_router_shutdown")) {
            mStartTimeLabel.setText(R.string.tool_time_setting_start_shutdown);
            mEndTimeLabel.setText(R.string.tool_time_setting_end_shutdown);
        } else if(timerType.equals("timer_router_download")) {
            mStartTimeLabel.setText(R.string.tool_time_setting_resume_download);
            mEndTimeLabel.setText(R.string.tool_time_setting_pause_download);
        }
        mRepeatSetting.setText(setting.describeRepeat(this));
        // Dropping the last three characters removes ":ss", so "08:00:00" is shown as "08:00".
        mStartTime.setText(setting.startTime.substring(0, setting.startTime.length() - 3));
        mEndTime.setText(setting.endTime.substring(0, setting.endTime.length() - 3));
    }

    @OnClick(R.id.repeat_setting_item)
    void onRepeatSettingItemClick() {
        final String[] labels = UiHelper.getStrings(this, repeatLabels);
        new MLAlertDialog.MLAlertBuilder(this)
                .setSingleChoiceItems(labels, setting.getRepeatType(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        applyRepeatChoice(which);
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    private void applyRepeatChoice(int which) {
        final String[] labels = UiHelper.getStrings(TimeSettingActivity.this, repeatLabels);
        // repeatOnce is cleared before the branch, and only choice 0 sets it back to true. Choice
        // 3 has already cleared it before its own dialog opens.
        setting.repeatOnce = false;
        if (which == 0) {
            mRepeatSetting.setText(labels[0]);
            setting.repeatOnce = true;
            setting.repeatDays.clear();
        } else if (which == 1) {
            mRepeatSetting.setText(labels[1]);
            setting.repeatDays.clear();
            // Every day means days 0 to 6, so repeatDays.size() == 7 and getRepeatType returns 1.
            for (int i = 0; i < 7; ++i) {
                setting.repeatDays.add(i);
            }
            setting.repeatOnce = false;
        } else if (which == 2) {
            mRepeatSetting.setText(labels[2]);
            setting.repeatDays.clear();
            // Workdays are days 1 to 5, which is exactly the list that getRepeatType recognises as
            // type 2.
            for (int i = 1; i <= 5; ++i) {
                setting.repeatDays.add(i);
            }
        } else {
            // Dialog index 0 is day 1; repeatDays uses 0 for the last entry of the weekday array
            final boolean[] initial = new boolean[7];
            if (setting.repeatDays == null || setting.repeatDays.size() <= 0) {
                // When no days are stored, the checkboxes start with the last two entries, which
                // are days 6 and 0.
                initial[5] = true;
                initial[6] = true;
            } else {
                for(int day : setting.repeatDays) {
                    // (day + 6) % 7 is the inverse of the (i + 1) % 7 used when saving. Day 3 maps
                    // to index 2, and day 0 maps to index 6.
                    initial[(day + 6) % 7] = true;
                }
            }

            new MLAlertDialog.MLAlertBuilder(TimeSettingActivity.this)
                    .setMessageRes(R.string.tool_time_setting_repeat)
                    .setButtonBarEnabled(false)
                    .setMultiChoiceItems(R.array.weekday, initial, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            // The checkbox state is written into the same array that the positive
                            // button reads. If the dialog is cancelled, the array is discarded and
                            // setting stays unchanged.
                            initial[which] = isChecked;
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int count = 0;
                            for (boolean on : initial) {
                                if (on) {
                                    count++;
                                }
                            }
                            // With no day checked, it shows a toast and returns before repeatDays
                            // is touched or the dialog is dismissed.
                            if (count == 0) {
                                Toast.makeText(TimeSettingActivity.this,
                                        R.string.tool_time_setting_no_day_select,
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }

                            String[] daysOfWeek = getResources().getStringArray(R.array.weekday);
                            setting.repeatDays.clear();
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < 7; ++i) {
                                if (initial[i]) {
                                    // Index i is saved as day (i + 1) % 7, so index 6 becomes 0.
                                    // Days are added in checkbox order, and the label is built in
                                    // the same pass.
                                    setting.repeatDays.add((i + 1) % 7);
                                    sb.append(daysOfWeek[i]).append(",");
                                }
                            }

                            mRepeatSetting.setText(sb.substring(0, sb.length() - 1));
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
    }

    @OnClick(R.id.start_time_item)
    void onStartTimeClick() {
        final TimePicker picker = new TimePicker(TimeSettingActivity.this);
        picker.setIs24HourView(true);

        try {
            // The stored start time presets the picker. If parsing fails, the picker keeps its own
            // initial time.
            Date date = new SimpleDateFormat("HH:mm:ss").parse(setting.startTime);
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);

            picker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            picker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        new MLAlertDialog.MLAlertBuilder(TimeSettingActivity.this)
                .setMessageRes(R.string.tool_update_select_time)
                .setView(picker)
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Seconds are always written as 00. Hour 7 and minute 5 give "07:05:00",
                        // and the view shows "07:05".
                        String time = String.format("%02d:%02d:00", picker.getCurrentHour(), picker.getCurrentMinute());
                        mStartTime.setText(time.substring(0, time.length() - 3));
                        setting.startTime = time;
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    @OnClick(R.id.end_time_item)
    void onEndTimeClick() {
        final TimePicker picker = new TimePicker(TimeSettingActivity.this);
        picker.setIs24HourView(true);

        try {
            // This mirrors onStartTimeClick, but it reads and writes endTime and mEndTime.
            Date date = new SimpleDateFormat("HH:mm:ss").parse(setting.endTime);
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);

            picker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            picker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        new MLAlertDialog.MLAlertBuilder(TimeSettingActivity.this)
                .setMessageRes(R.string.tool_update_select_time)
                .setView(picker)
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result is written back as "HH:mm:00", the same format that
                        // getDurationMillis and the picker preset parse.
                        String time = String.format("%02d:%02d:00", picker.getCurrentHour(), picker.getCurrentMinute());
                        mEndTime.setText(time.substring(0, time.length() - 3));
                        setting.endTime = time;
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    @Override
    public void onBackPressed() {
        // The result is set and the activity finished directly, so the caller receives
        // RESULT_CANCELED with an empty Intent, and edits made on this screen are not returned.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

}
