/*
 * Gives static access to the application context and caches that context's display metrics.
 */
package com.xiaomi.smarthome.miio.camera.match;

import android.content.Context;
import android.util.DisplayMetrics;

import com.xiaomi.router.application.XMRouterApplication;

public class CameraUtils {
    private static DisplayMetrics sDM = null;
    public static Context getContext() {
        return XMRouterApplication.instance;
    }
    /**
     * The metrics are fetched on the first call and the same object is returned every time after
     * that.
     */
    public static DisplayMetrics getDisplayMetrics() {
        if (sDM == null) {
            sDM = getContext().getResources().getDisplayMetrics();
        }
        return sDM;
    }
}
