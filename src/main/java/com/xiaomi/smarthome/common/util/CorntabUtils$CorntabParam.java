package com.xiaomi.smarthome.common.util;

import java.util.Arrays;
import java.util.Calendar;

public class CorntabUtils$CorntabParam {

    public int minute;
    public int hour;
    public int dayOfMonth;
    public int month;
    public boolean[] weekdays = new boolean[7];

    /**
     * Defaults to the current minute, hour, day and 1-based month with no weekdays, which makes a
     * one-shot schedule for now.
     */
    public CorntabUtils$CorntabParam() {
        Calendar c = Calendar.getInstance();
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        month = c.get(Calendar.MONTH) + 1;
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);

        Arrays.fill(weekdays, false);
    }

    /**
     * Pads values below ten to two digits, e.g. 5 gives "05".
     */
    public String getPaddedMinute() {
        if (minute < 10) {
            return "0" + minute;
        } else {
            return "" + minute;
        }
    }
}
