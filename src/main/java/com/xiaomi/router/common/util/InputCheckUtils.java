/*
 * Checks user-entered text, chiefly SSIDs, against character rules: emoji found by code ranges,
 * blank strings, a fixed set of ASCII and fullwidth symbols, and characters XML cannot carry.
 * hasForbiddenCharsForHardware and containsSymbolForModel test the same symbol set as
 * containsSpecialSymbols. They skip the test for mesh-capable hardware and read the current
 * router's model when none is passed. Every method dereferences its string argument, so null input
 * throws NullPointerException.
 */
package com.xiaomi.router.common.util;

import android.text.TextUtils;

import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.RouterModelUtils;

public class InputCheckUtils {
    public static boolean containsEmoji(String str) {
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char hs = str.charAt(i);
            // A high surrogate is combined with the following unit into a code point. For example,
            // 0xD83D followed by 0xDE00 gives 0x3D*0x400 + 0x200 + 0x10000 = 0x1F600, which lies
            // inside the tested range. A high surrogate in the last position is skipped.
            if (0xd800 <= hs && hs <= 0xdbff) {
                if (i < str.length() - 1) {
                    char ls = str.charAt(i + 1);
                    int uc = ((hs - 0xd800) * 0x400) + (ls - 0xdc00) + 0x10000;
                    if (0x1d000 <= uc && uc <= 0x1f77f) {
                        return true;
                    }
                }
            } else {
                // non surrogate
                if (0x2100 <= hs && hs <= 0x27ff && hs != 0x263b) {
                    return true;
                }
                if (0x2b05 <= hs && hs <= 0x2b07) {
                    return true;
                }
                if (0x2934 <= hs && hs <= 0x2935) {
                    return true;
                }
                if (0x3297 <= hs && hs <= 0x3299) {
                    return true;
                }
                if (hs == 0xa9 || hs == 0xae || hs == 0x303d || hs == 0x3030
                        || hs == 0x2b55 || hs == 0x2b1c
                        || hs == 0x2b1b
                        || hs == 0x2b50 || hs == 0x231a) {
                    return true;
                }
                // Any character followed by U+20E3, the combining enclosing keycap, counts as
                // emoji, which catches a digit plus keycap.
                if (str.length() > 1) {
                    if (i < str.length() - 1) {
                        char ls = str.charAt(i + 1);
                        if (ls == 0x20e3) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    public static boolean isBlank(String str) {
        // trim() drops leading and trailing characters up to U+0020, so a string made only of
        // spaces or tabs counts as blank.
        if (TextUtils.isEmpty(str.trim())) {
            return true;
        }
        return false;
    }


    public static boolean containsSpecialSymbols(String ssid) {
        // Each ASCII symbol is paired with its fullwidth form from the U+FF00 block, so both input
        // forms are caught.
        return ssid.contains("[") ||
                ssid.contains("]") ||
                ssid.contains("［") ||
                ssid.contains("］") ||
                ssid.contains("`") ||
                ssid.contains("｀") ||
                ssid.contains(";") ||
                ssid.contains("；") ||
                ssid.contains("|") ||
                ssid.contains("｜") ||
                ssid.contains("$") ||
                ssid.contains("＄") ||
                ssid.contains("＆") ||
                ssid.contains("&") ||
                ssid.contains("\\") ||
                ssid.contains("＼") ||
                ssid.contains("{") ||
                ssid.contains("}") ||
                ssid.contains("｛") ||
                ssid.contains("｝");
    }

    // 基于硬件型号的特殊字符校验。mesh_capable 硬件不做特殊字符校验。
    public static boolean hasForbiddenCharsForHardware(String ssid, String hardwareModel) {
        // A null model falls back to the model stored in RouterBridge's current router info.
        String hardware = hardwareModel != null
                ? hardwareModel
                : RouterBridge.getInstance().getRouterInfo().routerModel;
        if (RouterModelUtils.isMeshCapableHardware(hardware)) {
            return false;
        }
        return ssid.contains("[")
                || ssid.contains("]")
                || ssid.contains("［")
                || ssid.contains("］")
                || ssid.contains("`")
                || ssid.contains("｀")
                || ssid.contains(";")
                || ssid.contains("；")
                || ssid.contains("|")
                || ssid.contains("｜")
                || ssid.contains("$")
                || ssid.contains("＄")
                || ssid.contains("＆")
                || ssid.contains("&")
                || ssid.contains("\\")
                || ssid.contains("＼")
                || ssid.contains("{")
                || ssid.contains("}")
                || ssid.contains("｛")
                || ssid.contains("｝");
    }

    private static boolean isInvalidXmlChar(char codePoint) {
        // Because the argument is a char, this is true for controls below 0x20 other than NUL,
        // tab, LF and CR. It is also true for the surrogate units 0xD800–0xDFFF and for 0xFFFE and
        // 0xFFFF.
        return codePoint != 0 && codePoint != '\t' && codePoint != '\n' && codePoint != '\r' &&
                (codePoint < 0x20 || codePoint > 0xd7ff) &&
                (codePoint < 0xe000 || codePoint > 0xfffd) &&
                (codePoint < 0x10000 || codePoint > 0x10ffff);

    }

    public static boolean hasInvalidChar(String str) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAr = str.charAt(i);
            // The string is checked one UTF-16 unit at a time, so any supplementary character,
            // such as an emoji, is reported through its surrogate units.
            if (isInvalidXmlChar(charAr)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsSymbolForModel(String ssid, String hardwareModel) {
        return hasForbiddenCharsForHardware(ssid, hardwareModel);
    }
}
