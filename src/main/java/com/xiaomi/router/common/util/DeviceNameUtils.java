/*
 * Builds a device label from Build: the brand, or the manufacturer when ContainerUtil reports the
 * brand empty, then a hyphen and the model.
 */
package com.xiaomi.router.common.util;

import android.os.Build;

public class DeviceNameUtils {
    public static String getDeviceModelName() {
        return (ContainerUtil.isEmpty(Build.BRAND) ? Build.MANUFACTURER : Build.BRAND) + "-" + Build.MODEL;
    }
}
