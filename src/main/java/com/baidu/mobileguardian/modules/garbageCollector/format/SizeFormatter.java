package com.baidu.mobileguardian.modules.garbageCollector.format;

import java.util.Locale;

/**
 * Sizes for display, as a number and its unit: 1536 gives {"1.5", "KB"}.
 */
public class SizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * The number (one decimal from KB up, none below) and the unit.
     */
    public static String[] formatSize(long bytes) {
        double value = Math.max(0, bytes);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        String number = unit == 0 ? String.valueOf((long) value) : String.format(Locale.US, "%.1f", value);
        return new String[]{number, UNITS[unit]};
    }

    /**
     * The same parts as formatSize, for text that joins them.
     */
    public static String[] formatParts(long bytes) {
        return formatSize(bytes);
    }
}
