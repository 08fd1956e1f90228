/*
 * Packs four boolean options of a TrackConfig into one int bit mask, with one bit per option.
 */
package com.xiaomi.onetrack.task;

import com.xiaomi.onetrack.TrackConfig;

public class EventFlags {

    private static final int FLAG_FIRST = 1;

    private static final int FLAG_SECOND = 2;

    private static final int FLAG_THIRD = 4;

    private static final int FLAG_FOURTH = 8;

    public static int computeFlags(TrackConfig config) {
        // A null config yields 0, the same result as a config with every option off.
        if (config == null) return 0;

        // Bits are ORed independently; for example, with the first and third options enabled the
        // result is 1 | 4 = 5.
        int flags = 0;
        // bit0
        if (config.isFirstOptionEnabled()) {
            flags |= FLAG_FIRST;
        }
        // bit1
        if (config.isSecondOptionEnabled()) {
            flags |= FLAG_SECOND;
        }
        // bit2
        if (config.isThirdOptionEnabled()) {
            flags |= FLAG_THIRD;
        }
        // bit3
        if (config.isFourthOptionEnabled()) {
            flags |= FLAG_FOURTH;
        }

        return flags;
    }
}
