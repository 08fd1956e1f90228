package com.xiaomi.router.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtils {
    /**
     * e.g. 1.1.1.1 -> 1 * 3^3 + 1 * 3^2 + 1 * 3^1 + 1 * 3^0 = 40
     * 40 is the version number
     * @param scale , means each segment separate from '.' has how many possibilities
     */
    public static long parseVersionNumber(String version, int scale) {
        long result = 0;
        if (version == null || version.length() == 0) return result;
        String[] segments = version.split("\\.");
        int base = 1;
        for (int i = segments.length - 1; i >= 0; i--) {
            try {
                result += Integer.valueOf(segments[i]) * base;
            } catch (Exception e) {
                //parse error, use the segment as zero
            }
            base *= scale;
        }
        return result;
    }

    //exp: 010203 -->  1.2.3
    /** Same as {@link #parseVersionNumber(String, int)}. */
    public static long parseVersion(String version, int scale) {
        return parseVersionNumber(version, scale);
    }

    public static String formatVersionCode(String versionCode) {
        while (versionCode.length() < 6) {
            versionCode = "0" + versionCode;
        }
        int upgrade = Integer.valueOf(versionCode.substring(0, 2));
        int middle = Integer.valueOf(versionCode.substring(2, 4));
        int small = Integer.valueOf(versionCode.substring(4, 6));
        return String.format("%s.%s.%s", upgrade, middle, small);
    }

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return formatVersionCode(String.valueOf(pi.versionCode));
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                versionCode = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
