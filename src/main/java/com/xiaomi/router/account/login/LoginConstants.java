/*
 * Holds request codes and Intent extra keys for the login screens, builds account page URLs from
 * the device locale, saves the user's chosen locale and defines the Country list.
 * LoginStartActivity sends extras under the key_ names and reads returned data under the result_
 * names, for example COUNTRY_CODE_KEY out and RESULT_COUNTRY_CODE_KEY back. Each locale helper
 * reads XMRouterApplication.sContext, so that context must exist before any URL or locale method
 * runs.
 */
package com.xiaomi.router.account.login;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.PreferenceUtil;

public class LoginConstants {

    /**
     * Used by LoginStartActivity as the startActivityForResult code for the system-account login
     * screen; its result finishes the start screen on RESULT_OK.
     */
    public static final int REQUEST_CODE_SYSTEM_ACCOUNT = 101;
    /**
     * Used as the request code for the account-and-password login screen, handled together with
     * REQUEST_CODE_SYSTEM_ACCOUNT.
     */
    public static final int REQUEST_CODE_ACCOUNT_PASSWORD = 102;
    public static final int REQUEST_CODE_103 = 103;
    public static final int REQUEST_CODE_104 = 104;
    public static final int REQUEST_CODE_105 = 105;
    public static final int REQUEST_CODE_106 = 106;
    /**
     * LoginStartActivity.onResult reads a country code and router IP from the result sent back
     * under this code.
     */
    public static final int REQUEST_CODE_107 = 107;
    public static final int REQUEST_CODE_108 = 108;
    public static final int REQUEST_CODE_109 = 109;

    public static final String NO_BACK_KEY = "key_no_back";

    public static final String VERIFICATION_ERROR_DATA_KEY = "key_verification_error_data";
    public static final String ACCOUNT_NAME_KEY = "key_account_name";
    public static final String COUNTRY_KEY = "key_country";
    public static final String COUNTRY_CODE_KEY = "key_country_code";
    public static final String DIRECT_BIND_KEY = "key_direct_bind";
    public static final String DIRECT_BIND_IP_KEY = "key_direct_bind_ip";
    public static final String AUTO_BIND_KEY = "key_auto_bind";
    public static final String BIND_IP_KEY = "key_bind_ip";
    public static final String BIND_PASSWORD_KEY = "key_bind_password";

    public static final String RESULT_COUNTRY_KEY = "result_country";
    public static final String RESULT_COUNTRY_CODE_KEY = "result_country_code";
    public static final String RESULT_DIRECT_BIND_KEY = "result_direct_bind";
    public static final String RESULT_DIRECT_BIND_IP_KEY = "result_direct_bind_ip";
    public static final String RESULT_AUTO_BIND_KEY = "result_auto_bind";
    public static final String RESULT_BIND_IP_KEY = "result_bind_ip";
    public static final String RESULT_BIND_PASSWORD_KEY = "result_bind_password";

    public static final String RELOGIN_KEY = "re_login";

    private static final String EULA_URL = "http://www1.router.example/app/eula/all-in-one_20180513.html";
    private static final String PRIVACY_URL = "http://www1.router.example/app/privacy/all-in-one_20180513.html";

    /**
     * Passes the saved locale along, but the URL itself is built from getRegionCode, which reads
     * the current configuration.
     */
    public static String getEulaUrl() {
        return getEulaUrlFor(getSavedLocale());
    }

    public static String getPrivacyUrl() {
        return getPrivacyUrlFor(getSavedLocale());
    }

    /**
     * The region code from getRegionCode is the format argument, so the outcome follows the
     * device's current configuration locale.
     */
    public static String getEulaUrlFor(String locale) {
        return String.format(EULA_URL, getRegionCode());
    }

    public static String getPrivacyUrlFor(String locale) {
        return String.format(PRIVACY_URL, getRegionCode());
    }

    /**
     * The locale tag becomes the _locale query value; a device set to ko_KR gets _locale=ko_KR and
     * one set to fr_FR gets _locale=en_US.
     */
    public static String getRegisterUrl() {
        return String.format(RouterConstants.getAccountBaseUrl() + "/pass/register?_locale=%s", getLocaleTag());
    }

    public static String getForgetPasswordUrl() {
        return String.format(RouterConstants.getAccountBaseUrl() + "/pass/forgetPassword?_locale=%s", getLocaleTag());
    }

    /**
     * Matches Locale.toString forms such as "zh_TW", ignoring case. Hong Kong and Taiwan both map
     * to "tw", and anything else, including a bare "zh", maps to "en".
     */
    private static String getRegionCode() {
        String locale = XMRouterApplication.sContext.getResources().getConfiguration().locale.toString();
        if (locale.equalsIgnoreCase("zh_CN")) {
            return "cn";
        } else if (locale.equalsIgnoreCase("zh_HK")) {
            return "tw";
        } else if (locale.equalsIgnoreCase("zh_TW")) {
            return "tw";
        } else {
            return "en";
        }
    }

    private static String getLocaleTag() {
        String locale = XMRouterApplication.sContext.getResources().getConfiguration().locale.toString();
        if (locale.equalsIgnoreCase("zh_CN")) {
            return "zh_CN";
        } else if (locale.equalsIgnoreCase("zh_HK")) {
            return "zh_HK";
        } else if (locale.equalsIgnoreCase("zh_TW")) {
            return "zh_TW";
        } else if (locale.startsWith("ko")) {
            return "ko_KR";
        } else {
            return "en_US";
        }
    }

    /**
     * Returns "UNKNOWN" when no locale has been saved.
     */
    public static String getSavedLocale() {
        return PreferenceUtil.getString3(XMRouterApplication.sContext, "pref_locale", "UNKNOWN");
    }

    /**
     * Saves the preference and pushes the parsed value to RouterManager in one step, so the stored
     * choice and the server locale stay in step.
     */
    public static void saveLocale(String locale) {
        PreferenceUtil.putString2(XMRouterApplication.sContext, "pref_locale", locale);
        RouterManager.getInstance(XMRouterApplication.sContext).setServerLocale(RouterConstants.parseServerLocale(locale));
    }

    public enum Country {
        CN("CN", R.string.country_cn),
        HK("HK", R.string.country_hk),
        TW("TW", R.string.country_tw),
        IN("IN", R.string.country_in),
        EU("EU", R.string.country_eu),
        OTHER("OTHER", R.string.country_other),
        ;
        /**
         * Six at present; it is computed from values(), so adding a constant updates it.
         */
        public static final int COUNT = Country.values().length;

        private String code;
        private int nameResId;

        /**
         * Case-insensitive lookup: "hk" gives HK, while an unknown code such as "US", or null,
         * falls back to OTHER.
         */
        public static Country fromCode(String code) {
            for (Country country : values()) {
                if (country.code.equalsIgnoreCase(code)) {
                    return country;
                }
            }

            return OTHER;
        }

        Country(String code, int nameResId) {
            this.code = code;
            this.nameResId = nameResId;
        }

        public String getCode() {
            return code;
        }

        public int getNameResId() {
            return nameResId;
        }

        /**
         * Returning the code means string concatenation and String.valueOf yield values such as
         * "CN".
         */
        @Override
        public String toString() {
            return code;
        }
    }
}
