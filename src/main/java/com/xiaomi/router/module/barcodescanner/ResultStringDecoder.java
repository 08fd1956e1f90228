/*
 * Repairs the text of a ZXing result by taking its characters as ISO-8859-1 bytes and decoding
 * them again, as UTF-8 or GB2312 depending on the checks in decodeResult.
 */
package com.xiaomi.router.module.barcodescanner;

import com.google.zxing.Result;

import java.io.UnsupportedEncodingException;

public class ResultStringDecoder {

    /**
     * Re-reads the scanned text as UTF-8, falling back to GB2312 when the UTF-8 form
     * contains invalid characters and the raw text has no encoded replacement character.
     */
    public static String decodeResult(Result rawResult) {
        String resultString = null;
        if (rawResult != null) {
            resultString = rawResult.getText();
            try {
                String utf8String = new String(resultString.getBytes(LATIN1_CHARSET), "UTF-8");
                boolean wellFormed = isWellFormed(utf8String);
                if (!containsReplacementChar(resultString) && !wellFormed) {
                    resultString = new String(resultString.getBytes(LATIN1_CHARSET), "GB2312");
                } else {
                    resultString = utf8String;
                }
            } catch (UnsupportedEncodingException e) {
            }
        }

        // A null result gives null. If a charset is unavailable the exception is swallowed and the
        // raw text is returned unchanged.
        return resultString;
    }

    public static final boolean isWellFormed(String input) {
        char[] array = input.toCharArray();
        boolean isWellFormed = true;

        for (int i = 0; i < array.length; i++) {
            // U+FFFD and U+FFFF mark undecodable input
            if ((array[i] < '\0' || array[i] >= '\ufffd') && (array[i] <= '\ufffd' || array[i] >= '\uffff')) {
                isWellFormed = false;
                break;
            }
        }
        return isWellFormed;
    }

    public static final boolean containsReplacementChar(String input) {
        // Looks for this exact three-character sequence in the undecoded text. A match makes
        // decodeResult keep the UTF-8 form.
        if (input.contains("ï¿½")) {
            return true;
        }

        return false;
    }

    public static final String LATIN1_CHARSET = "ISO-8859-1";
}
