package com.baidu.mobileguardian.modules.antivirus.logic.policy;

import android.content.Context;

import com.baidu.mobileguardian.common.sharedprefs.SharedPrefsManager;

/**
 * Decides when the security scan may be offered again.
 */
public class NotificationIntentFactory {
    /** Where and under which key AppNotifications keeps the end of the last security scan. */
    static final String PREFS = "app_notifications";
    static final String KEY_LAST_ANTIVIRUS = "last_antivirus";
    /** A scan card is not offered within this time (ms) after a security scan. */
    static final long SCAN_CARD_INTERVAL = 5 * 60 * 1000L;

    /**
     * False while the last security scan ended less than five minutes ago, where withInterval;
     * true otherwise.
     */
    public static boolean canShowScanCard(Context context, boolean withInterval) {
        if (!withInterval) {
            return true;
        }
        long last = SharedPrefsManager.getInstance().getLong(context, PREFS, KEY_LAST_ANTIVIRUS, 0L);
        return last <= 0 || System.currentTimeMillis() - last >= SCAN_CARD_INTERVAL;
    }
}
