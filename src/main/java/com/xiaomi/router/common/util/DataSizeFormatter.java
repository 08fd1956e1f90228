/*
 * Formats byte and bit counts and rates as text, using powers of 1024 and a unit symbol. Each unit
 * table lists its units largest first. formatValue takes the first unit the value reaches and
 * falls back to the last one. An optional FormatResult receives the unit, the raw number and the
 * unformatted text alongside the returned string.
 */
package com.xiaomi.router.common.util;

public class DataSizeFormatter {
    public static final SizeUnit[] BIT_RATE_UNITS = new SizeUnit[]{
            new SizeUnit(1024 * 1024 * 1024, "Gbps"),
            new SizeUnit(1024 * 1024, "Mbps"),
            new SizeUnit(1024, "Kbps")
    };

    public static final SizeUnit[] BYTE_RATE_UNITS = new SizeUnit[]{
            new SizeUnit(1024 * 1024 * 1024, "GB/s"),
            new SizeUnit(1024 * 1024, "MB/s"),
            new SizeUnit(1024, "KB/s")
    };

    public static final SizeUnit[] BYTE_UNITS = new SizeUnit[]{
            new SizeUnit(1024 * 1024 * 1024, "GB"),
            new SizeUnit(1024 * 1024, "MB"),
            new SizeUnit(1024, "KB")
    };

    public static final SizeUnit[] BIT_UNITS = new SizeUnit[]{
            new SizeUnit(1024 * 1024 * 1024, "Gb"),
            new SizeUnit(1024 * 1024, "Mb"),
            new SizeUnit(1024, "Kb")
    };
    /**
     * toUnitFloat uses this to index BYTE_UNITS; at 0 it selects the first entry, the gigabyte
     * unit.
     */
    private static int unitIndex = 0;

    public static String formatBytes(long bytes, FormatResult result) {
        return formatValue(bytes, BYTE_UNITS, result);
    }

    public static String formatBytes(long bytes) {
        return formatValue(bytes, BYTE_UNITS, null);
    }

    public static String formatBits(long bits, FormatResult result) {
        return formatValue(bits, BIT_UNITS, result);
    }

    public static String formatByteRate(long bytes) {
        return formatValue(bytes, BYTE_RATE_UNITS, null);
    }

    public static String formatByteRate(long bytes, boolean omitSpace) {
        return formatValue(bytes, BYTE_RATE_UNITS, null, omitSpace);
    }


    public static String formatByteRate(long bytes, FormatResult result) {
        return formatValue(bytes, BYTE_RATE_UNITS, result);
    }

    public static String formatValue(long value, SizeUnit[] units, FormatResult result) {
        return formatValue(value, units, result, false);
    }

    public static String formatValue(long value, SizeUnit[] units, FormatResult result, boolean omitSpace) {
        long base = units[units.length - 1].threshold;

        // Starting from the smallest unit means values below every threshold, including zero and
        // negatives, still get a unit; for example, 512 bytes falls through to KB.
        int usedUnitIndex = units.length - 1;
        for (int i = 0; i < units.length; i++) {
            SizeUnit unit = units[i];
            if (value >= unit.threshold) {
                base = unit.threshold;
                usedUnitIndex = i;
                break;
            }
        }

        String usedUnit = units[usedUnitIndex].symbol;
        if (result != null) {
            result.unit = usedUnit;
        }

        // Exact multiples print as whole numbers: 2048 bytes gives "2 KB" and 0 gives "0 KB".
        if (value == (value / base) * base) {
            long count = value / base;
            if (result != null) {
                result.value = count;
                result.text = String.valueOf(count);
            }
            return String.format("%d%s%s", count, omitSpace ? "" : " ", usedUnit);
        } else {
            float count = value / (float) base;
            if (result != null) {
                result.value = count;
                // The text is the float's full String.valueOf, so 1792 bytes stores "1.75" here
                // while the returned string reads "1.8 KB".
                result.text = String.valueOf(count);
            }
            // Values below one unit keep two decimals, so 512 bytes gives "0.50 KB" while 1536
            // gives "1.5 KB". The decimal separator follows the default locale.
            String fmt = count < 1 ? "%.2f%s%s" : "%.1f%s%s";
            return String.format(fmt, count, omitSpace ? "" : " ", usedUnit);
        }
    }

    public static float toUnitFloat(long value) {
        float unitSize = BYTE_UNITS[unitIndex].threshold;
        // For example, 1610612736 bytes divided by 1073741824 gives 1.5.
        float val = value / unitSize;
        return val;
    }

    public static final class SizeUnit {
        int threshold;
        String symbol;

        public SizeUnit(int threshold, String symbol) {
            this.threshold = threshold;
            this.symbol = symbol;
        }

    }

    public static class FormatResult {
        public String unit;
        public String text;
        public float value;
    }
}
