/*
 * Turns upgrade channel strings into localized labels, comparing without regard to case.
 */
package com.xiaomi.router.upgrade;

import android.content.Context;

import com.xiaomi.router.R;

public class UpgradeUtils {

    /**
     * "release" maps to the stable label, "stable" to beta, and anything else to alpha; a null
     * version throws NullPointerException.
     */
    public static String getRomChannelName(Context context, String version) {
        String title;
        if (version.equalsIgnoreCase("release")) {
            title = context.getString(R.string.setting_system_upgrade_stable);
        } else if (version.equalsIgnoreCase("stable")) {
            title = context.getString(R.string.setting_system_upgrade_beta);
        } else {
            title = context.getString(R.string.setting_system_upgrade_alpha);
        }
        return title;
    }

    /**
     * Only "dev" maps to the beta label; every other value maps to stable.
     */
    public static String getAppChannelName(Context context, String version) {
        String nextVersion;
        if (version.equalsIgnoreCase("dev")) {
            nextVersion = context.getString(R.string.setting_system_upgrade_beta);
        } else {
            nextVersion = context.getString(R.string.setting_system_upgrade_stable);
        }
        return nextVersion;
    }
}
