/*
 * Receives a system broadcast and logs every action it sees. Only when the action equals
 * ACTION_CONFIG does it pass the whole intent on to BootstrapLauncher.onMiuiConfigReceived.
 */
package com.xiaomi.router.account.bootstrap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.log.RouterLog;

public class BootstrapReceiver extends BroadcastReceiver {
    public static final String ACTION_CONFIG = "miui.intent.action.XIAOMI_ROUTER_CONFIG";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        RouterLog.info("Bootstrap: receive miui broadcast: {}", action);
        // The constant is the receiver of equals, so a null action simply fails the check.
        if (BootstrapReceiver.ACTION_CONFIG.equals(action)) {
            BootstrapLauncher.onMiuiConfigReceived(intent);
        }
    }
}
