/*
 * Parses and builds five-field schedule strings of the form "minute hour day month weekdays" and
 * checks whether a one-shot schedule has come due. parse turns each field into an integer, with -1
 * for any non-numeric field such as "*". format writes a CorntabParam back in the same layout. A
 * dayOfMonth of -1 marks a weekly repeat, and any other value marks a fixed date; scheduleAt fills
 * that date in as today or tomorrow, and isDue compares it with the current clock. Months are
 * stored 1-based throughout.
 */
package com.xiaomi.smarthome.common.util;

import java.util.Arrays;
import java.util.Calendar;

public class CorntabUtils {
    public static CorntabUtils.CorntabParam parse(String cron) {
        // Splitting on a single space means doubled spaces create empty fields, which read as -1
        // and shift the later fields; for example, "30 7 * * 1,5" gives five fields.
        String[] parts = cron.split(" ");
        CorntabUtils.CorntabParam param = null;
        if (parts != null) {
            param = new CorntabUtils.CorntabParam();
            for (int i = 0; i < parts.length; i++) {
                // Stays -1 when the field is not an integer, so "*" becomes -1.
                int v = -1;
                try {
                    v = Integer.valueOf(parts[i]);
                } catch (NumberFormatException e) {

                }

                // Fields past the fifth are ignored. A string with fewer fields keeps the
                // constructor's current date and time in the missing slots.
                switch (i) {
                    case 0:
                        param.minute = v;
                        break;
                    case 1:
                        param.hour = v;
                        break;
                    case 2:
                        param.dayOfMonth = v;
                        break;
                    case 3:
                        param.month = v;
                        break;
                    case 4:
                        // The weekday field is a comma list of indices 0 to 6; for example, "1,5"
                        // marks indices 1 and 5. A non-numeric item ends the loop, keeping the
                        // items set before it, and "*" leaves all seven false.
                        boolean[] weekdays = new boolean[7];
                        Arrays.fill(weekdays, false);
                        try {
                            String[] items = parts[i].split(",");
                            if (items != null) {
                                for (int j = 0; j < items.length; j++) {
                                    weekdays[Integer.valueOf(items[j].trim())] = true;
                                }
                            }
                        } catch (NumberFormatException e) {
                        }
                        param.weekdays = weekdays;
                        break;
                }
            }
        }
        return param;
    }

    public static String format(CorntabUtils.CorntabParam param) {
        StringBuffer sb = new StringBuffer();
        sb.append(param.minute + " ");
        sb.append(param.hour + " ");
        // If either date field is -1, both are written as "*", so a half-set date is written as a
        // weekly pattern.
        if (param.dayOfMonth == -1 || param.month == -1) {
            sb.append("* ");
            sb.append("* ");
        } else {
            sb.append(param.dayOfMonth + " ");
            sb.append(param.month + " ");
        }
        // The weekday list is written only for the weekly form. Minute 30, hour 7 and weekdays
        // {1,5} give "30 7 * * 1,5", while day 14 and month 3 give "30 7 14 3 *". With no weekday
        // set, the last field is empty.
        if (param.dayOfMonth == -1 || param.month == -1) {
            boolean find = false;
            for (int i = 0; i < 7; i++) {
                if (param.weekdays[i]) {
                    if (find) {
                        sb.append(",");
                    }
                    sb.append(i);
                    find = true;
                }
            }
        } else {
            sb.append("*");
        }
        return sb.toString();
    }

    /**
     * A weekly repeat only takes the new time. A fixed date becomes today if hour:minute has not
     * passed yet, counting the current minute as not passed, and tomorrow otherwise; for example,
     * at 22:10 a request for 08:00 picks tomorrow.
     */
    public static void scheduleAt(int hour, int minute, CorntabUtils.CorntabParam param) {
        Calendar c = Calendar.getInstance();
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);
        if (param.dayOfMonth == -1) {
            param.hour = hour;
            param.minute = minute;
        } else {
            if (hour < nowHour || (hour == nowHour && minute < nowMinute)) {
                // Adding 24 hours in milliseconds lets Calendar roll over the month and year, for
                // example from the 31st to the 1st of the next month.
                c.setTimeInMillis(c.getTimeInMillis() + 24 * 3600 * 1000L);
            }
            int day = c.get(Calendar.DAY_OF_MONTH);
            int month = c.get(Calendar.MONTH) + 1;
            param.dayOfMonth = day;
            param.month = month;
            param.hour = hour;
            param.minute = minute;
        }
    }

    /**
     * Compares month, then day, hour and minute in that order, and returns true at the first field
     * that is already past. A weekly repeat is never due. For a 3/14 07:30 schedule, 07:30 on 3/14
     * is due and 07:29 is not.
     */
    public static boolean isDue(CorntabUtils.CorntabParam param) {
        if (param.dayOfMonth != -1) {
            Calendar c = Calendar.getInstance();
            int nowHour = c.get(Calendar.HOUR_OF_DAY);
            int nowMinute = c.get(Calendar.MINUTE);
            int day = c.get(Calendar.DAY_OF_MONTH);
            int month = c.get(Calendar.MONTH) + 1;

            if (month > param.month) {
                return true;
            } else if (month == param.month) {
                if (day > param.dayOfMonth) {
                    return true;
                } else if (day == param.dayOfMonth) {
                    if (nowHour > param.hour) {
                        return true;
                    } else if (nowHour == param.hour) {
                        return nowMinute >= param.minute;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Mutable schedule fields. A value of -1 in dayOfMonth or month means "any", and weekdays[i]
     * marks weekday index i.
     */
    public static class CorntabParam {

        public int minute;
        public int hour;
        public int dayOfMonth;
        public int month;
        public boolean[] weekdays = new boolean[7];

        /**
         * Starts from the current date and time, month 1-based, with no weekday selected.
         */
        public CorntabParam() {
            Calendar c = Calendar.getInstance();
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
            month = c.get(Calendar.MONTH) + 1;
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);

            Arrays.fill(weekdays, false);
        }

        /**
         * Pads to two digits for display, so 5 gives "05" and 30 gives "30".
         */
        public String getPaddedMinute() {
            if (minute < 10) {
                return "0" + minute;
            } else {
                return "" + minute;
            }
        }
    }
}
