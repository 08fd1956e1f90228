package com.baidu.mobileguardian.modules.recommend.utils;

/**
 * Reads the parts of a recommendation card code, "APPID_VIEWCODE".
 */
public class ApkFileVerifier {

    /** The view code at the end of the card code; -1 where there is none. */
    public static int parseViewCode(String cardCode) {
        if (cardCode == null) {
            return -1;
        }
        int at = cardCode.lastIndexOf('_');
        try {
            return Integer.parseInt(cardCode.substring(at + 1).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
