/*
 * Decides whether to show the backup guide and opens it. showGuideIfNeeded reinitializes the
 * facade. If the settings call for a guide, guideWhenConnected either checks support at once or
 * waits for local router access through a static reachability listener. The support result leads
 * to a storage query for R1CM or straight to BackupGuideActivity. The two static fields are shared
 * with the listener classes.
 */
package com.xiaomi.router.backup;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.router.RouterManager;
import com.xiaomi.router.RouterManager.ReachabilityListener;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.backup.helpers.L;

public class BackupGuider {

    /**
     * Set to true by the reachability listener. Once it is true, an offline call to
     * guideWhenConnected registers no new listener.
     */
    static boolean supportChecked = false;

    static RouterManager.ReachabilityListener reachabilityListener = null;

    public static void showGuideIfNeeded(Activity activity) {
        L.info("lcy showGuideIfNeed");
        BackupFacade.getInstance().reinitialize(activity, new BackupGuider$1(activity));
    }

    static void guideWhenConnected(final Activity activity) {
        final RouterManager manager = XMRouterApplication.routerManager;
        if (manager == null) {
            return;
        }
        if (manager.isLocalApiAvailable()) {
            checkSupportedAndGuide(activity);
        } else if (!supportChecked) {
            reachabilityListener = new BackupGuider$2(manager, activity);
            manager.addReachabilityListener(reachabilityListener);
            L.info("not connected to router, start listen connect");
        }
    }

    static void checkSupportedAndGuide(Activity activity) {
        BackupFacade.getInstance().checkSupported(new BackupGuider$3(activity));
    }

    static void checkStorageAndStart(Activity activity) {
        StorageChecker.queryStorageInfo(new BackupGuider$4(activity));
    }

    static void startBackupGuideActivity(Activity activity) {
        // A failure to start the activity is logged and swallowed, so the asynchronous callers
        // never see it.
        try {
            Intent intent = new Intent(activity, BackupGuideActivity.class);
            activity.startActivity(intent);
        } catch (Exception e) {
            L.error("failed to start backup activity", e);
        }
    }
}
