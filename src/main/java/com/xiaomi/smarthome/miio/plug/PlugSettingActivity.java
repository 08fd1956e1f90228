/*
 * Settings screen for one pair of plug timers, switch-on and switch-off, whose state lives in
 * static PlugPage fields. powerUsb, read from the launching intent, picks the power pair or the
 * USB pair, and every listener branches on it. onCreate binds the views, attaches listeners $1 to
 * $7 and sets each switch and row from the enabled flags. onResume and confirmed picker dialogs
 * call refreshTimerTexts to redraw the labels from the params. The picker dialogs share
 * countdownText with updateCountdown, which formatRemainingTime fills with text.
 */
package com.xiaomi.smarthome.miio.plug;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.common.controls.SwitchButton;
import com.xiaomi.router.common.widget.TimePicker;
import com.xiaomi.smarthome.common.util.CorntabUtils.CorntabParam;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class PlugSettingActivity extends BaseActivity
{
    LinearLayout openContainer; // first switch container
    SwitchButton openSwitch;
    /**
     * The open* views belong to the switch-on timer; its repeat and time rows are hidden while
     * that timer is disabled.
     */
    LinearLayout openRepeatLayout;
    LinearLayout openTimeLayout;
    /**
     * The close* views mirror the open* ones for the switch-off timer.
     */
    SwitchButton closeSwitch;
    LinearLayout closeContainer;
    LinearLayout closeRepeatLayout;
    LinearLayout closeTimeLayout;
    boolean powerUsb; // true: power socket timers, false: USB port timers
    /**
     * These four labels are written only by refreshTimerTexts.
     */
    TextView openRepeatText;
    TextView openTimeText;
    TextView closeRepeatText;
    TextView closeTimeText;
    /**
     * Assigned by $3 or $6 each time a picker dialog opens, and written by updateCountdown; it
     * stays null until the first dialog.
     */
    TextView countdownText;

    /**
     * Rebuilds the four labels of the selected pair from PlugPage's shared params. A dayOfMonth
     * other than -1 shows a fixed string resource; -1 shows describeSchedule's weekday text.
     */
    final void refreshTimerTexts()
    {
        if (powerUsb)
        {
            if (PlugPage.powerOnParam.dayOfMonth != -1)
            {
                openRepeatText.setText(2131232620);
            } else
            {
                openRepeatText.setText(PlugPage.describeSchedule(PlugPage.powerOnParam, this));
            }
            if (PlugPage.powerOffParam.dayOfMonth != -1)
            {
                closeRepeatText.setText(2131232620);
            } else
            {
                closeRepeatText.setText(PlugPage.describeSchedule(PlugPage.powerOffParam, this));
            }
            // The hour is appended unpadded, then ':' and getPaddedMinute(), so hour 7 yields "7:"
            // followed by that minute text.
            openTimeText.setText((new StringBuilder()).append(PlugPage.powerOnParam.hour).append(":").append(PlugPage.powerOnParam.getPaddedMinute()).toString());
            closeTimeText.setText((new StringBuilder()).append(PlugPage.powerOffParam.hour).append(":").append(PlugPage.powerOffParam.getPaddedMinute()).toString());
        } else
        {
            if (PlugPage.usbOnParam.dayOfMonth != -1)
            {
                openRepeatText.setText(2131232620);
            } else
            {
                openRepeatText.setText(PlugPage.describeSchedule(PlugPage.usbOnParam, this));
            }
            if (PlugPage.usbOffParam.dayOfMonth != -1)
            {
                closeRepeatText.setText(2131232620);
            } else
            {
                closeRepeatText.setText(PlugPage.describeSchedule(PlugPage.usbOffParam, this));
            }
            openTimeText.setText((new StringBuilder()).append(PlugPage.usbOnParam.hour).append(":").append(PlugPage.usbOnParam.getPaddedMinute()).toString());
            closeTimeText.setText((new StringBuilder()).append(PlugPage.usbOffParam.hour).append(":").append(PlugPage.usbOffParam.getPaddedMinute()).toString());
        }
    }

    /**
     * Shows the time left until the picker's current time. The param only chooses the mode and the
     * weekdays; its own hour and minute are not read here. dayOfMonth -1 uses the weekdays array,
     * and any other value counts to the next occurrence within 24 hours.
     */
    void updateCountdown(TimePicker timepicker, CorntabParam corntabparam)
    {
        int hour = timepicker.getCurrentHour();
        int minute = timepicker.getCurrentMinute();
        Calendar now = GregorianCalendar.getInstance();
        if (corntabparam.dayOfMonth == -1)
        {
            // Weekly repeat: take the first selected weekday whose time is still ahead,
            // otherwise the first selected weekday of next week.
            ArrayList<GregorianCalendar> passed = new ArrayList<GregorianCalendar>();
            GregorianCalendar next = null;
            for (int dayIndex = 0; dayIndex < 7; dayIndex++)
            {
                if (!corntabparam.weekdays[dayIndex])
                {
                    continue;
                }
                // Calendar field 7 is DAY_OF_WEEK, numbered from 1, so weekdays index i matches
                // day i+1. For example, now on day 4 and index 1 give offset -2, two days back.
                int dayOffset = (dayIndex + 1) - now.get(7);
                GregorianCalendar candidate = new GregorianCalendar();
                // Fields 5, 11 and 12 are DATE, HOUR_OF_DAY and MINUTE. The candidate starts at
                // the current instant and is shifted by each difference, so its seconds carry over
                // from the clock.
                candidate.add(5, dayOffset);
                candidate.add(11, hour - now.get(11));
                candidate.add(12, minute - now.get(12));
                // Days are scanned in index order, so the first candidate still ahead is the
                // earliest remaining selected day this week.
                if (candidate.after(now))
                {
                    next = candidate;
                    break;
                }
                // Days already past this week are kept in index order.
                passed.add(candidate);
            }
            // When no day is ahead, passed holds every selected day, so get(0) is the earliest,
            // and adding 7 days moves it into next week. At least one weekday must be set, or
            // get(0) has nothing to return.
            if (next == null)
            {
                next = passed.get(0);
                next.add(5, 7);
            }
            long remaining = next.getTime().getTime() - now.getTime().getTime();
            countdownText.setText(formatRemainingTime(this, remaining));
            return;
        } else
        {
            // Worked example: picked 07:30 and now 22:15:20 gives 27000 - 80120 = -53120 seconds.
            int seconds = hour * 3600 + minute * 60 - (now.get(11) * 3600 + now.get(12) * 60 + now.get(13));
            if (seconds < 0)
            {
                // Adding one day turns -53120 into 33280 s, which is 9 h 14 min ahead. A time
                // already past today thus counts toward tomorrow.
                seconds = seconds + 86400;
            }
            // At most 86400 seconds times 1000 is 86,400,000, well inside int range.
            countdownText.setText(formatRemainingTime(this, seconds * 1000));
            return;
        }
    }

    /**
     * Splits millis into whole days, hours and minutes and drops leftover seconds. For example,
     * 90,061,000 ms is 90061 s, which gives 1 day, 1 hour and 1 minute, each followed by its unit
     * string. Zero parts are skipped.
     */
    public static String formatRemainingTime(Context context, long millis)
    {
        long totalSeconds = millis / 1000L;
        int days = (int)(totalSeconds / 86400L);
        int hours = (int)(totalSeconds % 86400L / 3600L);
        int minutes = (int)(totalSeconds % 3600L / 60L);
        String s = "";
        if (days > 0)
        {
            s = days + context.getString(2131232231);
        }
        if (hours > 0)
        {
            s = s + hours + context.getString(2131232230);
        }
        if (minutes > 0)
        {
            s = s + minutes + context.getString(2131232229);
        }
        // Under one minute, zero or negative input leaves s empty, so a separate string resource
        // is returned; otherwise a trailing suffix resource is appended.
        return s.equals("") ? context.getString(2131231835) : s + context.getString(2131231833);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Without the extra, the power pair is edited.
        powerUsb = getIntent().getBooleanExtra("power_usb", true);
        setContentView(2130903264);
        ((TextView)findViewById(2131165242)).setText(getString(2131232632));
        findViewById(2131165241).setOnClickListener(new PlugSettingActivity$1(this));
        openRepeatText = (TextView)findViewById(2131165989);
        openTimeText = (TextView)findViewById(2131165991);
        closeRepeatText = (TextView)findViewById(2131165995);
        closeTimeText = (TextView)findViewById(2131165997);
        openContainer = (LinearLayout)findViewById(2131165986);
        openSwitch = (SwitchButton)findViewById(2131165987);
        openRepeatLayout = (LinearLayout)findViewById(2131165988);
        // $2 and $5 differ only in the open flag they send, and $3 and $6 only in which params
        // they edit.
        openRepeatLayout.setOnClickListener(new PlugSettingActivity$2(this));
        openTimeLayout = (LinearLayout)findViewById(2131165990);
        openTimeLayout.setOnClickListener(new PlugSettingActivity$3(this));
        openSwitch.setOnCheckedChangeListener(new PlugSettingActivity$4(this));
        closeContainer = (LinearLayout)findViewById(2131165992);
        closeSwitch = (SwitchButton)findViewById(2131165993);
        closeRepeatLayout = (LinearLayout)findViewById(2131165994);
        closeRepeatLayout.setOnClickListener(new PlugSettingActivity$5(this));
        closeTimeLayout = (LinearLayout)findViewById(2131165996);
        closeTimeLayout.setOnClickListener(new PlugSettingActivity$6(this));
        // The switches get their listeners before setChecked below, so if SwitchButton reports
        // programmatic changes, $4 and $7 also run here and raise settingsDirty.
        closeSwitch.setOnCheckedChangeListener(new PlugSettingActivity$7(this));
        // Initial switch state and row visibility must match what
        // PlugSettingActivity$4 and PlugSettingActivity$7 set on toggle. The early returns keep
        // the USB flags off the power pair.
        if (powerUsb)
        {
            // Each branch repeats exactly what $4 applies for the same checked state: checked
            // shows both rows with one background, and unchecked hides them with the other.
            if (!PlugPage.powerOnEnabled)
            {
                openSwitch.setChecked(false);
                openRepeatLayout.setVisibility(View.GONE);
                openTimeLayout.setVisibility(View.GONE);
                openContainer.setBackgroundResource(2130838811);
            } else
            {
                openSwitch.setChecked(true);
                openRepeatLayout.setVisibility(View.VISIBLE);
                openTimeLayout.setVisibility(View.VISIBLE);
                openContainer.setBackgroundResource(2130838814);
            }
            if (!PlugPage.powerOffEnabled)
            {
                closeSwitch.setChecked(false);
                closeRepeatLayout.setVisibility(View.GONE);
                closeTimeLayout.setVisibility(View.GONE);
                closeContainer.setBackgroundResource(2130838811);
                return;
            } else
            {
                closeSwitch.setChecked(true);
                closeRepeatLayout.setVisibility(View.VISIBLE);
                closeTimeLayout.setVisibility(View.VISIBLE);
                closeContainer.setBackgroundResource(2130838814);
                return;
            }
        }
        // USB pair: same handling as the power branch, reading usbOnEnabled and usbOffEnabled.
        if (!PlugPage.usbOnEnabled)
        {
            openSwitch.setChecked(false);
            openRepeatLayout.setVisibility(View.GONE);
            openTimeLayout.setVisibility(View.GONE);
            openContainer.setBackgroundResource(2130838811);
        } else
        {
            openSwitch.setChecked(true);
            openRepeatLayout.setVisibility(View.VISIBLE);
            openTimeLayout.setVisibility(View.VISIBLE);
            openContainer.setBackgroundResource(2130838814);
        }
        if (!PlugPage.usbOffEnabled)
        {
            closeSwitch.setChecked(false);
            closeRepeatLayout.setVisibility(View.GONE);
            closeTimeLayout.setVisibility(View.GONE);
            closeContainer.setBackgroundResource(2130838811);
            return;
        } else
        {
            closeSwitch.setChecked(true);
            closeRepeatLayout.setVisibility(View.VISIBLE);
            closeTimeLayout.setVisibility(View.VISIBLE);
            closeContainer.setBackgroundResource(2130838814);
            return;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Labels are rebuilt on every return to the foreground, including after
        // TimeSettingActivity closes, so they follow whatever PlugPage's params hold then.
        refreshTimerTexts();
    }

}
