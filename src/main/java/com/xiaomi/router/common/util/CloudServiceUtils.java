/*
 * Reports whether one particular cloud-service package is installed on the device. It returns
 * false when the package manager cannot find the package or throws anything else.
 */
package com.xiaomi.router.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class CloudServiceUtils {
    public static boolean isMiuiCloudServiceInstalled(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo("com.miui.cloudservice", PackageManager.GET_CONFIGURATIONS);
            return info != null;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        } catch (Exception ex) {
            return false;
        }
    }
}
