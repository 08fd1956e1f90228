/*
 * Shows the backup guide screen once settings ask for guidance and the router supports backup.
 * showGuide loads settings, then listenForConnection either checks support at once when logged in
 * or registers an EventBus listener that waits for the router to become reachable.
 * checkRouterSupport asks BackupFacade for availability and, on support, launches
 * BackupGuideActivity directly or, for R1CM routers, only after a storage query succeeds. The
 * static supportChecked flag and reachabilityListener are shared by the listener and
 * listenForConnection, so the listener path triggers the check only once.
 */
package com.xiaomi.router.module.backuppic;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BackupDefinitions;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.RouterDataHolders;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BackupGuideHelper {
    /**
     * Keeps the activity so that the support check can start the guide from it when a
     * RouterAccessInfo event arrives on the default EventBus.
     */
    static class RouterReachabilityListener {
        private Activity activity;

        RouterReachabilityListener(Activity activity) {
            this.activity = activity;
        }

        @Subscribe
        public void onReachabilityChanged(RouterDataHolders.RouterAccessInfo routerAccessInfo) {
            MyLog.info("router reachability changed to {}", routerAccessInfo.available);
            // Acts only on the first event that reports the router available; events with
            // available false, and any after the flag is set, are ignored.
            if (!supportChecked && routerAccessInfo.available) {
                MyLog.info("check supported after local connection OK");
                supportChecked = true;
                checkRouterSupport(activity);
                // After its one check the listener unregisters, so it stops receiving reachability
                // events; the null guard covers a field that has already been cleared.
                if (reachabilityListener != null) {
                    EventBus.getDefault().unregister(reachabilityListener);
                    reachabilityListener = null;
                }
            }
        }
    }

    /**
     * Set once the listener path has triggered a support check and never cleared here, so later
     * listenForConnection calls made while logged out do nothing.
     */
    private static boolean supportChecked;
    /**
     * The currently subscribed listener, if any; it is replaced or unregistered so that at most
     * one is subscribed at a time.
     */
    private static RouterReachabilityListener reachabilityListener;

    /**
     * Launches the guide only when the storage query succeeds; an error is only logged, and no
     * guide is shown.
     */
    private static void checkR1cStorage(final Activity activity) {
        BackupStorageQuery.queryStorageInfo(new TypedCallback<BackupDefinitions.BackupStorageInfo>() {
            @Override
            public void onError(RouterError routerError) {
                MyLog.info("check r1c storage result {}", routerError);
            }

            @Override
            public void onSuccess(BackupDefinitions.BackupStorageInfo backupStorageInfo) {
                startBackupGuide(activity);
            }
        });

    }

    /**
     * API errors and a missing API are only logged; onSupported is the only path that can lead to
     * the guide.
     */
    private static void checkRouterSupport(final Activity activity) {
        BackupFacade.getInstance().checkBackupAvailability(new BackupFacade.BackupStateCallback() {
            @Override
            public void onPrepareError(int errorCode) {
                MyLog.error("router api error {}", errorCode);
            }

            @Override
            public void onSupported() {
                // The callback may arrive after the activity has begun finishing, and in that case
                // no guide is started from it.
                if (activity.isFinishing()) {
                    MyLog.info("activity is finishing");
                    return;
                }

                CoreResponseData.RouterInfo info = RouterBridge.getInstance().getRouterInfo();
                // Without valid router info the model cannot be told, so nothing is shown.
                if(info == null || !info.isValid()){
                    return;
                }
                MyLog.info("backup guide logic : Router model {}", info);
                // R1CM models need the storage query to succeed before the guide opens; every
                // other model goes straight to it.
                if(info.isR1CM()) {
                    checkR1cStorage(activity);
                }else{
                    startBackupGuide(activity);
                }
            }

            @Override
            public void onApiMissing() {
                MyLog.error("not support backup");
            }
        });
    }

    public static void showGuide(final Activity activity) {
        MyLog.info("backup try to showGuide");
        BackupFacade.getInstance().initFromSettings(activity, new BackupFacade.BackupInitCallback() {
            @Override
            public boolean onInitialized(BackupPreparer preparer, BackupCommonSettings settings) {
                MyLog.info("should Guide backup {}", settings.isGuided());
                // Only a true isGuided leads on; false ends the flow here.
                if (settings.isGuided()) {
                    listenForConnection(activity);
                }
                return false;
            }

            @Override
            public void onInitFailed(BackupPreparer backupPreparer, BackupCommonSettings settings, RouterError routerError) {
                MyLog.info("Failed to create and prepare BackupPreparer");
            }
        });
    }

    private static void listenForConnection(final Activity activity) {
        // When already logged in, the check runs right away and bypasses both the supportChecked
        // flag and the listener.
        if (RouterBridge.getInstance().isLoggedIn()) {
            checkRouterSupport(activity);
            return;
        }
        // Once the listener path has checked support, no new listener is registered.
        if (supportChecked) {
            return;
        }
        // Drops any earlier listener first, so two listeners never handle the same event.
        if (reachabilityListener != null) {
            EventBus.getDefault().unregister(reachabilityListener);
        }
        reachabilityListener = new RouterReachabilityListener(activity);
        EventBus.getDefault().register(reachabilityListener);
        MyLog.info("not connected to router, start listen connect");
    }

    private static void startBackupGuide(Activity activity) {
        // Any exception from startActivity is logged instead of escaping into the asynchronous
        // callback.
        try {
            activity.startActivity(new Intent(activity, BackupGuideActivity.class));
        } catch (Exception e) {
            MyLog.error("failed to start backup activity", e);
        }
    }
}
