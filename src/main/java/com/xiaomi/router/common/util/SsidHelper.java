/*
 * Recognises three families of router Wi-Fi names and turns them into short display names.
 * normalizeSsid is the entry point: it tries the miap pattern, then minet, then the standard
 * Brand_XXXX_YYYY pattern, and returns anything else unchanged. Recognition and naming work on
 * StringUtils.split of the name by "_" and, for miap, of its first segment by "-". The brand shown
 * is Redmi when RouterModelUtils.isSpecialModel accepts the hardware segment, otherwise Xiaomi.
 */
package com.xiaomi.router.common.util;

import android.text.TextUtils;

import com.xiaomi.router.common.application.RouterModelUtils;

import java.util.List;

/**
 * SSID 显示名生成 / 识别辅助。
 *
 * 识别的 SSID 类型：
 *   - miap：xiaomi-router-<品牌>-<硬件型号>_miap..._...
 *       经过 buildRouterDisplayName() 处理后的样式：Xiaomi_<第 2 段第 5~8 位> / Redmi_<...>
 *   - minet：<硬件型号>_minet..._<ZZZZ>
 *       经过 buildMeshDisplayName() 处理后的样式：Xiaomi_<ZZZZ> / Redmi_<ZZZZ>
 *   - 标准：<Xiaomi|Redmi|MiMesh>_<XXXX>_<YYYY>[_5G]
 */
public class SsidHelper {
    private static final String BRAND_XIAOMI = "Xiaomi";
    private static final String BRAND_MI_MESH = "MiMesh";
    private static final String BRAND_REDMI = "Redmi";
    private static final String ROUTER_TYPE = "router";
    private static final String MIAP_TAG = "miap";
    private static final String MINET_TAG = "minet";
    private static final String DEFAULT_SSID_NAME = "Xiaomi_Router";
    private static final String XIAOMI_ROUTER_PREFIX = "xiaomi-router";
    private static final String FIVE_G_TAG = "5G";
    /**
     * Only uppercase hex digits match, and the empty string matches too, so length has to be
     * checked separately.
     */
    private static final String HEX_PATTERN = "^[0-9A-F]*$";

    /**
     * 扫到 miap ssid 时抽取显示名：品牌由按 "-" 拆分后的第 3 段硬件型号决定，
     * 名称取第 2 段的第 5~8 位（大写），截取失败时为 "router"。
     */
    public static String buildRouterDisplayName(String ssid) {
        List<String> split = StringUtils.split(ssid, "_");
        if (split == null || split.isEmpty()) {
            return DEFAULT_SSID_NAME;
        }
        List<String> s2 = StringUtils.split(split.get(0), "-");
        // For "xiaomi-router-r3600_miap9a3f_x" the first segment splits into xiaomi, router and
        // r3600, giving hardware r3600. With fewer than three dash parts the hardware is empty.
        String hardware = (s2 == null || s2.size() <= 2) ? "" : s2.get(2);
        String nameV3 = "router";
        try {
            // Characters 4 to 7 of the second segment are taken, so "miap9a3f" gives "9A3F". A
            // missing second segment, or one shorter than 8 characters, throws; the exception is
            // swallowed and the name stays "router".
            nameV3 = split.get(1).substring(4, 8).toUpperCase();
        } catch (Exception ignored) {
        }
        String brand = isRedmiHardware(hardware) ? BRAND_REDMI : BRAND_XIAOMI;
        return brand.concat("_").concat(nameV3);
    }

    /**
     * 扫到 minet ssid 时抽取显示名：品牌由第 1 段决定，名称取第 3 段（大写）。
     */
    public static String buildMeshDisplayName(String ssid) {
        List<String> split = StringUtils.split(ssid, "_");
        // At least three segments are needed: "r3600_minet01_ab12" yields hardware r3600 and the
        // name AB12.
        if (split == null || split.size() <= 2) {
            return DEFAULT_SSID_NAME;
        }
        String hardware = split.get(0);
        String nameV3 = split.get(2).toUpperCase();
        String brand = isRedmiHardware(hardware) ? BRAND_REDMI : BRAND_XIAOMI;
        return brand.concat("_").concat(nameV3);
    }

    /**
     * miap 和 minet ssid 按品牌规则取展示名；标准 ssid 截取前缀
     * （Redmi 开头取前 10 位，其余取前 11 位）；其它 ssid 原样返回。
     */
    public static String normalizeSsid(String ssid) {
        // Order matters: isStandardSsid also accepts miap names, so testing it first would
        // truncate them instead of building their display name.
        if (isMiapSsid(ssid)) {
            return buildRouterDisplayName(ssid);
        }
        if (isMinetSsid(ssid)) {
            return buildMeshDisplayName(ssid);
        }
        if (isStandardSsid(ssid)) {
            // Keeps the brand, the underscore and the first hex group: "Redmi_1A2B_E5D4" gives
            // "Redmi_1A2B" (10 characters). Xiaomi and MiMesh are both six letters and need 11, so
            // any _YYYY or _5G suffix is dropped.
            return ssid.substring(0,
                    ssid.regionMatches(true, 0, BRAND_REDMI, 0, BRAND_REDMI.length()) ? 10 : 11);
        }
        return ssid;
    }

    private static boolean isFourDigitHex(String source) {
        return source != null
                && source.matches(HEX_PATTERN)
                && source.length() == 4;
    }

    private static boolean isRedmiHardware(String hardWare) {
        return RouterModelUtils.isSpecialModel(hardWare);
    }

    /**
     * minet ssid 识别：<硬件型号>_minet..._<ZZZZ>
     * 第 1 段以 r 开头且长度为 4~5，第 2 段含 minet，第 3 段长度为 4。
     */
    public static boolean isMinetSsid(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        List<String> split = StringUtils.split(ssid, "_");
        if (split == null || split.isEmpty() || split.size() <= 2
                || !split.get(1).contains(MINET_TAG)) {
            return false;
        }
        String hardware = split.get(0);
        String nameV3 = split.get(2);
        // The prefix test is case-sensitive (lowercase r), and the name segment is checked only
        // for length, not for hex digits.
        boolean hardwareMatch = hardware.startsWith("r")
                && hardware.length() > 3
                && hardware.length() < 6;
        return hardwareMatch && nameV3.length() == 4;
    }

    /**
     * 标准 ssid：<Xiaomi|Redmi|MiMesh>_<XXXX>_<YYYY>[_5G]，其中 XXXX 为 4 位大写十六进制，
     * YYYY 为 XXXX 每位用 F 减后的结果。miap ssid 也视为标准 ssid。
     */
    public static boolean isStandardSsid(String ssid) {
        if (isMiapSsid(ssid)) {
            return true;
        }
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        List<String> split = StringUtils.split(ssid, "_");
        if (split == null || split.isEmpty()) {
            return false;
        }
        if (!BRAND_XIAOMI.equalsIgnoreCase(split.get(0))
                && !BRAND_REDMI.equalsIgnoreCase(split.get(0))
                && !BRAND_MI_MESH.equalsIgnoreCase(split.get(0))) {
            return false;
        }
        int size = split.size();
        // The size test runs first, so get(1) and get(2) are read only when they exist. For
        // "Xiaomi_1A2B_E5D4", invertHex("1A2B") is E5D4, so the name is accepted. Brand matching
        // ignores case, but the hex groups must be uppercase.
        return (size == 3 || (size == 4 && "5G".equalsIgnoreCase(split.get(3))))
                && isFourDigitHex(split.get(1))
                && invertHex(split.get(1)).equals(split.get(2));
    }

    /**
     * miap ssid 识别：xiaomi-router-<品牌>-<硬件型号>_miap..._...
     * 第 1 段含 xiaomi-router，按 "-" 拆分后依次为品牌（Xiaomi / Redmi）、router、硬件型号；
     * 第 2 段含 miap。
     */
    public static boolean isMiapSsid(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        List<String> split = StringUtils.split(ssid, "_");
        if (split == null || split.isEmpty() || split.size() <= 1
                || !split.get(1).contains(MIAP_TAG)
                || !split.get(0).contains(XIAOMI_ROUTER_PREFIX)) {
            return false;
        }
        List<String> s3 = StringUtils.split(split.get(0), "-");
        // The whole first segment must also contain the lowercase text xiaomi-router. Its hardware
        // part must not be rejected by RouterModelUtils.isUnknownModel.
        return s3 != null && s3.size() > 2
                && !RouterModelUtils.isUnknownModel(s3.get(2))
                && (BRAND_XIAOMI.equalsIgnoreCase(s3.get(0))
                    || BRAND_REDMI.equalsIgnoreCase(s3.get(0)))
                && ROUTER_TYPE.equalsIgnoreCase(s3.get(1));
    }

    // 每位十六进制数用 F 减，结果转大写；非大写十六进制返回 null
    private static String invertHex(String source) {
        if (source == null || !source.matches(HEX_PATTERN)) {
            return null;
        }
        int hex = Integer.valueOf("F", 16);
        StringBuilder builder = new StringBuilder();
        for (char s : source.toCharArray()) {
            // Each digit is subtracted from 15, and toHexString returns one lowercase digit. So
            // '1' becomes e, upper-cased to E, and '0' becomes F.
            String hexString = Integer.toHexString(hex - Integer.valueOf(String.valueOf(s), 16));
            builder.append(hexString.toUpperCase());
        }
        return builder.toString();
    }
}
