/*
 * Checks synchronously whether backup may start. It reports failure when the facade disallows
 * backup or the router is unreachable, and otherwise calls onResult with the RouterBridge login
 * state. The callback runs exactly once, before the method returns.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

public class BackupConditionChecker {

    public interface ConditionCallback {
        void onResult(boolean isConnected);

        void onFailure();
    }

    public static void checkBackupCondition(final ConditionCallback callback) {
        BackupLogger.logDebug("backupConditionCheck");

        if (!BackupFacade.getInstance().isAllowBackup()) {
            BackupLogger.logDebug("oops, login disabled");
            callback.onFailure();
            return;
        }

        if (BackupFacade.isRouterReachable()) {
            boolean isLoggedIn = RouterBridge.getInstance().isLoggedIn();
            callback.onResult(isLoggedIn);

        } else {
            callback.onFailure();
        }
    }

}
