/*
 * Recovers barcode text whose bytes were read as ISO-8859-1 by turning it back into those bytes,
 * trying UTF-8, and falling back to GB2312 when the UTF-8 result fails isValidText.
 */
package com.xiaomi.router.module.barcodescanner;

import com.google.zxing.Result;

import java.io.UnsupportedEncodingException;

public class ResultDecoder {

    public static final String ISO_8859_1 = "ISO-8859-1";

    /**
     * Returns null for a null result; if a charset is unsupported, the text stays as ZXing gave
     * it.
     */
    public static String decode(final Result result) {
        String resultText = null;
        if (result != null) {
            resultText = result.getText();
            try {
                String strUtf8 = new String(resultText.getBytes(ISO_8859_1), "UTF-8");
                boolean isUtf8 = isValidText(strUtf8);
                // UTF-8 is kept if it decodes cleanly or the raw text already holds the marker;
                // e.g. bytes C4 E3 are invalid UTF-8, yielding U+FFFD, so GB2312 is used.
                if (!containsReplacementChar(resultText) && !isUtf8) {
                    resultText = new String(resultText.getBytes(ISO_8859_1), "GB2312");
                } else {
                    resultText = strUtf8;
                }
            } catch (UnsupportedEncodingException e) {
                // ignore
            }
        }
        return resultText;
    }

    /**
     * False only when some char is U+FFFD or U+FFFF.
     */
    public static boolean isValidText(String chineseStr) {
        char[] charArray = chineseStr.toCharArray();
        for (char item : charArray) {
            if (item >= 0xfffd) {
                if (item <= 0xfffd || item >= 0xffff) {
                    return false;
                }
            }
            continue;
        }
        return true;
    }

    public static boolean containsReplacementChar(String text) {
        if (text.contains("ï¿½")) {
            return true;
        }
        return false;
    }

}
