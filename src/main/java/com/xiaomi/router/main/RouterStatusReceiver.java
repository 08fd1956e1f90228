/*
 * Handles the router-switch broadcast: it cancels all router transfer tasks, retries failed ones,
 * and registers the device's MAC address through FileApi.bindDevice when one is available. Any
 * other action is ignored.
 */
package com.xiaomi.router.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.file.transfer.TransferManager;

public class RouterStatusReceiver extends BroadcastReceiver {
    public static final String ACTION_ROUTER_SWITCH = "com.xiaomi.router.switch";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_ROUTER_SWITCH.equals(action)) { // router switch.
            TransferManager.getInstance().cancelAllRouterTasks();
            TransferManager.getInstance().retryFailedTasks();

            String macAddress = WifiUtil.getMacAddress(context);
            // Without a MAC address the bind call is skipped, but the transfer tasks are still
            // reset.
            if (!TextUtils.isEmpty(macAddress)) {
                FileApi.bindDevice(macAddress, true, false, null);
            }
        }
    }
}
