/*
 * Collects the string keys for badges in one place. Each top-level key becomes a group when
 * BadgeManager initializes, and the other keys name leaf badges attached to those groups.
 * GROUP_KEYS would hold parent and child pairs for nested groups but is empty, so no nested groups
 * are created.
 */
package com.xiaomi.router.module.badge;

/**
 * 定义Badge的key，请统一定义到这里
 */
public class BadgeKeys {

    // 顶层group的key
    public static final String KEY_CLIENT = "CLIENT";
    public static final String KEY_FILE = "FILE";
    public static final String KEY_DOWNLOAD = "DOWNLOAD";
    public static final String KEY_TOOLS = "TOOLS";
    public static final String KEY_SETTING = "SETTING";
    /**
     * Same text as the "resource" literal the fetcher uses as a plugin map key and category tag,
     * but those sites use the literal, not this constant.
     */
    public static final String KEY_RESOURCE = "resource";  // 资源category

    public static final String KEY_TOOLS_NEW_MOVIE = "TOOLS_NEW_MOVIE";
    public static final String KEY_TOOLS_MARKET = "TOOLS_MARKET";
    public static final String KEY_DOWNLOAD_MARKET = "DOWNLOAD_MARKET";

    public static final String KEY_DOWNLOAD_ONGOING_COUNT = "DOWNLOAD_ONGOING_COUNT";
    public static final String KEY_FILE_USB = "FILE_USB";

    public static final String KEY_FILE_TRANSFER = "FILE_TRANSFER";

    public static final String KEY_TOOLS_WEEKLY_REPORT = "TOOLS_WEEKLY_REPORT";
    public static final String KEY_TOOLS_WIFIRENT = "TOOLS_WIFIRENT";
    public static final String KEY_TOOLS_UPGRADE = "TOOLS_UPGRADE";

    public static final String KEY_CLIENT_ROUTER_INVITATION = "CLIENT_ROUTER_INVITATION";

    /**
     * Each entry becomes a parentless BadgeGroup, in this order, during BadgeManager.initialize.
     */
    public static final String[] TOP_LEVEL_KEYS = new String[]{
            KEY_CLIENT,
            KEY_FILE, KEY_DOWNLOAD,
            KEY_TOOLS,
            KEY_SETTING,
    };

    // 第一个为parent key，第二个为child key
    public static final String[][] GROUP_KEYS = new String[][]{

    };

}
