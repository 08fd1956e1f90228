/*
 * Formats a float with one decimal place, zero-pads its integer part to at least three digits, and
 * styles the text with spans. Padding zeros are translucent and bold, the other integer digits
 * bold, and the last digit normal weight. A value within 0.01 of zero is dimmed entirely.
 */
package com.xiaomi.router.client;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.xiaomi.router.common.log.MyLog;

public class FloatNumberFormatter {
    public static SpannableString format(float f) {
        MyLog.info("get styled string for {}", f);
        // Rounds to one decimal place; the separator follows the default locale, which is why the
        // digit count below stops at any non-digit.
        String tempt = String.format("%3.1f", f);
        String numberString = null;
        int count = 0;
        // Counts the integer digits after any leading minus sign up to the first non-digit, the
        // decimal separator. It then pads with '0' to three, so 5.2 gives "5.2" and then "005.2".
        for (int i = 0; i < tempt.length(); i++) {
            char letter = tempt.charAt(i);
            if (i == 0 && letter == '-') continue;
            if ((letter < '0' || letter > '9')) {
                break;
            } else {
                count ++;
            }
        }
        if (count < 3) {
            for (int i = 0; i < 3 - count; i++) {
                // Each pass inserts one '0' right after a leading minus sign or at the front, so
                // -5.2 becomes "-005.2".
                tempt = tempt.startsWith("-") ? "-0" + tempt.substring(1) : '0' + tempt;
            }
        }

        numberString = tempt;
        SpannableString spannableString = new SpannableString(tempt);

        int alpha60 = Color.argb(102, 255, 255, 255);
        // The test uses the raw float, not the rounded text, so 0.004 gives "000.0": all of it
        // dimmed, "000." bold and the last "0" normal.
        if (Math.abs(f) < 0.01) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(alpha60);
            spannableString.setSpan(colorSpan, 0, numberString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(styleSpan, 0, numberString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            styleSpan = new StyleSpan(Typeface.NORMAL);
            spannableString.setSpan(styleSpan, numberString.length() - 1, numberString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        } else {
            int start = 0;
            // Counts leading '0' characters; a minus sign at index 0 stops the count, so negative
            // values get no dimmed prefix.
            for (int i = 0; i < numberString.length(); i++) {
                char letter = numberString.charAt(i);
                if (letter == '0') {
                    start++;
                } else {
                    break;
                }
            }

            if (start > 0) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(alpha60);
                spannableString.setSpan(colorSpan, 0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(styleSpan, 0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // End index length minus 2 is the separator, so only the significant integer digits
            // are bolded: "005.2" has start 2 and bolds "5", while "000.5" has start 3 and skips
            // this step.
            if (start < numberString.length() - 2) {
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(styleSpan, start, numberString.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
            spannableString.setSpan(styleSpan, numberString.length() - 1, numberString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }
}
