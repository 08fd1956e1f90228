/*
 * Lets the user set a scene's launch timer as a time of day plus a repeat pattern, shows how long
 * until it next fires, and writes the result back to the scene being edited. onCreate looks up the
 * views and then calls loadTimer, which fills repeatDays, weekly and the picker from the scene's
 * existing timer. After that, the repeat dialog and the picker change those fields, and each
 * change calls updateRepeatText and updateCountdown. saveTimer turns the fields into either a
 * utcTime or a repeat list plus time string, stores them on the scene's launch and finishes with
 * RESULT_OK. describeTimer and formatDuration are static and need only a Context, so they can
 * render a timer or a millisecond span as text without this screen.
 */
package com.xiaomi.router.smarthome;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.TimePicker;
import com.xiaomi.router.smarthome.v2.SmartHomeSceneCreateEditActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Edits the launch timer of the scene in SmartHomeSceneCreateEditActivity.editingScene. A timer is
 * either one-shot, with a nonzero utcTime, or weekly, with a day list in repeat and an "HH:mm:ss"
 * time. Index 0 of repeatDays is Monday and index 6 is Sunday.
 */
public class SmartHomeSceneTimerActivity extends BaseActivity {
    int sceneId;
    RouterApi.SmartHomeScene scene;
    /**
     * Never loaded from the scene, so it is null until saveTimer builds it; only its timer and
     * type are set before it replaces scene.launch.
     */
    RouterApi.Launch launch;
    RouterApi.LaunchSceneTimer timer;
    /**
     * Holds one flag per weekday, and after updateRepeatText runs, weekly is true only if at least
     * one flag is set.
     */
    boolean[] repeatDays;
    Context context;
    /**
     * Seven-bit mask rebuilt by computeRepeatMask and updateRepeatText: Monday lands in bit 6
     * (0x40) and Sunday in bit 0, so 0x7F means every day and 0x7C means Monday to Friday.
     */
    int repeatMask;
    /**
     * Order matters, because showRepeatDialog and its listener treat index 0 as once, 1 as every
     * day, 2 as workdays and 3 as custom.
     */
    String[] repeatOptions;
    boolean weekly;
    View cancelButton;
    View confirmButton;
    TextView titleText;
    TextView repeatText;
    TextView countdownText;
    TimePicker timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smarthome_scene_timer_activity);

        this.context = this;

        titleText= (TextView) findViewById(R.id.center_text);
        titleText.setText(R.string.smarthome_edit_scene_timer);
        cancelButton = findViewById(R.id.left_button);
        ((TextView) cancelButton).setText(R.string.device_cancel_text);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton = findViewById(R.id.right_button);
        confirmButton.setEnabled(true);

        repeatText = (TextView) findViewById(R.id.repeat);
        countdownText = (TextView) findViewById(R.id.countdown_text);

        timePicker = (TimePicker) findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        // The picker starts at the current time, and keeps it when there is no timer or the stored
        // time string fails to parse.
        Calendar calendar = Calendar.getInstance();
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                updateCountdown();
            }
        });
        findViewById(R.id.repeat_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRepeatDialog();
            }
        });

        ((TextView) confirmButton).setText(R.string.mj_mesh_complete);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTimer();
            }
        });

        // The scene is handed over through a static field; without it there is nothing to edit, so
        // the screen closes before loadTimer touches it.
        scene = SmartHomeSceneCreateEditActivity.editingScene;
        if (scene == null) {
            finish();
            return;
        }
        sceneId = scene.id;
        if (scene.launch != null) {
            timer = scene.launch.timer;
        }
        // Must run after the picker and the text views are found, because loadTimer writes to all
        // of them; repeatOptions is filled afterwards since only the dialog reads it.
        loadTimer();
        repeatOptions = new String[]{
                getString(R.string.smarthome_scene_condition_timer_repeat_once),
                getString(R.string.smarthome_scene_condition_timer_repeat_every_day),
                getString(R.string.smarthome_scene_condition_timer_repeat_every_work_day),
                getString(R.string.smarthome_scene_condition_timer_repeat_self), };
    }

    private void loadTimer() {
        repeatDays = new boolean[7];
        Arrays.fill(repeatDays, false);
        // With no timer, weekly keeps its default false and the repeat and countdown texts are not
        // refreshed here.
        if (timer == null) {
            return;
        }
        if (timer.utcTime != 0) { // 定时一次
            Time time = new Time();
            // Setting a Time from epoch milliseconds gives local wall-clock fields, so the picker
            // shows the local hour and minute of the one-shot time.
            time.set(timer.utcTime);
            timePicker.setCurrentHour(time.hour);
            timePicker.setCurrentMinute(time.minute);
            weekly = false;
        } else { // 每周定时
            // repeat lists days with 0 as Sunday and 1 as Monday, and (day + 6) % 7 shifts them to
            // Monday-first indices; for example "1, 5, 0" sets indices 0, 4 and 6.
            String[] days = timer.repeat.split(",");
            for (int i = 0; i < days.length; i++) {
                int day = Integer.valueOf(days[i].trim());
                repeatDays[(day + 6) % 7] = true;
            }
            try {
                // Parsing and reading back in the same default time zone keeps the hour and minute
                // equal to the string's.
                Date date = new SimpleDateFormat("HH:mm:ss").parse(timer.time);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(date.getTime());
                timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            } catch (ParseException ignored) {
            }
            weekly = true;
        }
        // updateRepeatText also recomputes weekly from repeatDays, so it must run before
        // updateCountdown, which branches on weekly.
        updateRepeatText();
        updateCountdown();
    }

    final void saveTimer() {
        int hour = timePicker.getCurrentHour();
        int minute = timePicker.getCurrentMinute();

        if (timer == null) {
            timer = new RouterApi.LaunchSceneTimer();
        }
        // launch is always null here because nothing before this sets it; a fresh Launch therefore
        // carries only the timer and the TIMER type.
        if (launch == null) {
            launch = new RouterApi.Launch();
        }

        launch.timer = timer;
        launch.type = RouterApi.Launch.LAUNCH_TYPE.TIMER;

        if (weekly) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            // Seconds are zeroed so the stored time always reads "HH:mm:00".
            calendar.set(Calendar.SECOND, 0);
            timer.time = format.format(calendar.getTime());
            String repeat = "";
            // This inverts loadTimer's mapping with (i + 1) % 7; choosing Monday, Wednesday and
            // Sunday builds ", 1, 3, 0", and substring(2) cuts the leading ", " to give "1, 3, 0".
            for (int i = 0; i < 7; i++) {
                if (repeatDays[i]) {
                    repeat = repeat + ", " + String.valueOf((i + 1) % 7);
                }
            }
            timer.repeat = repeat.substring(2);
            // A zero utcTime is what loadTimer and describeTimer use to recognise a weekly timer.
            timer.utcTime = 0;
        } else {
            Calendar calendar = Calendar.getInstance();
            // Only seconds are cleared (milliseconds remain), so the target lands on the chosen
            // minute of the current clock.
            calendar.set(Calendar.SECOND, 0);
            // This is the picked time minus the current time, both in seconds of the day; at
            // 22:30, picking 07:15 gives 26100 - 81000 = -54900, and adding 86400 gives 31500 s,
            // which is 07:15 tomorrow.
            int seconds = hour * 60 * 60 + minute * 60 - (calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 + calendar.get(Calendar.MINUTE) * 60);
            // Zero counts as past too, so picking the current minute schedules the timer a full
            // day ahead.
            if (seconds <= 0) {
                seconds += 24 * 60 * 60;
            }
            timer.utcTime = calendar.getTimeInMillis() + (seconds * 1000);
            timer.repeat = null;
            timer.time = null;
        }
        // The timer is written into the shared editing scene, and the calling screen reads it from
        // there after RESULT_OK.
        scene.launch = launch;
        setResult(RESULT_OK);
        finish();
    }

    final void showRepeatDialog() {
        computeRepeatMask();
        // Maps the current days to the preselected option: no day means once, 0x7F every day, 0x7C
        // workdays, and any other mask custom.
        int checked = repeatMask == 0 ? 0 : (repeatMask == 0x7F ? 1 : (repeatMask == 0x7C ? 2 : 3));
        new MLAlertDialog.Builder(this)
                .setSingleChoiceItems(repeatOptions, checked,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) { // 单次
                                    weekly = false;
                                    // Choosing once clears every day, so a later save takes the
                                    // one-shot branch.
                                    Arrays.fill(repeatDays, false);
                                    dialog.dismiss();
                                    updateRepeatText();
                                    updateCountdown();
                                } else if (which == 1) { //每天
                                    weekly = true;
                                    repeatDays = new boolean[]{true, true, true, true, true, true, true};
                                    updateRepeatText();
                                    updateCountdown();
                                    dialog.dismiss();
                                } else if (which == 2) { // 工作日
                                    weekly = true;
                                    repeatDays = new boolean[]{true, true, true, true, true, false, false};
                                    updateRepeatText();
                                    updateCountdown();
                                    dialog.dismiss();
                                } else if (which == 3) { // 自定义
                                    // Ticks go into a copy, so they only take effect on Done;
                                    // Cancel has no listener and leaves repeatDays as it was.
                                    final boolean[] days = repeatDays.clone();
                                    dialog.dismiss();
                                    new MLAlertDialog.Builder(context)
                                            .setMultiChoiceItems(R.array.week_days, days, new DialogInterface.OnMultiChoiceClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                                    days[which] = isChecked;
                                                }
                                            })
                                            .setPositiveButton(R.string.hint_done, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // If the user unticked every day, the
                                                    // updateRepeatText call that follows sets weekly
                                                    // back to false.
                                                    weekly = true;
                                                    repeatDays = days;
                                                    updateRepeatText();
                                                    updateCountdown();
                                                }
                                            })
                                            .setNegativeButton(R.string.device_cancel_text, null)
                                            .create()
                                            .show();
                                }
                            }
                        }).create().show();
    }

    /**
     * Shifting left before each day puts Monday in the top bit; for Monday to Friday the bits are
     * 1111100, which is 0x7C.
     */
    void computeRepeatMask() {
        repeatMask = 0;
        for (int i = 0; i < 7; i++) {
            repeatMask <<= 1;
            if (repeatDays[i]) {
                repeatMask += 1;
            }
        }
    }

    /**
     * Returns null for no timer, "HH:MM" local time for a one-shot, and for a weekly timer the
     * repeat label followed directly by "HH:mm" with no separator.
     */
    public static String describeTimer(Context context, RouterApi.LaunchSceneTimer timer) {
        boolean[] days = new boolean[7];
        Arrays.fill(days, false);
        if (timer == null) {
            return null;
        }
        String time;
        if (timer.utcTime != 0) {
            Time t = new Time();
            t.set(timer.utcTime);
            time = t.format("%H:%M");
        } else {
            // Uses the same Sunday-0 to Monday-first mapping as loadTimer.
            String[] dayStrings = timer.repeat.split(",");
            for (int i = 0; i < dayStrings.length; i++) {
                int day = Integer.valueOf(dayStrings[i].trim());
                days[(day + 6) % 7] = true;
            }
            time = "";
            try {
                // DateFormat.parse(String) ignores trailing text, so "HH:mm" reads the hours and
                // minutes of a stored "HH:mm:ss"; if parsing fails, the time stays empty.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                time = format.format(format.parse(timer.time));
            } catch (ParseException ignored) {
            }
            TypedArray weekDays = context.getResources().obtainTypedArray(R.array.full_week);
            int repeatMask = 0;
            StringBuffer repeat = new StringBuffer();
            for (int i = 0; i < 7; i++) {
                repeatMask <<= 1;
                if (days[i]) {
                    repeatMask += 1;
                    // Day names are joined with ". ", and substring(1) later drops only the first
                    // dot.
                    repeat.append(". ").append(weekDays.getString(i));
                }
            }
            weekDays.recycle();
            String repeatText;
            // For example, repeat "1, 2, 3, 4, 5" with time "08:00:00" gives mask 0x7C, so the
            // result is the workday label followed by "08:00"; a zero mask yields just the time.
            switch (repeatMask) {
                case 0:
                    repeatText = "";
                    break;
                case 0x7F:
                    repeatText = context.getResources().getString(
                            R.string.smarthome_scene_condition_timer_repeat_every_day);
                    break;
                case 0x7C: {
                    repeatText = context.getResources().getString(
                            R.string.smarthome_scene_condition_timer_repeat_every_work_day);
                    break;
                }
                default: {
                    repeatText = repeat.substring(1);
                    break;
                }
            }
            return repeatText + time;
        }
        return time;
    }
    
    /**
     * Builds the same mask and label as describeTimer, except that a zero mask shows the once
     * label; it is the one place that sets weekly from the chosen days.
     */
    final void updateRepeatText() {
        repeatMask = 0;
        TypedArray weekDays = getResources().obtainTypedArray(R.array.full_week);
        StringBuffer repeat = new StringBuffer();
        for (int i = 0; i < 7; i++) {
            repeatMask <<= 1;
            if (repeatDays[i]) {
                repeatMask += 1;
                repeat.append(". ").append(weekDays.getString(i));
            }
        }
        weekDays.recycle();
        weekly = true;
        String text;
        switch (repeatMask) {
            case 0:
                text = getResources().getString(R.string.smarthome_scene_condition_timer_repeat_once);
                weekly = false;
                break;
            case 0x7F:
                text = getResources().getString(R.string.smarthome_scene_condition_timer_repeat_every_day);
                break;
            case 0x7C: {
                text = getResources().getString(R.string.smarthome_scene_condition_timer_repeat_every_work_day);
                break;
            }
            default: {
                text = repeat.substring(1);
                break;
            }
        }
        repeatText.setText(text);
    }

    final void updateCountdown() {
        int hour = timePicker.getCurrentHour();
        int minute = timePicker.getCurrentMinute();
        Calendar now = GregorianCalendar.getInstance();
        if (weekly) {
            ArrayList<GregorianCalendar> queue = new ArrayList<GregorianCalendar>();
            GregorianCalendar next = null;
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, and adding 5 mod 7 maps Monday to
            // 0 and Sunday to 6, matching repeatDays.
            int day = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            // Scans from today forward, and the first chosen day whose slot is after now is used;
            // only today's slot (i = 0) can be at or before now, so the queue holds at most that
            // one.
            for (int i = 0; i < 7; i++) {
                int j = (day + i) % 7;
                if (repeatDays[j]) {
                    next = new GregorianCalendar();
                    next.add(Calendar.DATE, i);
                    next.set(Calendar.HOUR_OF_DAY, hour);
                    next.set(Calendar.MINUTE, minute);
                    if (next.after(now)) {
                        break;
                    } else {
                        queue.add(next);
                    }
                }
                // Reset after every day, so next is non-null after the loop only when the break
                // was taken.
                next = null;
            }
            // This case happens when today is the only chosen day and its time has passed; with
            // only Monday chosen, now Monday 10:00 and the picker at 09:00, the next slot is seven
            // days on, which is 6 days 23 hours away.
            if (next == null) {
                next = queue.get(0);
                next.add(Calendar.DATE, 7);
            }
            long d = next.getTime().getTime() - now.getTime().getTime();
            countdownText.setText(formatDuration(this, d));
        } else {
            // Unlike saveTimer, this subtracts the current seconds too; at 22:30:20, picking 07:15
            // gives 26100 - 81020 = -54920, which becomes 31480 s after adding a day.
            int seconds = hour * 60 * 60 + minute * 60
                    - ((now.get(Calendar.HOUR_OF_DAY) * 60 * 60) + (now.get(Calendar.MINUTE) * 60) + now.get(Calendar.SECOND));
            // Only strictly negative differences roll to tomorrow, so a zero difference shows the
            // instant text.
            if (seconds < 0) {
                seconds += 24 * 60 * 60;
            }
            countdownText.setText(formatDuration(this, seconds * 1000));
        }
    }

    /**
     * Truncates milliseconds to whole days, hours and minutes and omits zero parts; for example,
     * 31480000 ms is 31480 s, which gives 8 hours and 44 minutes followed by the "after" suffix.
     */
    public static String formatDuration(Context context, long totalDuration) {
        long duration = totalDuration / 1000;
        int day = (int) (duration / (24 * 3600));
        int hour = (int) (duration % (24 * 3600) / 3600);
        int minute = (int) (duration % 3600 / 60);

        String s = "";
        if (day > 0) {
            s += day + context.getString(R.string.smarthome_scene_condition_timer_time_day);
        }
        if (hour > 0) {
            s += hour + context.getString(R.string.smarthome_scene_condition_timer_time_hour);
        }
        if (minute > 0) {
            s += minute + context.getString(R.string.smarthome_scene_condition_timer_time_minute);
        }
        // Spans under one minute produce no parts, so the instant text is returned instead.
        if (s.equals("")) {
            return context.getString(R.string.smarthome_scene_condition_timer_time_instant);
        } else {
            return s + context.getString(R.string.smarthome_scene_condition_timer_time_after);
        }
    }
}
