/*
 * Maps the device's current UTC offset to the router's CST-style zone strings, and lists every
 * zone the router can be set to. matchesDefaultZone formats the default TimeZone's offset through
 * formatGmtOffset and appendNumber, renames the prefix and flips the sign, so the result can be
 * compared with a Timezone string. Each Timezone entry pairs such a string with an index that
 * tells apart entries sharing one offset, plus a string resource for its label. findResId looks up
 * that label from the pair.
 */
package com.xiaomi.router.setting.timezone;

import com.xiaomi.router.R;

import java.util.TimeZone;

public class TimezoneHelper {

    /**
     * A compile-time constant, so isAvailable always returns true.
     */
    private static final boolean enabled = true;

    public static boolean isAvailable() {
        return enabled;
    }

    /**
     * Uses the zone's offset at the current instant, which includes DST savings only while DST is
     * in effect. Example: UTC+8 with no DST gives 28,800,000 ms, so "GMT+8", then
     * "CST+8", then "CST-8".
     */
    public static boolean matchesDefaultZone(String zone) {
        TimeZone defaultZone = TimeZone.getDefault();
        String gmtTime = formatGmtOffset(
                defaultZone.getOffset(System.currentTimeMillis()));
        // Only the prefix changes here, and the sign is flipped below. A zero offset yields plain
        // "CST", which has no sign and so can match only the entries whose string is "CST".
        String replacedZone = gmtTime.replace("GMT", "CST");

        // symbol of timezone is exactly the opposite of time difference.
        // e.g., CST - 8:00 <--> UTC + 8:00
        if (replacedZone.contains("+")) {
            // The else-if matters: two unconditional replaces in a row would turn '+' into '-' and
            // then back into '+'. The formatted string holds at most one sign, so this simply
            // inverts it.
            replacedZone = replacedZone.replace('+', '-');
        } else if (replacedZone.contains("-")) {
            replacedZone = replacedZone.replace('-', '+');
        }

        // A null zone gives false. So does a differently formatted one, such as "CST-05:30" where
        // the code produces "CST-5:30".
        return replacedZone.equals(zone);
    }

    /**
     * Builds "GMT" followed by the sign and the unpadded hours, then a colon and two-digit minutes
     * only when the minutes are non-zero. Example: 19,800,000 ms is 330 minutes, which is 5 hours
     * with 30 left, so the result is "GMT+5:30", and matchesDefaultZone turns that into
     * "CST-5:30".
     */
    private static String formatGmtOffset(int offset) {
        // Integer division drops any sub-minute part, and for negative offsets it truncates toward
        // zero before the sign is split off.
        offset /= 60 * 1000;  // milliseconds to minutes
        char sign;
        if (offset < 0) {
            sign = '-';
            // Working on the magnitude keeps hours and minutes non-negative. So -12,600,000 ms
            // (-210 minutes) becomes '-' with 3 hours and 30 minutes, giving "GMT-3:30".
            offset = -offset;
        } else {
            sign = '+';
        }
        // Nine characters fit the longest form, "GMT+hh:mm".
        StringBuilder buf = new StringBuilder(9);
        buf.append("GMT");
        int hours = offset / 60;
        // offsets below one hour are left as plain "GMT"
        if (hours > 0) {
            buf.append(sign);
            buf.append(hours);
            // Whole hours leave out the minute part entirely. So 480 minutes gives "GMT+8", which
            // matches entries like "CST-8" and never "CST-8:00".
            offset %= 60;
            if (offset > 0) {
                buf.append(':');
                appendNumber(buf, 2, offset);
            }
        }
        return buf.toString();
    }

    /**
     * Left-pads value with zeros up to count digits: 5 with count 2 gives "05", and 45 gives "45".
     * A value longer than count is appended unpadded.
     */
    private static void appendNumber(StringBuilder buf, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            buf.append('0');
        }
        buf.append(string);
    }

    /**
     * Scans the entries in declaration order for one whose string and index both match, and
     * returns its label resource. It returns -1 when nothing matches, including for a null
     * timezone, since equals on null is false.
     */
    public static int findResId(String timezone, int index) {
        for (Timezone value : Timezone.values()) {
            if (value.timezone.equals(timezone) && value.index == index) {
                return value.resId;
            }
        }
        return -1;
    }

    /**
     * Entries run from "CST+12" down to "CST-14", grouped by offset string. Their declaration
     * order is the order of values(), which both findResId and the selection list follow. Signs
     * use the flipped convention produced by matchesDefaultZone, and the index only separates
     * entries within one string, counting from 0.
     */
    public enum Timezone {

        CST_POS_12_0("CST+12", 0, R.string.timezone_cst_positive_12_0),
        CST_POS_11_0("CST+11", 0, R.string.timezone_cst_positive_11_0),
        CST_POS_11_1("CST+11", 1, R.string.timezone_cst_positive_11_1),
        CST_POS_10_0("CST+10", 0, R.string.timezone_cst_positive_10_0),
        CST_POS_930_0("CST+9:30", 0, R.string.timezone_cst_positive_930_0),
        CST_POS_9_0("CST+9", 0, R.string.timezone_cst_positive_9_0),
        CST_POS_8_0("CST+8", 0, R.string.timezone_cst_positive_8_0),
        CST_POS_8_1("CST+8", 1, R.string.timezone_cst_positive_8_1),
        CST_POS_7_0("CST+7", 0, R.string.timezone_cst_positive_7_0),
        CST_POS_7_1("CST+7", 1, R.string.timezone_cst_positive_7_1),
        CST_POS_7_2("CST+7", 2, R.string.timezone_cst_positive_7_2),
        CST_POS_6_0("CST+6", 0, R.string.timezone_cst_positive_6_0),
        CST_POS_6_1("CST+6", 1, R.string.timezone_cst_positive_6_1),
        CST_POS_6_2("CST+6", 2, R.string.timezone_cst_positive_6_2),
        CST_POS_6_3("CST+6", 3, R.string.timezone_cst_positive_6_3),
        CST_POS_5_0("CST+5", 0, R.string.timezone_cst_positive_5_0),
        CST_POS_5_1("CST+5", 1, R.string.timezone_cst_positive_5_1),
        CST_POS_5_2("CST+5", 2, R.string.timezone_cst_positive_5_2),
        CST_POS_430_0("CST+4:30", 0, R.string.timezone_cst_positive_430_0),
        CST_POS_4_0("CST+4", 0, R.string.timezone_cst_positive_4_0),
        CST_POS_4_1("CST+4", 1, R.string.timezone_cst_positive_4_1),
        CST_POS_4_2("CST+4", 2, R.string.timezone_cst_positive_4_2),
        CST_POS_4_3("CST+4", 3, R.string.timezone_cst_positive_4_3),
        CST_POS_4_4("CST+4", 4, R.string.timezone_cst_positive_4_4),
        CST_POS_330_0("CST+3:30", 0, R.string.timezone_cst_positive_330_0),
        CST_POS_3_0("CST+3", 0, R.string.timezone_cst_positive_3_0),
        CST_POS_3_1("CST+3", 1, R.string.timezone_cst_positive_3_1),
        CST_POS_3_2("CST+3", 2, R.string.timezone_cst_positive_3_2),
        CST_POS_3_3("CST+3", 3, R.string.timezone_cst_positive_3_3),
        CST_POS_3_4("CST+3", 4, R.string.timezone_cst_positive_3_4),
        CST_POS_2_0("CST+2", 0, R.string.timezone_cst_positive_2_0),
        CST_POS_2_1("CST+2", 1, R.string.timezone_cst_positive_2_1),
        CST_POS_1_0("CST+1", 0, R.string.timezone_cst_positive_1_0),
        CST_POS_1_1("CST+1", 1, R.string.timezone_cst_positive_1_1),
        CST_0("CST", 0, R.string.timezone_cst_0),
        CST_1("CST", 1, R.string.timezone_cst_1),
        CST_2("CST", 2, R.string.timezone_cst_2),
        CST_3("CST", 3, R.string.timezone_cst_3),
        CST_NEG_1_0("CST-1", 0, R.string.timezone_cst_negative_1_0),
        CST_NEG_1_1("CST-1", 1, R.string.timezone_cst_negative_1_1),
        CST_NEG_1_2("CST-1", 2, R.string.timezone_cst_negative_1_2),
        CST_NEG_1_3("CST-1", 3, R.string.timezone_cst_negative_1_3),
        CST_NEG_1_4("CST-1", 4, R.string.timezone_cst_negative_1_4),
        CST_NEG_1_5("CST-1", 5, R.string.timezone_cst_negative_1_5),
        CST_NEG_2_0("CST-2", 0, R.string.timezone_cst_negative_2_0),
        CST_NEG_2_1("CST-2", 1, R.string.timezone_cst_negative_2_1),
        CST_NEG_2_2("CST-2", 2, R.string.timezone_cst_negative_2_2),
        CST_NEG_2_3("CST-2", 3, R.string.timezone_cst_negative_2_3),
        CST_NEG_2_4("CST-2", 4, R.string.timezone_cst_negative_2_4),
        CST_NEG_2_5("CST-2", 5, R.string.timezone_cst_negative_2_5),
        CST_NEG_2_6("CST-2", 6, R.string.timezone_cst_negative_2_6),
        CST_NEG_2_7("CST-2", 7, R.string.timezone_cst_negative_2_7),
        CST_NEG_2_8("CST-2", 8, R.string.timezone_cst_negative_2_8),
        CST_NEG_2_9("CST-2", 9, R.string.timezone_cst_negative_2_9),
        CST_NEG_3_0("CST-3", 0, R.string.timezone_cst_negative_3_0),
        CST_NEG_3_1("CST-3", 1, R.string.timezone_cst_negative_3_1),
        CST_NEG_3_2("CST-3", 2, R.string.timezone_cst_negative_3_2),
        CST_NEG_3_3("CST-3", 3, R.string.timezone_cst_negative_3_3),
        CST_NEG_330_0("CST-3:30", 0, R.string.timezone_cst_negative_330_0),
        CST_NEG_4_0("CST-4", 0, R.string.timezone_cst_negative_4_0),
        CST_NEG_4_1("CST-4", 1, R.string.timezone_cst_negative_4_1),
        CST_NEG_4_2("CST-4", 2, R.string.timezone_cst_negative_4_2),
        CST_NEG_4_3("CST-4", 3, R.string.timezone_cst_negative_4_3),
        CST_NEG_4_4("CST-4", 4, R.string.timezone_cst_negative_4_4),
        CST_NEG_4_5("CST-4", 5, R.string.timezone_cst_negative_4_5),
        CST_NEG_430_0("CST-4:30", 0, R.string.timezone_cst_negative_430_0),
        CST_NEG_5_0("CST-5", 0, R.string.timezone_cst_negative_5_0),
        CST_NEG_5_1("CST-5", 1, R.string.timezone_cst_negative_5_1),
        CST_NEG_530_0("CST-5:30", 0, R.string.timezone_cst_negative_530_0),
        CST_NEG_530_1("CST-5:30", 1, R.string.timezone_cst_negative_530_1),
        CST_NEG_545_0("CST-5:45", 0, R.string.timezone_cst_negative_545_0),
        CST_NEG_6_0("CST-6", 0, R.string.timezone_cst_negative_6_0),
        CST_NEG_6_1("CST-6", 1, R.string.timezone_cst_negative_6_1),
        CST_NEG_6_2("CST-6", 2, R.string.timezone_cst_negative_6_2),
        CST_NEG_630_0("CST-6:30", 0, R.string.timezone_cst_negative_630_0),
        CST_NEG_7_0("CST-7", 0, R.string.timezone_cst_negative_7_0),
        CST_NEG_7_1("CST-7", 1, R.string.timezone_cst_negative_7_1),
        CST_NEG_8_0("CST-8", 0, R.string.timezone_cst_negative_8_0),
        CST_NEG_8_1("CST-8", 1, R.string.timezone_cst_negative_8_1),
        CST_NEG_8_2("CST-8", 2, R.string.timezone_cst_negative_8_2),
        CST_NEG_8_3("CST-8", 3, R.string.timezone_cst_negative_8_3),
        CST_NEG_8_4("CST-8", 4, R.string.timezone_cst_negative_8_4),
        CST_NEG_8_5("CST-8", 5, R.string.timezone_cst_negative_8_5),
        CST_NEG_830_0("CST-8:30", 0, R.string.timezone_cst_negative_830_0),
        CST_NEG_9_0("CST-9", 0, R.string.timezone_cst_negative_9_0),
        CST_NEG_9_1("CST-9", 1, R.string.timezone_cst_negative_9_1),
        CST_NEG_9_2("CST-9", 2, R.string.timezone_cst_negative_9_2),
        CST_NEG_930_0("CST-9:30", 0, R.string.timezone_cst_negative_930_0),
        CST_NEG_930_1("CST-9:30", 1, R.string.timezone_cst_negative_930_1),
        CST_NEG_10_0("CST-10", 0, R.string.timezone_cst_negative_10_0),
        CST_NEG_10_1("CST-10", 1, R.string.timezone_cst_negative_10_1),
        CST_NEG_10_2("CST-10", 2, R.string.timezone_cst_negative_10_2),
        CST_NEG_10_3("CST-10", 3, R.string.timezone_cst_negative_10_3),
        CST_NEG_10_4("CST-10", 4, R.string.timezone_cst_negative_10_4),
        CST_NEG_1030_0("CST-10:30", 0, R.string.timezone_cst_negative_1030_0),
        CST_NEG_11_0("CST-11", 0, R.string.timezone_cst_negative_11_0),
        CST_NEG_11_1("CST-11", 1, R.string.timezone_cst_negative_11_1),
        CST_NEG_1130_0("CST-11:30", 0, R.string.timezone_cst_negative_1130_0),
        CST_NEG_12_0("CST-12", 0, R.string.timezone_cst_negative_12_0),
        CST_NEG_12_1("CST-12", 1, R.string.timezone_cst_negative_12_1),
        CST_NEG_12_2("CST-12", 2, R.string.timezone_cst_negative_12_2),
        CST_NEG_12_3("CST-12", 3, R.string.timezone_cst_negative_12_3),
        CST_NEG_1245_0("CST-12:45", 0, R.string.timezone_cst_negative_1245_0),
        CST_NEG_13_0("CST-13", 0, R.string.timezone_cst_negative_13_0),
        CST_NEG_14_0("CST-14", 0, R.string.timezone_cst_negative_14_0);

        /**
         * Zone string in the form compared by matchesDefaultZone and sent, together with index,
         * when a zone is saved.
         */
        public String timezone;
        /**
         * Position within the group sharing the same timezone string; the string alone does not
         * pick an entry.
         */
        public int index;
        /**
         * String resource shown as the entry's label.
         */
        public int resId;

        Timezone(String timezone, int index, int resId) {
            this.index = index;
            this.timezone = timezone;
            this.resId = resId;
        }
    }

}
