/*
 * Time helpers for formatting dates and durations, reading a network clock from an HTTP Date
 * header, finding local day boundaries and comparing elapsed times. formatDate and
 * formatMinutesSeconds build their output in one static StringBuilder that each formatter clears
 * first, so these methods must not run at the same time on different threads. fetchNetworkTime
 * also records its result in lastNetworkTime for later readers.
 */
package com.xiaomi.router.common.util;

import android.text.TextUtils;

import com.xiaomi.router.common.log.MyLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.TimeZone;

public class TimeUtils {

    public static final long MILLIS_PER_HOUR = 3600000;
    public static final long MILLIS_PER_DAY = 86400000;
    public static final int SECONDS_PER_DAY = 86400;

    private static final StringBuilder sharedBuilder = new StringBuilder();

    public static String formatDate(long timeMillis) {
        sharedBuilder.delete(0, sharedBuilder.length());

        StringBuilder dateSb = sharedBuilder;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);

        // Calendar months start at 0, hence the +1. Fields are not zero-padded, so the seventh day
        // of the third month ends in "-3-7", in the default time zone.
        return dateSb.append(c.get(Calendar.YEAR) + "-").append((c.get(Calendar.MONTH) + 1) + "-").append(c.get(Calendar.DAY_OF_MONTH)).toString();
    }

    public static String formatHoursMinutesSeconds(long timeMillis) {
        sharedBuilder.delete(0, sharedBuilder.length());

        // 3,725,000 ms gives 3725 s, which is 1 h, 2 min and 5 s, formatted as "01:02:05". Hours
        // above 99 print with all their digits.
        final long seconds = timeMillis / 1000;
        final int hours = (int) (seconds / 3600);
        final int minutes = (int) ((seconds % 3600) / 60);
        final int secs = (int) seconds % 60;

        StringBuilder sb = new StringBuilder();

        if (hours < 10) {
            sb.append('0');
        }
        sb.append(hours);
        sb.append(':');

        if (minutes < 10) {
            sb.append('0');
        }
        sb.append(minutes);
        sb.append(':');

        if (secs < 10) {
            sb.append('0');
        }
        sb.append(secs);
        return sb.toString();
    }

    /**
     * 格式化毫秒为分钟:秒
     */
    public static String formatMinutesSeconds(long milliseconds) {
        sharedBuilder.delete(0, sharedBuilder.length());

        // Durations of an hour or more show as "00:00" rather than as minutes. Below that, 125,000
        // ms gives "02:05".
        if (milliseconds >= MILLIS_PER_HOUR) {
            return "00:00";
        }

        final int totalSeconds = (int) (milliseconds / 1000);
        final int minutes = (totalSeconds % 3600) / 60;
        final int seconds = totalSeconds % 60;

        if (minutes < 10) {
            sharedBuilder.append('0');
        }
        sharedBuilder.append(minutes);
        sharedBuilder.append(':');

        if (seconds < 10) {
            sharedBuilder.append('0');
        }
        sharedBuilder.append(seconds);

        return sharedBuilder.toString();

    }

    /**
     * Holds the result of the latest fetchNetworkTime call, which is 0 when that call failed or
     * had no URI.
     */
    public static long lastNetworkTime;

    /*** 获取网络时间*/
    public static long fetchNetworkTime(String uri) {
        long time = 0;
        try {
            if (!TextUtils.isEmpty(uri)) {
                URL url = new URL(uri);// 取得资源对象
                URLConnection uc = url.openConnection();// 生成连接对象
                uc.connect();// 发出连接
                // getDate returns the response's Date header in milliseconds since the epoch, or 0
                // when the header is absent. Any exception from connecting, including the one
                // Android throws for network use on the main thread, is caught below and leaves 0.
                time = uc.getDate();// 取得网站日期时间
                if (uc instanceof HttpURLConnection) {
                    ((HttpURLConnection) uc).disconnect();
                }
            }
        } catch (Exception e) { // 抓异常
            MyLog.error("getNetworkTime error : " + e.getMessage());
        }
        lastNetworkTime = time;
        return time;
    }

    public static Long getEndOfDayMillis() {
        Calendar date = Calendar.getInstance();
        date.set(Calendar.HOUR_OF_DAY, 23);
        date.set(Calendar.MINUTE, 59);
        date.set(Calendar.SECOND, 59);
        date.set(Calendar.MILLISECOND, 999);
        return date.getTime().getTime();
    }

    public static Long getStartOfDayMillis() {
        Calendar date = Calendar.getInstance();
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        return date.getTime().getTime();
    }

    public static boolean isDiffOverHours(final long ms1, final long ms2, double nHour) {
        // Compares the fractional hour count: a 90-minute gap is 1.5 hours, which exceeds an nHour
        // of 1.
        return nHour < Math.abs((ms1 - ms2) / (double)MILLIS_PER_HOUR);
    }

    /**
     * 判断两个日期是否超过了N小时
     * 取结果的整数部分来比较，比如有两个时间1点59和2点00，那么他的差额永远是一分钟
     */
    public static boolean isDiffOverWholeHours(final long ms1, final long ms2, int nHour) {
        // Long division truncates before the comparison, so 119 minutes count as 1 hour. Only a
        // gap of 2 full hours exceeds an nHour of 1.
        return nHour < Math.abs((ms1 - ms2) / MILLIS_PER_HOUR);
    }

    /**
     * 判断两个日期是否超过了N分钟，取整数部分比较
     */
    public static boolean isDiffOverMinutes(final long ms1, final long ms2, int nMinute) {
        // MILLIS_PER_HOUR / 60 is 60,000 ms, so a gap of 5 min 59 s truncates to 5 and does not
        // exceed an nMinute of 5.
        return nMinute < Math.abs((ms1 - ms2) / (MILLIS_PER_HOUR / 60));
    }

    public static boolean isSameDay(final long ms1, final long ms2) {
        final long diff = ms1 - ms2;
        // Timestamps a full day or more apart cannot share a calendar day, so only closer pairs
        // reach the zone-adjusted comparison.
        if (diff < MILLIS_PER_DAY && diff > -MILLIS_PER_DAY) {
            return getDayIndex(ms1) == getDayIndex(ms2);
        } else {
            return false;
        }
    }

    private static long getDayIndex(long timeMillis) {
        final TimeZone tz = TimeZone.getDefault();
        // Shifts UTC milliseconds by the default zone's offset at that instant, including daylight
        // saving, then counts whole days. In UTC+8, for example, the offset added is 28,800,000
        // ms.
        return (timeMillis + tz.getOffset(timeMillis)) / MILLIS_PER_DAY;
    }


}
