package com.xiaomi.router.api;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.utils.KeepFields;

import java.util.HashMap;

@KeepFields
public class RouterApi$RouterDiagnosisResult$Disk {
    // Unit suffix to multiplier in KB
    private static final HashMap<Character, Integer> MULTIPLIERS = new HashMap<Character, Integer>() {{
        // G is 1048576 KB and M is 1024 KB, so "1.5G" parses to 1572864.
        put('G', 1 << 20);
        put('M', 1 << 10);
        put('K', 1 << 0);
    }};

    /**
     * 500 MB expressed in KB, which is 512000.
     */
    public static final int THRESHOLD_SPACE_ENOUGH_IN_KB = 500 * 1024;

    public String Used;

    public String Available;

    /**
     * Returns 0 for empty input, an unknown suffix such as "512", or an unparsable number.
     */
    public int parseAvailableKb() {
        if (Available == null || Available.length() == 0) {
            MyLog.e("No available space data");
            return 0;
        }

        MULTIPLIERS.entrySet();

        // Upper-casing accepts lower-case suffixes; the number itself is cut from the original
        // string.
        String space = Available.toUpperCase();
        int length = space.length();
        Character unit = space.charAt(length - 1);
        if (!MULTIPLIERS.containsKey(unit)) {
            MyLog.e("Unexpected string format : " + Available);
            return 0;
        } else {
            int multiplier = MULTIPLIERS.get(unit);
            try {
                float value = Float.parseFloat(Available.substring(0, length - 1));
                // The cast truncates fractions toward zero, and values beyond the int range clamp
                // to Integer.MAX_VALUE.
                return (int) (value * multiplier);
            } catch (NumberFormatException e) {
                MyLog.logException(e);
                return 0;
            }
        }
    }

    /**
     * Missing or unparsable data reads as 0, so it counts as not enough space.
     */
    public boolean hasEnoughSpace() {
        return parseAvailableKb() >= THRESHOLD_SPACE_ENOUGH_IN_KB;
    }
}
