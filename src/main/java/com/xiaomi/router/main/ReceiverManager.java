/*
 * Owns the broadcast receivers tied to MainActivity. registerReceivers creates and registers each
 * one, and unregisterReceivers removes them through the same activity, so the two calls are meant
 * to be paired over the activity's lifecycle. Every field stays null until registerReceivers runs,
 * so calling unregisterReceivers first touches nothing.
 */
package com.xiaomi.router.main;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.core.content.ContextCompat;

import com.xiaomi.router.account.bootstrap.BootstrapReceiver;
import com.xiaomi.router.common.application.NetworkStatusReceiver;
import com.xiaomi.router.download.TaskSyncReciver;
import com.xiaomi.router.module.backuppic.BootBroadcastReceiver;
import com.xiaomi.router.module.localnotifcation.LocalMessageReceiver;

public class ReceiverManager {

    private MainActivity activity;

    private NetworkStatusReceiver networkReceiver;
    private LocalMessageReceiver localMessageReceiver;
    private BootstrapReceiver bootstrapReceiver;
    private SmartHomeReceiver smartHomeReceiver;
    private BootBroadcastReceiver bootReceiver;

    private RouterStatusReceiver routerStatusReceiver;

    private TaskSyncReciver taskSyncReceiver;

    public ReceiverManager(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Every call builds fresh receiver instances and stores them in the fields that
     * unregisterReceivers later reads.
     */
    public void registerReceivers() {
        networkReceiver = new NetworkStatusReceiver();
        activity.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        localMessageReceiver = new LocalMessageReceiver();
        // The local notification and router switch receivers use RECEIVER_NOT_EXPORTED, so other
        // apps cannot deliver broadcasts to them. The rest use the plain activity registration.
        ContextCompat.registerReceiver(activity, localMessageReceiver,
                new IntentFilter("com.xiaomi.router.localnotification.RECEIVE_MESSAGE"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        bootstrapReceiver = new BootstrapReceiver();
        activity.registerReceiver(bootstrapReceiver, new IntentFilter("miui.intent.action.XIAOMI_ROUTER_CONFIG"));

        smartHomeReceiver = new SmartHomeReceiver();
        activity.registerReceiver(smartHomeReceiver, new IntentFilter("com.xiaomi.router"));
        bootReceiver = new BootBroadcastReceiver();
        activity.registerReceiver(bootReceiver, new IntentFilter("android.intent.action.BOOT_COMPLETED"));

        routerStatusReceiver = new RouterStatusReceiver();
        ContextCompat.registerReceiver(activity, routerStatusReceiver,
                new IntentFilter("com.xiaomi.router.switch"),
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // One TaskSyncReciver instance serves two filters: one for download-complete broadcasts,
        // and one for package added or install broadcasts.
        taskSyncReceiver = new TaskSyncReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        activity.registerReceiver(taskSyncReceiver, filter);
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        // Package broadcasts carry a package: data URI. Without this scheme the filter would match
        // none of them.
        packageFilter.addDataScheme("package");
        activity.registerReceiver(taskSyncReceiver, packageFilter);
    }

    /**
     * Each receiver is unregistered only if registerReceivers set its field. The fields keep their
     * references after this runs.
     */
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
        if (bootReceiver != null) {
            activity.unregisterReceiver(bootReceiver);
        }
        if (routerStatusReceiver != null) {
            activity.unregisterReceiver(routerStatusReceiver);
        }
        if (taskSyncReceiver != null) {
            // This single call removes the task sync receiver from both filters it was registered
            // with.
            activity.unregisterReceiver(taskSyncReceiver);
        }
    }
}
