/*
 * Decides whether a Context can no longer host UI work: null counts as unusable, an Activity
 * counts as unusable once it is finishing or destroyed, and any other Context is treated as
 * usable.
 */
package com.xiaomi.router.common.util;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.main.BaseFragmentActivity;

public class ActivityStateUtils {

    public static boolean isUnusable(Context context) {
        if (context == null) {
            return true;
        }
        // BaseFragmentActivity and BaseActivity report destruction through their own flags, so
        // they are tested before the plain Activity case.
        if (context instanceof BaseFragmentActivity) {
            BaseFragmentActivity activity = (BaseFragmentActivity) context;
            if (activity.isFinishing() || activity.wasDestroyed()) {
                return true;
            }
        } else if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (activity.isFinishing() || activity.isActivityDestroyed()) {
                return true;
            }
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }
}
