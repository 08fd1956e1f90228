/*
 * Save handler that turns the checked mode into day-of-month, month and weekday values on the
 * activity's schedule parameter object, flags the plug page as changed, then closes. That object
 * is the one held by the plug page, so these writes are the saved result.
 */
package com.xiaomi.smarthome.miio.plug;

import android.view.View;

import java.util.Arrays;
import java.util.Calendar;

class TimeSettingActivity$2 implements View.OnClickListener {
    final TimeSettingActivity activity;

    TimeSettingActivity$2(TimeSettingActivity timeSettingActivity) {
        this.activity = timeSettingActivity;
    }

    @Override
    public void onClick(View view) {
        boolean anyDaySelected = false;
        if (this.activity.everydayRadio.isChecked()) {
            this.activity.corntabParam.dayOfMonth = -1;
            this.activity.corntabParam.month = -1;
            Arrays.fill(this.activity.dayFlags, true);
            // The parameter keeps a reference to the activity's own flag array rather than a copy.
            this.activity.corntabParam.weekdays = this.activity.dayFlags;
        } else if (this.activity.weekdaysRadio.isChecked()) {
            this.activity.corntabParam.dayOfMonth = -1;
            this.activity.corntabParam.month = -1;
            Arrays.fill(this.activity.dayFlags, true);
            // Clears indexes 0 and 6, leaving 1 to 5 set.
            this.activity.dayFlags[0] = false;
            this.activity.dayFlags[6] = false;
            this.activity.corntabParam.weekdays = this.activity.dayFlags;
        } else if (this.activity.customDaysRadio.isChecked()) {
            for (int i = 0; i < this.activity.dayFlags.length; ++i) {
                if (this.activity.dayFlags[i]) {
                    anyDaySelected = true;
                    break;
                }
            }
            // With no day ticked, the parameters keep their previous values, yet the page is still
            // flagged as changed and the screen closes.
            if (anyDaySelected) {
                this.activity.corntabParam.dayOfMonth = -1;
                this.activity.corntabParam.month = -1;
                this.activity.corntabParam.weekdays = this.activity.dayFlags;
            }
        } else if (this.activity.dateRadio.isChecked()) {
            Arrays.fill(this.activity.dayFlags, false);
            Calendar calendar = Calendar.getInstance();
            // Calendar field 5 is DAY_OF_MONTH and field 2 is the zero-based MONTH, so 14 March
            // gives dayOfMonth 14 and month 2 + 1 = 3.
            int dayOfMonth = calendar.get(5);
            int month = calendar.get(2) + 1;
            // Only a weekday-repeat schedule takes today's date; one that already has a date keeps
            // it and only loses its weekday flags.
            if (this.activity.corntabParam.dayOfMonth == -1) {
                this.activity.corntabParam.dayOfMonth = dayOfMonth;
                this.activity.corntabParam.month = month;
                this.activity.corntabParam.weekdays = this.activity.dayFlags;
            } else {
                this.activity.corntabParam.weekdays = this.activity.dayFlags;
            }
        }

        PlugPage.settingsDirty = true;

        this.activity.finish();
    }
}
