package com.xiaomi.router.common.util;

import android.text.SpannableString;

/**
 * Numbers shown beside a unit: two decimals below 10, one below 100, none from 100 on.
 */
public class NumberFormatter {

    private NumberFormatter() {
    }

    public static String format(float value) {
        return DisplayUtil.getDecimalFormat(value).format(value);
    }

    public static String formatNumber(float value) {
        return format(value);
    }

    public static SpannableString toSpannable(float value) {
        return new SpannableString(format(value));
    }
}
