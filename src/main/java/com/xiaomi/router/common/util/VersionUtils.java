/*
 * Static helpers for app versions: they turn dotted version strings into numbers, turn a six-digit
 * version code into dotted form, read the running app's version code from the package manager,
 * compare dotted versions segment by segment, and check whether a package is installed.
 * getVersionName passes the installed version code to formatVersionCode, and parseVersion
 * delegates to parseVersionNumber. No state is shared.
 */
package com.xiaomi.router.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.xiaomi.router.common.log.MyLog;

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
        // Walks from the last segment so it weighs 1, and each step left multiplies the weight by
        // scale; "1.2" with scale 10 gives 2*1 + 1*10 = 12.
        for (int i = segments.length - 1; i >= 0; i--) {
            try {
                // A non-numeric segment throws and adds nothing, but base still grows on the next
                // line, so later segments keep their positions.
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
        // Left-pads to six digits, so "10203" becomes "010203" and then "1.2.3", because
        // Integer.valueOf drops leading zeros; digits past the sixth are ignored.
        while (versionCode.length() < 6) {
            versionCode = "0" + versionCode;
        }
        int upgrade = Integer.valueOf(versionCode.substring(0, 2));
        int middle = Integer.valueOf(versionCode.substring(2, 4));
        int small = Integer.valueOf(versionCode.substring(4, 6));
        return String.format("%s.%s.%s", upgrade, middle, small);
    }

    /**
     * Unlike getVersionCode, a lookup failure reaches the caller here instead of yielding 0.
     */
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

    /**
     * 比较
     *
     * @param version1
     * @param version2
     * @return 1 : version1>version2 ; 0 :  version1==version2 ; -1: version1<version2
     */
    public static int compareVersions(String version1, final String version2) {

        // Equal strings return early; otherwise a non-numeric segment makes parseInt throw
        // NumberFormatException to the caller.
        if (version1.equals(version2)) {
            return 0;
        } else {
            String[] verTag1 = version1.split("\\.");
            String[] verTag2 = version2.split("\\.");
            MyLog.debug("version1Array==,{}", verTag1.length);
            MyLog.debug("version2Array==,{}" + verTag2.length);
            int length = Math.min(verTag1.length, verTag2.length);
            MyLog.debug("verTag2=2222=,{}", verTag1[0]);
            int diff = 0;
            int i = 0;
            // Stops at the first differing segment, leaving i at its index, or at the shorter
            // length if all shared segments match.
            for (i = 0; i < length; i++) {
                diff = Integer.parseInt(verTag1[i]) - Integer.parseInt(verTag2[i]);

                if (diff == 0) {
                    continue;
                }else{
                    break;
                }
            }
            // With an equal shared prefix, extra segments count only when positive, so "1.2.0" vs
            // "1.2" gives 0 while "1.2.1" vs "1.2" gives 1.
            if (diff == 0) {
                for (int k = i; k < verTag1.length; k++) {
                    if (Integer.parseInt(verTag1[k]) > 0) {
                        return 1;
                    }
                }

                for (int k = i; k < verTag2.length; k++) {
                    if (Integer.parseInt(verTag2[k]) > 0) {
                        return -1;
                    }
                }
                return 0;
            } else {
                // Segments compare as numbers, not text, so "1.10" vs "1.9" gives diff 1 and
                // returns 1.
                if (diff > 0) {
                    return 1;
                } else {
                    return -1;
                }
            }
        }
    }

    public static boolean isMiuiCloudServiceInstalled(Context context) {
        boolean installed = false;
        try {
            // Any exception, including a missing package, leaves installed false.
            PackageInfo receiverPkgInfo = context.getPackageManager().getPackageInfo
                    ("com.miui.cloudservice", 16384);
            if (receiverPkgInfo != null) {
                installed = true;
            }
        } catch (Exception e) {
            // the other app isn't installed
        }
        return installed;
    }
}
