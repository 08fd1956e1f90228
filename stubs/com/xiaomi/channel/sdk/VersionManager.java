// Stands in for com.xiaomi.channel.sdk.VersionManager of the MiLiao share SDK (served by no
// registry): tells whether a MiLiao app that takes SDK shares is on the phone.
package com.xiaomi.channel.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

public final class VersionManager {
    private VersionManager() {
    }

    /** True when the MiLiao app is installed. */
    public static boolean isShareSupported(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.xiaomi.channel", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
