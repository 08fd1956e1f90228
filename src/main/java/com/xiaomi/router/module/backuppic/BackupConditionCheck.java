/*
 * Decides whether a backup may proceed and reports through the callback: onFailure when backup is
 * disallowed or the router is unreachable, otherwise onResult with the current router login state.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.application.RouterBridge;

public class BackupConditionCheck {
    public interface ConditionCallback {
        void onResult(boolean routerConnected);

        void onFailure();
    }

    public static void checkCondition(final ConditionCallback backupCheck) {
        MyLog.info("backupConditionCheck");
        if (!BackupFacade.getInstance().isAllowBackup()) {
            MyLog.info("oops, login disabled");
            backupCheck.onFailure();
            return;
        }
        // The login state is read only after the router is known to be reachable.
        if(BackupFacade.isRouterReachable()){
            boolean connect = RouterBridge.getInstance().isLoggedIn();
            backupCheck.onResult(connect);
        }else{
            backupCheck.onFailure();
        }

    }
}
