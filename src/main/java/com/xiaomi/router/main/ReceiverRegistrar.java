/*
 * Registers a fixed set of BroadcastReceivers on the main activity and later unregisters them from
 * it. registerReceivers creates each receiver and stores it in a field, and unregisterReceivers
 * removes those same instances, so the two calls work as a pair.
 */
package com.xiaomi.router.main;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.xiaomi.router.account.bootstrap.BootstrapReceiver;
import com.xiaomi.router.common.application.NetworkStatusReceiver;
import com.xiaomi.router.download.TaskSyncReciver;
import com.xiaomi.router.module.backuppic.BootBroadcastReceiver;
import com.xiaomi.router.module.localnotifcation.LocalMessageReceiver;

/**
 * 统一注册和注销各个BroadcastReceiver
 */
public class ReceiverRegistrar {
    /**
     * Every receiver is registered and unregistered through this activity; a receiver must be
     * unregistered from the same context that registered it.
     */
    private MainActivity activity;

    /**
     * Null until registerReceivers runs, and unregisterReceivers skips any that are still null.
     * The fields are not cleared afterwards, so each registration should be followed by only one
     * unregister.
     */
    private NetworkStatusReceiver networkReceiver;
    private LocalMessageReceiver localMessageReceiver;
    private BootstrapReceiver bootstrapReceiver;
    private SmartHomeReceiver smartHomeReceiver;
    private BootBroadcastReceiver bootBroadcastReceiver;
    private RouterStatusReceiver routerStatusReceiver;
    private TaskSyncReciver taskSyncReceiver;

    public ReceiverRegistrar(MainActivity activity) {
        this.activity = activity;
    }

    public void registerReceivers() {
        networkReceiver = new NetworkStatusReceiver();
        activity.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        localMessageReceiver = new LocalMessageReceiver();
        // The receivers for the app's own local-notification and router-switch actions go through
        // registerNotExported; the others use the plain overload.
        registerNotExported(localMessageReceiver, new IntentFilter("com.xiaomi.router.localnotification.RECEIVE_MESSAGE"));

        bootstrapReceiver = new BootstrapReceiver();
        activity.registerReceiver(bootstrapReceiver, new IntentFilter("miui.intent.action.XIAOMI_ROUTER_CONFIG"));

        smartHomeReceiver = new SmartHomeReceiver();
        activity.registerReceiver(smartHomeReceiver, new IntentFilter("com.xiaomi.router"));

        bootBroadcastReceiver = new BootBroadcastReceiver();
        activity.registerReceiver(bootBroadcastReceiver, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));

        routerStatusReceiver = new RouterStatusReceiver();
        registerNotExported(routerStatusReceiver, new IntentFilter("com.xiaomi.router.switch"));

        taskSyncReceiver = new TaskSyncReciver();
        // Two filters are needed because a filter with a data scheme only matches intents whose
        // data has that scheme. DOWNLOAD_COMPLETE carries no data, so it gets a filter without a
        // scheme, and the package actions get one with the package scheme.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        activity.registerReceiver(taskSyncReceiver, intentFilter);
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        packageFilter.addDataScheme("package");
        activity.registerReceiver(taskSyncReceiver, packageFilter);
    }

    /**
     * On Android 13 (TIRAMISU) and later, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps
     * from reaching the receiver; earlier versions lack the flag, so the plain overload is used.
     */
    private void registerNotExported(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
    }

    public void unregisterReceivers() {
        if (networkReceiver != null) {
            activity.unregisterReceiver(networkReceiver);
        }
        if (localMessageReceiver != null) {
            activity.unregisterReceiver(localMessageReceiver);
        }
        if (bootstrapReceiver != null) {
            activity.unregisterReceiver(bootstrapReceiver);
        }
        if (smartHomeReceiver != null) {
            activity.unregisterReceiver(smartHomeReceiver);
        }
        if (bootBroadcastReceiver != null) {
            activity.unregisterReceiver(bootBroadcastReceiver);
        }
        if (routerStatusReceiver != null) {
            activity.unregisterReceiver(routerStatusReceiver);
        }
        // One unregister call removes both filter registrations of taskSyncReceiver.
        if (taskSyncReceiver != null) {
            activity.unregisterReceiver(taskSyncReceiver);
        }
    }
}
