/*
 * Formats byte, bit and rate counts as text in binary, 1024-based units. Each unit table lists its
 * units from largest to smallest. formatWithUnits walks one table to pick the unit, divides by its
 * factor and returns the text, and can also fill a DetailInfo with the unit, number and text. The
 * other format methods only choose the table and the defaults.
 */
package com.xiaomi.router.common.util;

public class UnitConverter {
    /**
     * Each unit table must stay ordered with the largest factor first, because formatWithUnits
     * picks the first factor the value reaches.
     */
    public static final QuantityUnit[] bitRateUnits = {
        new QuantityUnit(1024 * 1024 * 1024, "Gbps"), // 1 Gbps = 1024 Mbps
        new QuantityUnit(1024 * 1024, "Mbps"), // 1 Mbps = 1024 Kbps
        new QuantityUnit(1024, "Kbps") // 1 Kbps = 1024 bps
    };

    public static final QuantityUnit[] byteRateUnits = {
        new QuantityUnit(1024 * 1024 * 1024, "GB/s"), // 1 GB/s = 1024 MB/s
        new QuantityUnit(1024 * 1024, "MB/s"), // 1 MB/s = 1024 KB/s
        new QuantityUnit(1024, "KB/s") // 1 KB/s = 1024 bytes/s
    };

    public static final QuantityUnit[] byteUnits = {
        new QuantityUnit(1024 * 1024 * 1024, "GB"), // 1GB = 1024 MB
        new QuantityUnit(1024 * 1024, "MB"), // 1MB = 1024KB
        new QuantityUnit(1024, "KB") // 1KB = 1024 bytes
    };

    public static final QuantityUnit[] bitUnits = {
        new QuantityUnit(1024 * 1024 * 1024, "Gb"), // 1Gb = 1024 Mb
        new QuantityUnit(1024 * 1024, "Mb"), // 1Mb = 1024Kb
        new QuantityUnit(1024, "Kb") // 1Kb = 1024 bits
    };
    /**
     * Index into byteUnits; at 0, toCurrentUnit always converts to GB.
     */
    private static int defaultUnitIndex = 0;

    public static String formatBytes(long bytes, DetailInfo detail) {
        return formatWithUnits(bytes, byteUnits, detail);
    }

    public static String formatBytes(long bytes) {
        return formatWithUnits(bytes, byteUnits, null);
    }

    public static String formatBits(long bits, DetailInfo detail) {
        return formatWithUnits(bits, bitUnits, detail, false);
    }

    public static String formatByteRate(long bytesRate) {
        return formatWithUnits(bytesRate, byteRateUnits, null);
    }

    public static String formatByteRate(long bytesRate, boolean compact) {
        return formatWithUnits(bytesRate, byteRateUnits, null, compact);
    }

    public static String formatByteRate(long bytesRate, DetailInfo detail) {
        return formatWithUnits(bytesRate, byteRateUnits, detail);
    }

    public static String formatWithUnits(long value, QuantityUnit[] units, DetailInfo detail) {
        return formatWithUnits(value, units, detail, false);
    }

    public static String formatWithUnits(long value, QuantityUnit[] units, DetailInfo detail, boolean compact) {
        // Values below every factor, including zero and negatives, fall back to the last and
        // smallest unit, so 512 bytes becomes 0.5 KB.
        int unitIndex = units.length - 1;

        for (int i = 0; i < units.length; i++) {
            if (value >= units[i].factor) {
                unitIndex = i;
                break;
            }
        }

        String unit = units[unitIndex].symbol;
        if (detail != null) {
            detail.unit = unit;
        }

        int factor = units[unitIndex].factor;

        String ret;
        // whole multiples are printed without decimals
        if (value == (value / factor) * factor) {
            long number = value / factor;
            if (detail != null) {
                detail.value = number;
                detail.text = String.valueOf(number);
            }

            ret = String.format("%d%s%s", number, compact ? "" : " ", unit);
        } else {
            float inc= (float)value / factor;
            if (detail != null) {
                detail.value = inc;
                detail.text = String.valueOf(inc);
            }

            String fmt = inc < 1 ? "%.2f%s%s" : "%.1f%s%s";
            ret = String.format(fmt, inc, compact ? "" : " ", unit);
        }
        return ret;
    }

    /**
     * 1073741824 bytes gives 1.0 at index 0.
     */
    public static float toCurrentUnit(long bytes) {
        return (float) bytes / byteUnits[defaultUnitIndex].factor;
    }

    public static final class QuantityUnit {
        int factor; // size of one unit in base units
        String symbol;

        public QuantityUnit(int factor, String symbol) {
            this.factor = factor;
            this.symbol = symbol;
        }
    }

    /**
     * Output record filled by formatWithUnits; text is String.valueOf of the number, such as "1.5"
     * or "2".
     */
    public static class DetailInfo {
        public String unit;
        public float value;
        public String text;
    }
}
