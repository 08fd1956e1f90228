/*
 * Decides whether a context can no longer be used for UI work by checking, per concrete activity
 * type, whether it is finishing or destroyed.
 */
package com.xiaomi.router.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.main.BaseFragmentActivity;

public class ActivityUtils {
    /**
     * check a context is destroyed or not
     * @param context          context to be checked
     * @return     true if destroyed, or, false
     */
    public static boolean isContextDestroyed(Context context){
        boolean ret = false;
        if(context == null){
            return true;
        }

        if (context instanceof BaseActivity) {
            if (((BaseActivity) context).isFinishing() || ((BaseActivity) context).isActivityDestroyed()) {
                ret = true;
            }
        } else if (context instanceof BaseFragmentActivity) {
            if (((BaseFragmentActivity) context).isFinishing() || ((BaseFragmentActivity) context).wasDestroyed()) {
                ret = true;
            }
        } else if (context instanceof Activity) {
            // Activity.isDestroyed() needs API 17
            if (17 <= Build.VERSION.SDK_INT){
                if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                    ret = true;
                }
            }
        }

        return ret;
    }
}
