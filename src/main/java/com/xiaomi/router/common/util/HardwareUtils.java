/*
 * Builds a "brand-model" label, falling back to the manufacturer when the brand is empty; e.g.
 * brand "X" and model "Y" give "X-Y".
 */
package com.xiaomi.router.common.util;

import android.os.Build;

public class HardwareUtils {
    public static String getDeviceName() {
        String brand;
        if (!ContainerUtil.isEmpty(Build.BRAND)) {
            brand = Build.BRAND;
        } else {
            brand = Build.MANUFACTURER;
        }
        return brand + "-" + Build.MODEL;
    }
}
