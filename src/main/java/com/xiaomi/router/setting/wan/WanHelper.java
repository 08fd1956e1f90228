/*
 * Holds shared values for the WAN settings screens: request codes, intent extra keys, primary and
 * secondary type values, the WAN modes with their title and description strings, and the IPv4
 * check used by the static address form. relayWifiList is package-visible static state, so any
 * class in this package can read or replace it, and it lasts as long as the class rather than one
 * screen.
 */
package com.xiaomi.router.setting.wan;

import android.text.TextUtils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.SystemResponseData;

import java.util.List;
import java.util.regex.Pattern;

public class WanHelper {
    public static final int REQUEST_MODE = 600;
    public static final int REQUEST_CODE_WIFI_SELECT = 601;
    public static final String KEY_MODE = "key_mode";
    public static final String KEY_CHANGE = "key_change";
    public static final String KEY_DETAIL = "key_detail";

    public static final int TYPE_PRIMARY = 0;
    public static final int TYPE_SECONDARY = 1;
    public static final String RESULT_ROUTER_KEY = "result_result_router";

    static List<SystemResponseData.RelayWifiInfo> relayWifiList;

    /**
     * Each mode carries a pair of string resource ids, a title and a description, for display.
     */
    public enum WanMode {

        PPPOE(R.string.wan_pppoe_title, R.string.wan_pppoe_description),
        DHCP(R.string.wan_dhcp_title, R.string.wan_dhcp_description),
        STATIC(R.string.wan_static_title, R.string.wan_static_description),
        WIRELESS_RELAY(R.string.wan_wireless_relay_title,
                R.string.wan_wireless_relay_description),
        WIRED_RELAY(R.string.wan_wired_relay_title,
                R.string.wan_wired_relay_description),
        NORMAL(R.string.wan_normal_title, R.string.wan_normal_description);

        public int titleRes;
        public int descriptionRes;

        WanMode(int titleRes, int descriptionRes) {
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
        }
    }

    public static boolean isValidIp(String ip) {
        boolean success = !TextUtils.isEmpty(ip);
        success = success && ip.length() >= 7;
        success = success && ip.length() <= 15;

        String regex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        Pattern pattern = Pattern.compile(regex);
        // For null or empty input, success is already false, and && short-circuits, so the matcher
        // is never run on it.
        success = success && pattern.matcher(ip).matches();
        return success;
    }
}
