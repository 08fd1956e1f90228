/*
 * Shared intent-extra keys, result keys and request codes for the bind flow, plus isValidIp, which
 * defers to RouterConstants.
 */
package com.xiaomi.router.account.bind;

import com.xiaomi.router.common.api.RouterConstants;

public class BindConstants {
    /**
     * Request codes that CheckMiwifiView passes to startActivityForResult when it opens bind
     * confirmation and Wi-Fi selection; a result handler matches on them.
     */
    public static final int REQUEST_BIND_CONFIRM = 106;
    public static final int REQUEST_SELECT_MIWIFI = 107;

    public static final String KEY_FROM_START = "key_from_start";
    public static final String KEY_SEARCH_OTHER = "key_search_other";
    public static final String KEY_QUERY_MIWIFI_FROM_SERVER = "key_query_miwifi_from_server";
    public static final String KEY_FROM_MAIN = "key_from_main";

    public static final String KEY_DIRECT_BIND = "key_direct_bind";
    public static final String KEY_DIRECT_BIND_IP = "key_direct_bind_ip";
    public static final String KEY_DIRECT_BIND_INIT_INFO = "key_direct_bind_init_info";
    public static final String KEY_DIRECT_BIND_NET_MODE = "key_direct_bind_net_mode";

    public static final String KEY_ROUTER_IP = "key_router_ip";

    public static final String RESULT_COUNTRY_CODE = "result_country_code";
    public static final String RESULT_ROUTER_IP = "result_router_ip";
    public static final String RESULT_ROUTER_ID = "result_router_id";
    public static final String RESULT_ROUTER_NAME = "result_router_name";
    public static final String RESULT_MIWIFI_INFO = "result_miwifi_info";

    /**
     * Returns whatever RouterConstants.isCurrentLocale reports for the string; no parsing of the
     * address happens here.
     */
    public static boolean isValidIp(final String ip) {
        return RouterConstants.isCurrentLocale(ip);
    }
}
