/*
 * Turns millisecond timestamps and second counts into display strings. The relative path goes from
 * formatTimestamp or formatRelativeTime into formatRelativeOrDate, which gives "just now" or a
 * count of hours or minutes under five hours, and the "MM/dd HH:mm" date from five hours on.
 * formatDuration splits a second count into day and hour or hour and minute parts, and the two
 * label methods compare a time with the current calendar year and day. formatTimeAgo counts whole
 * seconds, minutes, hours or days since a time. Methods without a Context argument read strings
 * through the static XMRouterApplication.appContext.
 */
package com.xiaomi.router.common.application;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.ContainerUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.joda.time.Duration;

public class TimeCalculator {

    /**
     * Month, day, hour and minute only, with no year; one instance is shared by every date
     * formatted here.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm");

    /**
     * Pairs a unit length in milliseconds with the string resource naming that unit.
     */
    static class DurationUnit {
        long millis;
        int labelRes;

        DurationUnit(long millis, int labelRes) {
            this.millis = millis;
            this.labelRes = labelRes;
        }
    }

    // A label of 0 means the plain date is shown instead of a relative time.
    private static final DurationUnit[] units = new DurationUnit[] {
            new DurationUnit(TimeUnit.DAYS.toMillis(1), 0),
            new DurationUnit(TimeUnit.HOURS.toMillis(1), R.string.time_hour),
            new DurationUnit(TimeUnit.MINUTES.toMillis(1), R.string.time_minute)
    };

    /**
     * Differences of five hours or more skip the unit search and are shown as a date.
     */
    private static final long maxRelativeMillis = TimeUnit.HOURS.toMillis(5);

    /**
     * Both arguments are in milliseconds; a timestamp after now gives a negative difference.
     */
    public static String formatRelativeTime(long now, long timestamp, boolean[] timestamped) {
        return formatRelativeOrDate(now - timestamp, timestamp, timestamped);
    }

    /**
     * Example: 5,400,000 ms fails the day unit but reaches the hour unit, so 5,400,000 / 3,600,000
     * = 1 hour is returned; 30,000 ms reaches no unit and gives "just now"; 21,600,000 ms (six
     * hours) gives the date of the timestamp. When a slot is given, the boolean array reports in
     * slot 0 whether "just now" was returned.
     */
    public static String formatRelativeOrDate(long diff, long timestamp, boolean[] timestamped) {
        // A negative difference is treated as zero, so it falls through to "just now".
        if (diff < 0) {
            diff = 0;
        }

        boolean showTimestamp = false;
        if (diff >= maxRelativeMillis) {
            showTimestamp = true;
        }
        int lastUnit = -1;
        if (!showTimestamp) {
            // Units run from largest to smallest, so the break keeps the largest unit the
            // difference reaches.
            for (int i = 0; i < units.length; i++) {
                if (diff >= units[i].millis) {
                    lastUnit = i;
                    break;
                }
            }
        }

        // Also takes the date branch when the chosen unit has label 0.
        if (showTimestamp || (lastUnit != -1 && units[lastUnit].labelRes == 0)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            // The flag array is optional; it is written only when it is non-null and has a slot.
            if (timestamped != null && timestamped.length > 0) {
                timestamped[0] = false;
            }
            return dateFormat.format(calendar.getTime());
        } else {
            if (lastUnit == -1) {
                if (timestamped != null && timestamped.length > 0) {
                    timestamped[0] = true;
                }
                return XMRouterApplication.appContext.getString(R.string.common_time_just_now);
            } else {
                if (timestamped != null && timestamped.length > 0) {
                    timestamped[0] = false;
                }
                // Integer division truncates, so 119 minutes is reported as 1 hour.
                return String.format(
                        "%d %s", diff / units[lastUnit].millis,
                        XMRouterApplication.appContext.getString(units[lastUnit].labelRes));
            }
        }
    }

    /**
     * The argument is in seconds and is converted to milliseconds against the current time.
     */
    public static String formatTimestamp(long timestamp) {
        return formatRelativeTime(System.currentTimeMillis(),
                TimeUnit.SECONDS.toMillis(timestamp), null);
    }

    /**
     * Whole days and then whole hours are subtracted before minutes are read. Example: 90,061 s
     * gives 1 day, 1 hour, 1 minute and 1 s, shown as days and hours only; 3,700 s gives 1 hour
     * and 1 minute. Leftover seconds are dropped.
     */
    public static String formatDuration(long seconds) {
        Duration duration = new Duration(TimeUnit.SECONDS.toMillis(seconds));
        long days = duration.getStandardDays();
        duration = duration.minus(TimeUnit.DAYS.toMillis(days));
        long hours = duration.getStandardHours();
        duration = duration.minus(TimeUnit.HOURS.toMillis(hours));
        long minutes = duration.getStandardMinutes();
        Context appContext = XMRouterApplication.appContext;
        if (days > 0) {
            return String.format("%d %s %d %s",
                    days, appContext.getString(R.string.common_day),
                    hours, appContext.getString(R.string.common_hour));
        } else {
            return String.format("%d %s %d %s",
                    hours, appContext.getString(R.string.common_hour),
                    minutes, appContext.getString(R.string.common_minute));
        }
    }

    public static String formatDateLabel(Context context, long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        // The current year and day of year are read first, because the same calendar is then set
        // to the target time.
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentYear = calendar.get(Calendar.YEAR);
        int currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(timeMillis);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so 1 is added for display.
        int month = calendar.get(Calendar.MONTH) + 1;
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        if (year != currentYear) {
            return context.getString(R.string.common_time_format_date, year, month, dayOfMonth);
        } else if (dayOfYear == currentDayOfYear) {
            return context.getString(R.string.common_time_today);
        } else if (dayOfYear == currentDayOfYear - 1) {
            return context.getString(R.string.common_time_yesterday);
        } else {
            return context.getString(R.string.common_time_format_short_date, month, dayOfMonth);
        }
    }

    /**
     * Uses the same year, today and yesterday checks as formatDateLabel and adds the hour (0 to
     * 23) and minute to each label.
     */
    public static String formatDateTimeLabel(Context context, long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentYear = calendar.get(Calendar.YEAR);
        int currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(timeMillis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (year != currentYear) {
            return context.getString(R.string.common_time_format_date_time,
                    year, month, dayOfMonth, hour, minute);
        } else if (dayOfYear == currentDayOfYear) {
            return context.getString(R.string.common_time_format_hr_min, hour, minute);
        } else if (dayOfYear == currentDayOfYear - 1) {
            return context.getString(R.string.common_time_format_yesterday_hr_min, hour, minute);
        } else {
            return context.getString(R.string.common_time_format_short_date_time,
                    month, dayOfMonth, hour, minute);
        }
    }

    /**
     * Picks the largest unit whose threshold the elapsed time reaches and truncates: 150,000 ms is
     * under an hour, so it gives 2 minutes.
     */
    public static String formatTimeAgo(Context context, long timestamp) {
        long diff = System.currentTimeMillis() - timestamp;
        if (diff < TimeUnit.MINUTES.toMillis(1)) {
            return context.getString(R.string.common_time_ago_seconds, (int) (diff / 1000));
        } else if (diff < TimeUnit.HOURS.toMillis(1)) {
            return context.getString(R.string.common_time_ago_minutes, (diff / TimeUnit.MINUTES.toMillis(1)));
        } else if (diff < TimeUnit.DAYS.toMillis(1)) {
            return context.getString(R.string.common_time_ago_hours, (diff / TimeUnit.HOURS.toMillis(1)));
        } else {
            return context.getString(R.string.common_time_ago_days, (diff / TimeUnit.DAYS.toMillis(1)));
        }
    }
}
