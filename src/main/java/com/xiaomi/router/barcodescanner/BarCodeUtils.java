/*
 * Recovers the text of a zxing Result whose bytes were read as ISO-8859-1 chars. It re-reads them
 * as UTF-8 and falls back to GB2312 when UTF-8 gives invalid chars; a null Result gives null.
 */
package com.xiaomi.router.barcodescanner;

import com.google.zxing.Result;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class BarCodeUtils {

    public static String decodeText(Result rawResult) {

        String resultStr = null;

        if (null != rawResult) {
            resultStr = rawResult.getText();
            try {
                // A char beyond ISO-8859-1 means the text was not read byte for byte, so it is
                // returned unchanged; getBytes would turn such chars into '?'.
                if (!Charset.forName("ISO-8859-1").newEncoder().canEncode(resultStr)) {
                    return resultStr;
                }
                String textISO = new String(resultStr.getBytes("ISO-8859-1"), "UTF-8");
                boolean isValidText = BarCodeUtils.isValidText(textISO);
                // GB2312 is used only when the UTF-8 reading is invalid and the raw text does not
                // already hold the UTF-8 bytes of U+FFFD; otherwise the UTF-8 reading is kept.
                if (!BarCodeUtils.containsReplacementChar(resultStr) && !isValidText) {
                    resultStr = new String(resultStr.getBytes("ISO-8859-1"), "GB2312");
                } else {
                    resultStr = textISO;
                }
            } catch (UnsupportedEncodingException e) {
                // keep the raw text
            }
        }

        return resultStr;
    }

    public static final boolean isValidText(String text) {
        char[] chars = text.toCharArray();
        boolean valid = true;
        for (int i = 0; i < chars.length; ++i) {
            // Since a char is never negative, only U+FFFD and U+FFFF fail: a char fails when it is
            // at least 65533 and either equal to 65533 or at least 65535.
            if ((chars[i] < 0 || chars[i] >= 65533) && (chars[i] <= 65533 || chars[i] >= 65535)) {
                valid = false;
                break;
            }
        }
        return valid;
    }

    // UTF-8 bytes of U+FFFD read as ISO-8859-1
    public static final boolean containsReplacementChar(String text) {
        return text.contains("\u00ef\u00bf\u00bd");
    }
}
