/*
 * Checks that a device code has the form WORD_HHHH_HHHH, with an optional trailing _5G. The last
 * group must be the first group's digits, each subtracted from F. Valid codes are cut down to
 * their first eleven characters.
 */
package com.xiaomi.router.common.util;

import android.text.TextUtils;

import java.util.List;

public class MiDeviceCodeUtils {
    public static String shortenCode(String deviceCode) {
        if (isValidCode(deviceCode)) {
            // The fixed six-letter word, an underscore and four hex digits make eleven characters.
            // This keeps the word and the first group and drops the rest, including any suffix.
            return deviceCode.substring(0, 11);
        }
        return deviceCode;
    }

    public static boolean isValidCode(String deviceCode) {
        if (!TextUtils.isEmpty(deviceCode)) {
            List<String> values = StringUtils.split(deviceCode, "_");
            if (values != null && !values.isEmpty()) {
                if ("Xiaomi".equalsIgnoreCase(values.get(0)) &&
                        (values.size() == 3 || values.size() == 4 && "5G".equalsIgnoreCase(values.get(3)))) {
                    String hex = values.get(1);
                    if (isHexCode4(hex)) {
                        // Each digit becomes F minus itself, so "1A3F" becomes "E5C0" and
                        // "..._1A3F_E5C0" passes. Lower-case digits fail the hex check, and the
                        // comparison is case-sensitive.
                        String invert = invertHex(hex);
                        if (invert != null) {
                            String second = values.get(2);
                            if (invert.equals(second)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    private static boolean isHexCode4(String hex) {
        return hex != null && hex.matches("^[0-9A-F]*$") && hex.length() == 4;
    }

    private static String invertHex(String hex) {
        if (hex == null || !hex.matches("^[0-9A-F]*$")) return null;

        String maxDigit = "F";
        StringBuilder sb = new StringBuilder();
        int max = Integer.valueOf(maxDigit, 16);
        for (char c : hex.toCharArray()) {
            int abs = max - Integer.valueOf(String.valueOf(c), 16);
            sb.append(Integer.toHexString(abs).toUpperCase());
        }
        return sb.toString();
    }
}
