/*
 * Reachability listener registered while the router's local API is unreachable. On the first
 * change that finds the local API available, it marks support as checked, runs the support check
 * and unregisters the listener.
 */
package com.xiaomi.router.backup;

import android.app.Activity;

import com.xiaomi.router.RouterManager;
import com.xiaomi.router.RouterManager.ReachabilityListener;
import com.xiaomi.router.RouterManager.RouterReachability;
import com.xiaomi.router.backup.helpers.L;

final class BackupGuider$2
    implements RouterManager.ReachabilityListener {

    final RouterManager manager;
    final Activity activity;

    BackupGuider$2(RouterManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onReachabilityChanged(RouterManager.RouterReachability reachability) {
        L.info("router reachability changed to %s", reachability);
        // Setting the static flag before the check stops later reachability changes and later
        // guideWhenConnected calls from starting another listener or check.
        if (!BackupGuider.supportChecked && manager.isLocalApiAvailable()) {
            L.info("check supported after local connection OK");
            BackupGuider.supportChecked = true;
            BackupGuider.checkSupportedAndGuide(activity);
            // Removes whichever listener the static field holds, which is the latest one
            // registered and not necessarily this instance, then clears the field.
            if (BackupGuider.reachabilityListener != null) {
                manager.removeReachabilityListener(BackupGuider.reachabilityListener);
                BackupGuider.reachabilityListener = null;
            }
        }
    }
}
