/*
 * Recovers readable text from a barcode result whose characters may be raw bytes read as
 * ISO-8859-1. decodeResultText re-reads those bytes as UTF-8. If that yields U+FFFD or U+FFFF, and
 * the original holds no UTF-8-encoded U+FFFD, it re-reads them as GB2312. The two helpers supply
 * those tests.
 */
package com.xiaomi.router.module.barcodescanner;

import com.google.zxing.Result;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class ScanResultDecoder {
    public static String decodeResultText(Result rawResult) {
        String result = null;
        if (rawResult != null) {
            String text = rawResult.getText();
            try {
                // Text with a character outside ISO-8859-1 cannot be a byte-per-char string, so it
                // is returned unchanged.
                if (!Charset.forName("ISO-8859-1").newEncoder().canEncode(text)) {
                    return text;
                }
                result = new String(text.getBytes("ISO-8859-1"), "UTF-8");

                boolean isText = isWellFormed(result);
                // A bad UTF-8 result is kept when the source already carried an encoded U+FFFD.
                if (!containsReplacementChar(text) && !isText) {
                    result = new String(text.getBytes("ISO-8859-1"), "GB2312");
                }
            } catch (UnsupportedEncodingException e) {
                result = text;
            }
        }
        return result;
    }

    public final static boolean isWellFormed(String string) {
        for (char c : string.toCharArray()) {
            // Only U+FFFD and U+FFFF fail this test.
            if ((c >= 0 && c < 65533)
                    || (c > 65533 && c < 65535))
                continue;
            return false;
        }
        return true;
    }

    public final static boolean containsReplacementChar(String string) {
        // UTF-8 bytes of U+FFFD as read in ISO-8859-1
        return string.contains("\u00ef\u00bf\u00bd");
    }
}
