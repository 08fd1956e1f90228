/*
 * Turns timestamps and durations into short localized display text, mostly taking string and
 * plural resources through the application's static context. formatElapsed and formatTimestamp use
 * the TIME_UNITS table to choose between "just now", a count of minutes or hours, and an "MM/dd
 * HH:mm" date. formatDuration splits seconds into days, hours and minutes. The file-date methods
 * compare calendar year and day of year with the current time, and formatTimeAgo picks a plural
 * resource by elapsed range. The last two methods format a shifted current date and a compact
 * year-month-day string.
 */
package com.xiaomi.router.common.application;

import android.content.Context;
import android.content.res.Resources;

import com.xiaomi.router.R;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.Duration;

public class TimeFormatter {
    /**
     * Marks a unit that has no relative label; when such a unit is selected, formatTimestamp
     * prints a date instead.
     */
    private static final int NO_RESOURCE = 0;

    private static final SimpleDateFormat SHORT_DATE_FORMAT = new SimpleDateFormat("MM/dd HH:mm");
    /**
     * Ordered largest first, so the first entry not longer than delta is the coarsest unit that
     * fits.
     */
    private static final TimeUnitEntry[] TIME_UNITS = new TimeUnitEntry[]{
            new TimeUnitEntry(TimeUnit.DAYS.toMillis(1), NO_RESOURCE),
            new TimeUnitEntry(TimeUnit.HOURS.toMillis(1), R.string.common_hours_ago),
            new TimeUnitEntry(TimeUnit.MINUTES.toMillis(1), R.string.common_mins_ago)
    };
    private static final long RECENT_THRESHOLD_MILLIS = TimeUnit.HOURS.toMillis(5);

    public static String formatElapsed(long now, long then, boolean[] outShortDate) {
        long elapsed = now - then;

        return formatTimestamp(elapsed, then, outShortDate);
    }

    /**
     * Clamps a negative delta to 0 and prints the date of then once delta reaches five hours.
     * Below that it uses the largest fitting unit: 9,000,000 ms (2.5 h) gives "2 " plus the
     * hours-ago label, and under a minute gives just-now. If outShortDate has an element, index 0
     * is set true only for just-now and false otherwise.
     */
    public static String formatTimestamp(long delta, long then, boolean[] outShortDate) {
        String result;
        int index = -1;

        // A then later than now is treated as just now.
        if (delta < 0) {
            delta = 0;
        }

        // True when delta is at least five hours; the unit loop is then skipped and the date is
        // printed.
        boolean isRecent = delta >= RECENT_THRESHOLD_MILLIS;

        if (!isRecent) {
            for (int i = 0; i < TIME_UNITS.length; ++i) {
                if (delta >= TIME_UNITS[i].millis) {
                    index = i;
                    break;
                }
            }
        }

        if (isRecent || (index != -1 && TIME_UNITS[index].resId == NO_RESOURCE)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(then);
            if (outShortDate != null && outShortDate.length > 0) {
                outShortDate[0] = false;
            }
            result = SHORT_DATE_FORMAT.format(calendar.getTime());
        } else {
            if (index == -1) {
                if (outShortDate != null && outShortDate.length > 0) {
                    outShortDate[0] = true;
                }

                result = XMRouterApplication.sContext
                        .getString(R.string.common_just_now);
            } else {
                if (outShortDate != null && outShortDate.length > 0) {
                    outShortDate[0] = false;
                }

                // Integer division truncates: 119 minutes gives "1" with the hours label.
                result = String.format("%d %s",
                        delta / TIME_UNITS[index].millis,
                        XMRouterApplication.sContext
                                .getString(TIME_UNITS[index].resId));
            }
        }

        return result;
    }

    public static String formatTimestampFromSeconds(long timestampInSeconds) {
        long now = System.currentTimeMillis();
        // Input is in seconds; no flag array is passed, so the short-date indicator is discarded.
        long then = TimeUnit.SECONDS.toMillis(timestampInSeconds);

        return formatElapsed(now, then, null);
    }

    /**
     * Drops seconds and shows two parts: days and hours from one day up, otherwise hours and
     * minutes. E.g. 90,061 s is 1 d 1 h 1 min 1 s and prints "1 <day> 1 <hours>"; 3,725 s prints
     * "1 <hours> 2 <minutes>".
     */
    public static String formatDuration(long durationInSeconds) {
        Duration duration = new Duration(TimeUnit.SECONDS.toMillis
                (durationInSeconds));
        long days = duration.getStandardDays();
        // Subtracting whole days first keeps hours in 0–23, and subtracting hours keeps minutes in
        // 0–59.
        duration = duration.minus(
                TimeUnit.DAYS.toMillis(days));
        long hours = duration.getStandardHours();
        duration = duration.minus(
                TimeUnit.HOURS.toMillis(hours));
        long minutes = duration.getStandardMinutes();

        Context context = XMRouterApplication.sContext;
        String formattedString = (days > 0) ?
                String.format("%d %s %d %s", days, context.getString(R.string.common_day),
                        hours, context.getString(R.string.common_hours)) :
                String.format("%d %s %d %s", hours, context.getString(R.string
                                .common_hours),
                        minutes, context.getString(R.string.common_minutes));
        return formattedString;
    }


    /**
     * 格式化传入的时间所代表的日期
     * 具体规则为：
     * 1. 如果不是今年的，则以非缩写方式显示，如：2013年12月6日
     * 2. 否则，以缩写方式显示，类似于：
     * 12月6日
     * 今天
     * 昨天
     *
     * @param context    上下文环境
     * @param timeMillis 时间的毫秒形式
     * @return 人类可读的文件日期
     */

    public static String formatFileDate(Context context, long timeMillis) {
        // Today and yesterday are detected by day of year within the same year only. A time on a
        // year's last day, viewed on the next year's first day, therefore gets the full format.
        // Other days of the current year, future ones included, use the short month-day format.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System
                .currentTimeMillis());
        int ny = calendar.get(Calendar.YEAR);
        int nd = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTimeInMillis(timeMillis);
        int y = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence + 1 for display.
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_YEAR);
        int md = calendar.get(Calendar.DAY_OF_MONTH);

        if (y != ny) {
            return context.getString(R.string.file_date_full_format, y, m, md);
        } else {
            if (d == nd) {
                return context.getString(R.string.file_date_today_format);
            } else if (d == nd - 1) {
                return context.getString(R.string.file_date_yestoday_format);
            } else {
                return context.getString(R.string.file_date_short_format, m, md);
            }
        }
    }

    public static String formatFileDateTime(Context context, long timeMillis) {
        // Same rules as formatFileDate, with the 24-hour hour and the minute added to every
        // format.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System
                .currentTimeMillis());
        int ny = calendar.get(Calendar.YEAR);
        int nd = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTimeInMillis(timeMillis);
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_YEAR);
        int md = calendar.get(Calendar.DAY_OF_MONTH);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        if (y != ny) {
            return context.getString(R.string.file_date_full_format_with_detail, y, m, md, h, min);
        } else {
            if (d == nd) {
                return context.getString(R.string.file_date_today_format_with_detail, h, min);
            } else if (d == nd - 1) {
                return context.getString(R.string.file_date_yestoday_format_with_detail, h, min);
            } else {
                return context.getString(R.string.file_date_short_format_with_detail, m, md, h, min);
            }
        }
    }

    public static String formatTimeAgo(Context context, long timeMillis) {
        String result;
        long deltaTimeMillis = System.currentTimeMillis() - timeMillis;

        // Thresholds are one minute, one hour and one day, and each count is truncated, so 150,000
        // ms gives 2 minutes. A future timeMillis makes the delta negative and lands here with a
        // zero or negative seconds count.
        if (deltaTimeMillis < 60000L) {
            int seconds = (int) (deltaTimeMillis / 1000L);
            result = context.getResources().
                    getQuantityString(R.plurals.common_time_seconds_ago, seconds, seconds);
        } else if (deltaTimeMillis < 3600000L) {
            Resources resources = context.getResources();
            long minutes = deltaTimeMillis / 60000L;
            result = resources.
                    getQuantityString(R.plurals.common_time_minutes_ago, (int) minutes, minutes);
        } else if (deltaTimeMillis < 86400000L) {
            Resources resources = context.getResources();
            long hours = deltaTimeMillis / 3600000L;
            result = resources.
                    getQuantityString(R.plurals.common_time_hours_ago, (int) hours, hours);
        } else {
            Resources resources = context.getResources();
            long days = deltaTimeMillis / 86400000L;
            result = resources.
                    getQuantityString(R.plurals.common_time_days_ago, (int) days, days);
        }

        return result;
    }

    public static String formatDateOffset(String pattern, int day) {
        // Shifts the current date and time by day days (a negative value goes back) and formats
        // the result with pattern under Locale.CHINA.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, day);
        return sdf.format(c.getTime());
    }

    public static String formatCompactDate(String pattern, String timeString) {
        String result;

        try {
            // The argument named pattern is the input date, parsed as yyyyMMdd and reprinted as
            // month and day with 月 and 日; timeString, if not null, is appended after a space.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
            java.util.Date date = sdf1.parse(pattern);
            SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日");

            if (timeString != null) {
                result = sdf2.format(date).concat(" ").concat(timeString);
            } else {
                result = sdf2.format(date);
            }
        } catch (ParseException e) {
            // On a parse failure the input is returned unchanged, still with timeString appended.
            RouterLog.error(e);
            if (timeString != null) {
                result = pattern.concat(" ").concat(timeString);
            } else {
                result = pattern;
            }
        }

        return result;
    }

    static class TimeUnitEntry {
        /**
         * Length of the unit in milliseconds; resId holds its label or NO_RESOURCE.
         */
        long millis;
        int resId;

        TimeUnitEntry(long millis, int resId) {
            this.millis = millis;
            this.resId = resId;
        }
    }
}
