/*
 * Translates a status code string into another code string, using a fixed run of equality checks
 * with a fallback for codes the run does not list. The class also declares public string constants
 * for the codes, and mapCode compares its input against some of them. Several constants hold
 * identical text. Null or empty input has its own result, which differs from the result for
 * "0000".
 */
package com.unionpay.tsmservice.data;

import android.text.TextUtils;

public class CodeMapper {
    /**
     * The codes are strings, not numbers, so "0" and "0000" are different values and leading zeros
     * matter wherever these constants are compared with equals.
     */
    public static final String CODE_0 = "0";
    public static final String CODE_0000 = "0000";
    public static final String CODE_0001 = "0001";
    public static final String CODE_0002 = "0002";
    public static final String CODE_0003 = "0003";
    public static final String CODE_0004 = "0004";
    public static final String CODE_0005 = "0005";
    public static final String CODE_0006 = "0006";
    public static final String CODE_0007 = "0007";
    public static final String CODE_0008 = "0008";
    public static final String CODE_0009 = "0009";
    public static final String CODE_0010 = "0010";
    public static final String CODE_0011 = "0011";
    public static final String CODE_0012 = "0012";
    public static final String CODE_0013 = "0013";
    public static final String CODE_0014 = "0014";
    public static final String CODE_0015 = "0015";
    public static final String CODE_0016 = "0016";
    public static final String CODE_0017 = "0017";
    public static final String CODE_0018 = "0018";
    public static final String CODE_0019 = "0019";
    public static final String CODE_0020 = "0020";
    public static final String CODE_0021 = "0021";
    public static final String CODE_0022 = "0022";
    public static final String CODE_0023 = "0023";
    public static final String CODE_0024 = "0024";
    public static final String CODE_0025 = "0025";
    public static final String CODE_0026 = "0026";
    public static final String CODE_0027 = "0027";
    public static final String CODE_0028 = "0028";
    public static final String CODE_0029 = "0029";
    public static final String CODE_0030 = "0030";
    public static final String CODE_0031 = "0031";
    public static final String CODE_0032 = "0032";
    public static final String CODE_0033 = "0033";
    public static final String CODE_0034 = "0034";
    public static final String CODE_0035 = "0035";
    public static final String CODE_1 = "1";
    /**
     * Each _2 constant holds the same text as the constant just before it. A comparison with
     * equals therefore cannot tell which of the pair a code came from.
     */
    public static final String CODE_10000 = "10000";
    public static final String CODE_10000_2 = "10000";
    public static final String CODE_10001 = "10001";
    public static final String CODE_10001_2 = "10001";
    public static final String CODE_10002 = "10002";
    public static final String CODE_10002_2 = "10002";
    public static final String CODE_10003 = "10003";
    public static final String CODE_10003_2 = "10003";
    public static final String CODE_10004 = "10004";
    public static final String CODE_10004_2 = "10004";
    public static final String CODE_10005 = "10005";
    public static final String CODE_10006 = "10006";
    public static final String CODE_10007 = "10007";
    public static final String CODE_10008 = "10008";
    public static final String CODE_10009 = "10009";
    public static final String CODE_10010 = "10010";
    public static final String CODE_10011 = "10011";
    public static final String CODE_10012 = "10012";
    public static final String CODE_10013 = "10013";
    public static final String CODE_10014 = "10014";
    public static final String CODE_10015 = "10015";
    public static final String CODE_10016 = "10016";
    public static final String CODE_10017 = "10017";
    public static final String CODE_10018 = "10018";
    public static final String CODE_10019 = "10019";
    public static final String CODE_10020 = "10020";
    public static final String CODE_10021 = "10021";
    public static final String CODE_10022 = "10022";
    public static final String CODE_10023 = "10023";
    public static final String CODE_10024 = "10024";
    public static final String CODE_10025 = "10025";
    public static final String CODE_10026 = "10026";
    public static final String CODE_10027 = "10027";
    public static final String CODE_10028 = "10028";
    public static final String CODE_10029 = "10029";
    public static final String CODE_10030 = "10030";
    public static final String CODE_10031 = "10031";
    public static final String CODE_10032 = "10032";
    public static final String CODE_10033 = "10033";
    public static final String CODE_10034 = "10034";
    public static final String CODE_10035 = "10035";
    public static final String CODE_10036 = "10036";
    public static final String CODE_10037 = "10037";
    public static final String CODE_10038 = "10038";
    public static final String CODE_10039 = "10039";
    public static final String CODE_10040 = "10040";
    public static final String CODE_10041 = "10041";
    public static final String CODE_10042 = "10042";

    /**
     * Checks run top to bottom and return on the first match. Every tested value is distinct, so
     * reordering the checks changes no result. Some outputs are shared: "10001", "10004", "10010"
     * and "10016" all give "00001".
     */
    public static String mapCode(String code) {
        // TextUtils.isEmpty is true for both null and "", so either input skips every check and
        // falls through to "00000".
        if (!TextUtils.isEmpty(code)) {
            // "0000" is the only listed input mapped to the empty string. Null or empty input
            // gives "00000" instead, so callers can tell the two apart.
            if (CODE_0000.equals(code)) {
                return "";
            }
            // Entries are not ordered by input or by output. For example, "10017" gives "00004"
            // while "10018" gives "00008", so each pair has to be read on its own.
            if (CODE_10001.equals(code)) {
                return "00001";
            }
            if (CODE_10017.equals(code)) {
                return "00004";
            }
            if (CODE_10019.equals(code)) {
                return "00005";
            }
            if (CODE_10022.equals(code)) {
                return "00006";
            }
            if (CODE_10023.equals(code)) {
                return "00007";
            }
            if (CODE_10018.equals(code)) {
                return "00008";
            }
            if (CODE_10024.equals(code)) {
                return "00009";
            }
            if (CODE_10021.equals(code)) {
                return "00010";
            }
            if (CODE_10020.equals(code)) {
                return "00011";
            }
            if (CODE_10028.equals(code)) {
                return "00012";
            }
            // These three inputs join "10001" in mapping to "00001".
            if (CODE_10004.equals(code)) {
                return "00001";
            }
            if (CODE_10010.equals(code)) {
                return "00001";
            }
            if (CODE_10016.equals(code)) {
                return "00001";
            }
            // Outputs from here on do not follow input order: "10027" gives "00033", "10029" gives
            // "00023", and "10028" (above) gives "00012".
            if (CODE_10027.equals(code)) {
                return "00033";
            }
            if (CODE_10029.equals(code)) {
                return "00023";
            }
            if (CODE_10030.equals(code)) {
                return "00024";
            }
            if (CODE_10031.equals(code)) {
                return "00035";
            }
            if (CODE_10032.equals(code)) {
                return "00025";
            }
            if (CODE_10033.equals(code)) {
                return "00034";
            }
            if (CODE_10034.equals(code)) {
                return "00029";
            }
            if (CODE_10035.equals(code)) {
                return "00030";
            }
            if (CODE_10036.equals(code)) {
                return "00032";
            }
            if (CODE_10037.equals(code)) {
                return "00026";
            }
            if (CODE_10038.equals(code)) {
                return "00027";
            }
            if (CODE_10039.equals(code)) {
                return "00028";
            }
            // Fallback for any non-empty code not listed above: "1" is prepended, so "10002"
            // becomes "110002" and "0003" becomes "10003". The result is returned as is and is
            // never passed through the checks again, even when it equals a listed input.
            return "1" + code;
        }
        // Reached only when the input is null or empty.
        return "00000";
    }
}
