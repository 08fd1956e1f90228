/*
 * Builds a device label as brand and model joined by '-', using the manufacturer when the brand is
 * empty; brand "foo" and model "X1" give "foo-X1".
 */
package com.xiaomi.router.utils;

import com.xiaomi.router.common.util.ContainerUtil;
import android.os.Build;

public class HardwareUtils {
    public static String getDeviceName() {
        String brand;
        if (ContainerUtil.isEmpty(Build.BRAND)) {
            brand = Build.MANUFACTURER;
        } else {
            brand = Build.BRAND;
        }
        return brand + "-" + Build.MODEL;
    }
}
