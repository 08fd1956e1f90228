/*
 * Turns byte or bit counts and rates into short text such as 1.5 KB, choosing the largest
 * power-of-1024 unit the value reaches. Each public format helper passes a fixed unit table to
 * format, which can also fill a FormatDetail with the number and unit it chose.
 */
package com.xiaomi.router.common.util;

public class ByteUnitFormatter {

    public static final Unit[] BITS_PER_SECOND_UNITS = {
            new Unit(1024 * 1024 * 1024, "Gbps"), new Unit(1024 * 1024, "Mbps"), new Unit(1024, "Kbps")
    };

    public static final Unit[] BYTES_PER_SECOND_UNITS = {
            new Unit(1024 * 1024 * 1024, "GB/s"), new Unit(1024 * 1024, "MB/s"), new Unit(1024, "KB/s")
    };

    public static final Unit[] BYTE_UNITS = {
            new Unit(1024 * 1024 * 1024, "GB"), new Unit(1024 * 1024, "MB"), new Unit(1024, "KB"),
    };

    public static final Unit[] BIT_UNITS = {
            new Unit(1024 * 1024 * 1024, "Gb"), new Unit(1024 * 1024, "Mb"), new Unit(1024, "Kb"),
    };

    /**
     * Only set at its declaration, so the toUnit methods divide by the first BYTE_UNITS entry,
     * 1024^3 bytes.
     */
    private static int unitIndex = 0;


    public static String formatValue(float f, String unit) {
        return String.format("%.1f %s", f, unit);
    }

    public static String formatBits(long bytes, FormatDetail detailInfo) {
        return format(bytes, BIT_UNITS, detailInfo, false);
    }

    public static String formatWithUnits(long bytesPerSecond, Unit[] supportedUnits, FormatDetail detailInfo) {
        return format(bytesPerSecond, supportedUnits, detailInfo, false);
    }

    /**
     * Tables are ordered largest first, and the first unit not above the value wins, with the
     * smallest unit as fallback: with BYTE_UNITS, 1536 picks KB and 512 falls back to KB.
     */
    public static String format(long bytesPerSecond, Unit[] supportedUnits, FormatDetail detailInfo, boolean isTight) {
        Unit outputUnit = supportedUnits[supportedUnits.length - 1];
        for (int i = 0; i < supportedUnits.length; i++) {
            if (bytesPerSecond >= supportedUnits[i].quantity) {
                outputUnit = supportedUnits[i];
                break;
            }
        }
        String unit = outputUnit.symbol;
        if (detailInfo != null) {
            detailInfo.unit = unit;
        }

        boolean isExactEno;
        // Whole multiples print with no decimals: 2048 gives isr 2 and exactly 2 KB; 1536 gives
        // isr 1, which is not exact, so it prints as 1.5 KB.
        long isr = bytesPerSecond / outputUnit.quantity;
        isExactEno = (bytesPerSecond == outputUnit.quantity * isr);
        if (isExactEno) {
            if (detailInfo != null) {
                detailInfo.value = isr;
                detailInfo.valueText = String.valueOf(isr);
            }
            return String.format("%d%s%s", isr, isTight ? "" : " ", unit);
        } else {
            float v = (float) bytesPerSecond / outputUnit.quantity;
            if (detailInfo != null) {
                detailInfo.value = v;
                detailInfo.valueText = String.valueOf(v);
            }
            // Values below one unit keep two decimals, so 512 bytes print as 0.50 KB; isTight
            // drops the space, giving 0.50KB.
            return String.format(v < 1.0f ? "%.2f%s%s" : "%.1f%s%s", v, isTight ? "" : " ", unit);
        }
    }

    public static float toUnitFloat(long bytes) {
        // For example, 3 × 1024^3 bytes gives 3.0; the long form below truncates, so anything
        // under 1024^3 gives 0.
        return (float) bytes / BYTE_UNITS[unitIndex].quantity;
    }

    public static long toUnitLong(long bytes) {
        return bytes / BYTE_UNITS[unitIndex].quantity;
    }

    public static String formatBytes(long bytes) {
        return formatWithUnits(bytes, BYTE_UNITS, null);
    }

    public static String formatBytes(long bytes, FormatDetail detailInfo) {
        return formatWithUnits(bytes, BYTE_UNITS, detailInfo);
    }

    public static String formatBytes(long bytes, boolean isTight) {
        return format(bytes, BYTE_UNITS, null, isTight);
    }

    public static String formatSpeed(long bytesPerSecond) {
        return formatWithUnits(bytesPerSecond, BYTES_PER_SECOND_UNITS, null);
    }

    public static String formatSpeed(long bytesPerSecond, FormatDetail detailInfo) {
        return formatWithUnits(bytesPerSecond, BYTES_PER_SECOND_UNITS, detailInfo);
    }

    public static String formatSpeed(long bytesPerSecond, boolean isTight) {
        return format(bytesPerSecond, BYTES_PER_SECOND_UNITS, null, isTight);
    }

    /**
     * quantity is how many base units make one of this unit, and symbol is the text appended after
     * the number.
     */
    public static final class Unit {
        public Unit(int quantity, String unit) {
            this.quantity = quantity;
            this.symbol = unit;
        }

        int quantity;
        String symbol;
    }

    public static class FormatDetail {
        public float value;
        public String valueText;
        public String unit;
    }
}
