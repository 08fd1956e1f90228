/*
 * Formats byte counts and transfer speeds with 1024-based units and at most one decimal, left-pads
 * strings, parses dates, and spells out durations with unit words taken from string resources. The
 * size aliases all forward to formatBytes, and formatByteSpeed forwards to formatSpeed. parseDate
 * reuses one SimpleDateFormat subclass shared across calls, and that reuse is why it is
 * synchronized.
 */
package com.xiaomi.router.common.util;

import android.content.Context;
import android.util.Pair;

import com.xiaomi.router.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StringFormatUtils {

    /**
     * One instance is created lazily and repatterned per call; it is only touched inside the
     * synchronized parseDate.
     */
    private static SimpleDateFormatWrapper dateFormat;

    /**
     * 格式化文件的大小如 xx MB, Gb, Kb
     *
     * @param fileSize
     */
    public static String formatBytes(long fileSize) {
        // Values under 1024 are printed raw, e.g. 1023 gives "1023B"; above that "####.#" drops a
        // trailing .0, so 2048 gives "2KB" and 1536 gives "1.5KB". Negative input always takes the
        // raw branch.
        String fileSizeStr = null;
        float result = fileSize;
        String suffix = "B";
        if (result < 1024) {
            fileSizeStr = fileSize + suffix;
            return fileSizeStr;
        }
        //KB
        result = (result / 1024);
        suffix = "KB";
        if (result < 1024) {
            return new DecimalFormat("####.#").format(result) + suffix;
        }

        //MB
        result = (result / 1024);
        suffix = "MB";
        if (result < 1024) {
            return new DecimalFormat("####.#").format(result) + suffix;
        }

        //GB
        result = (result / 1024);
        // GB is the largest unit, so 2 TB prints as "2048GB".
        suffix = "GB";
        return new DecimalFormat("####.#").format(result) + suffix;
    }

    /** Same as {@link #formatBytes(long)}. */
    public static String formatSize(long size) {
        return formatBytes(size);
    }

    public static String formatFileSize(long size) {
        return formatBytes(size);
    }

    public static String formatByteSize(long size) {
        return formatBytes(size);
    }

    /** Same as {@link #formatSpeed(long)}. */
    public static String formatByteSpeed(long bytesPerSecond) {
        return formatSpeed(bytesPerSecond);
    }

    /**
     * 格式化文件速度如 xx MB/S, GB/S, KB/S
     *
     * @param writePerSecond 文件写入字节每秒
     */
    public static String formatSpeed(long writePerSecond) {
        String fileSizeStr = null;
        float result = writePerSecond;
        String suffix = "B/S";
        if (result < 1024) {
            fileSizeStr = writePerSecond + suffix;
            return fileSizeStr;
        }
        //KB
        result = (result / 1024);
        suffix = "KB/S";
        if (result < 1024) {
            return new DecimalFormat("####.#").format(result) + suffix;
        }

        //MB
        result = (result / 1024);
        suffix = "MB/S";
        if (result < 1024) {
            return new DecimalFormat("####.#").format(result) + suffix;
        }

        //GB
        result = (result / 1024);
        suffix = "GB/S";
        return new DecimalFormat("####.#").format(result) + suffix;
    }

    /**
     * 和 formatSpeed一致, 区别是返回值数组为数字和单位两段
     * @param writePerSecond
     * @return 大小和单位两段
     */
    public static String[] formatSpeedParts(long writePerSecond) {
        // Unlike formatSpeed the byte case also goes through DecimalFormat; for example 1536 gives
        // {"1.5", "KB/S"} and 512 gives {"512", "B/S"}.
        float result = writePerSecond;
        String suffix = "B/S";
        if (result < 1024) {
            return new String[]{new DecimalFormat("####.#").format(result), suffix};
        }
        //KB
        result = (result / 1024);
        suffix = "KB/S";
        if (result < 1024) {
            return new String[]{new DecimalFormat("####.#").format(result), suffix};
        }

        //MB
        result = (result / 1024);
        suffix = "MB/S";
        if (result < 1024) {
            return new String[]{new DecimalFormat("####.#").format(result), suffix};
        }

        //GB
        result = (result / 1024);
        suffix = "GB/S";
        return new String[]{new DecimalFormat("####.#").format(result), suffix};
    }

    //每缺少一个字符, 在开头补两个空格
    public static String padLeft(String before, int afterCount) {
        String after = before;
        if (before == null || before.length() < afterCount) {
            int beforeCount;
            if (before == null) {
                beforeCount = 0;
            } else {
                beforeCount = before.length();
            }
            // For "7" with afterCount 3 the loop runs twice, giving four leading spaces; longer or
            // equal strings come back unchanged.
            for (int i = 0; i < afterCount - beforeCount; i++) {
                after = "  " + after;
            }
        }
        return after;
    }

    /**
     * Returns null when the text does not match; SimpleDateFormat is not thread-safe, so the
     * shared instance needs this lock.
     */
    public static synchronized Date parseDate(String format, String date) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormatWrapper(format);
        } else {
            dateFormat.applyPattern(format);
        }
        try {
            return dateFormat.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    private static class SimpleDateFormatWrapper extends SimpleDateFormat {

        private String pattern;

        public SimpleDateFormatWrapper(String pattern) {
            super(pattern);
            this.pattern = pattern;
        }

        @Override
        public void applyPattern(String pattern) {
            // Skips re-parsing the pattern when a caller reuses the same format string.
            if (!pattern.equals(this.pattern)) {
                super.applyPattern(pattern);
                this.pattern = pattern;
            }
        }
    }

    public static String formatDuration(Context context, long duration) {
        ArrayList<Pair<Long, String>> dateList = new ArrayList<>();
        // Uses fixed 360-day years and 30-day months, so results are approximate for long spans.
        dateList.add(new Pair<>(360L * 24 * 3600 * 1000, context.getString(R.string.picker_year)));
        dateList.add(new Pair<>(30L * 24 * 3600 * 1000, context.getString(R.string.picker_month)));
        dateList.add(new Pair<>(24L * 3600 * 1000, context.getString(R.string.picker_day)));
        dateList.add(new Pair<>(3600L * 1000, context.getString(R.string.picker_hour)));
        dateList.add(new Pair<>(60L * 1000, context.getString(R.string.picker_minute)));
        dateList.add(new Pair<>(1000L, context.getString(R.string.picker_second)));
        StringBuilder sb = new StringBuilder();
        // Units with a zero count are skipped and the rest are joined with no separator; 90061000
        // ms yields one day, hour, minute and second, and anything under 1000 ms yields an empty
        // string.
        for (Pair<Long, String> pair : dateList) {
            int num = (int) (duration / pair.first);
            if (num > 0) {
                sb.append(num + pair.second);
                duration = duration % pair.first;
            }
        }
        return sb.toString();
    }

}
