/*
 * Decides whether to open the backup guide screen, starting from backup settings loaded by
 * showGuide. If the settings ask for a guide and the router is logged in, it checks backup support
 * right away. Otherwise it registers an EventBus listener that runs that check once, on the first
 * enabled reachability event, and then unregisters itself. After support is confirmed, it needs
 * valid router info; R1CM routers also need a successful storage-info request before
 * BackupGuideActivity starts. The two static fields are shared by every call in the process.
 */
package com.xiaomi.router.module.backuppic;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BackupDefinitions;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BackupGuideChecker {

    /**
     * Holds the single registered reachability listener, or null once it has fired; a new call
     * replaces it.
     */
    private static RouterReachabilityListener reachabilityListener;
    /**
     * Set only after a reachability event has triggered the support check and never cleared here,
     * so later calls that are not logged in register no new listener.
     */
    private static boolean supportChecked;

    public static void showGuide(final Activity activity) {
        BackupLogger.logDebug("backup try to showGuide");
        BackupFacade.getInstance().initFromSettings(activity, new BackupFacade.BackupInitCallback() {
            @Override
            public boolean onInitialized(BackupPreparer config, BackupCommonSettings commonSettings) {
                BackupLogger.logDebug("should Guide backup {}", commonSettings.needsGuide());
                if (commonSettings.needsGuide()) {
                    checkRouterConnection(activity);
                }
                return false;
            }

            @Override
            public void onInitFailed(BackupPreparer config, BackupCommonSettings commonSettings, RouterError error) {
                BackupLogger.logDebug("Failed to create and prepare BackupPreparer");
            }
        });
    }

    private static void checkRouterConnection(final Activity activity) {
        if (RouterBridge.getInstance().isLoggedIn()) {
            checkBackupSupport(activity);
        } else if (!supportChecked) {
            // Wait for the router to become reachable before checking support
            if (reachabilityListener != null) {
                // Drops the earlier listener so two of them can't both react to one event and run
                // the support check twice.
                EventBus.getDefault().unregister(reachabilityListener);
            }
            reachabilityListener = new RouterReachabilityListener(activity);
            EventBus.getDefault().register(reachabilityListener);
            BackupLogger.logDebug("not connected to router, start listen connect");
        }
    }

    private static void checkBackupSupport(final Activity activity) {
        BackupFacade.getInstance().checkBackupAvailability(new BackupFacade.BackupStateCallback() {
            @Override
            public void onSupported() {

                // The availability check answers asynchronously, so the activity may already be
                // closing; no guide is opened then.
                if (activity.isFinishing()) {
                    BackupLogger.logDebug("activity is finishing");
                    return;
                }
                CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
                // Missing or invalid router info ends the flow with no guide and no log entry.
                if (routerInfo == null || !routerInfo.isValid()) {
                    return;
                }
                BackupLogger.logDebug("backup guide logic : Router model {}", routerInfo);
                if (routerInfo.isR1CM()) {
                    checkR1cStorage(activity);
                } else {
                    startBackupGuide(activity);
                }
            }

            @Override
            public void onApiMissing() {
                BackupLogger.logError("not support backup");
            }

            @Override
            public void onPrepareError(int errorCode) {
                BackupLogger.logError("router api error {}", errorCode);
            }
        });
    }

    private static void checkR1cStorage(final Activity activity) {
        BackupStorageInfoApi.executeStorageInfoRequest(new TypedCallback<BackupDefinitions.BackupStorageInfo>() {
            @Override
            public void onSuccess(BackupDefinitions.BackupStorageInfo result) {
                // The storage info is not inspected: any successful response opens the guide,
                // while an error only logs and shows nothing.
                startBackupGuide(activity);
            }
            @Override
            public void onError(RouterError error) {
                RouterLog.info("check r1c storage result {}", error);
            }
        });
    }

    private static void startBackupGuide(final Activity activity) {
        try {
            // Any exception from starting the screen is logged and swallowed, so it never
            // propagates out of the callback chain.
            activity.startActivity(new Intent(activity, BackupGuideActivity.class));
        } catch (Exception e) {
            BackupLogger.logException("failed to start backup activity", e);
        }
    }

    static class RouterReachabilityListener {
        /**
         * Keeps the activity alive until the listener is unregistered after the first enabled
         * event.
         */
        private Activity activity;

        RouterReachabilityListener(Activity activity) {
            this.activity = activity;
        }

        @Subscribe
        public void onReachabilityChanged(ApiModels.StatusInfo status) {
            BackupLogger.logDebug("router reachability changed to {}", status.enabled);
            // Events with enabled false are ignored and the listener keeps waiting; the flag also
            // blocks a second check if another enabled event arrives.
            if (!supportChecked && status.enabled) {
                BackupLogger.logDebug("check supported after local connection OK");
                // Set before the check runs, so the flow is not repeated even if the check fails.
                supportChecked = true;
                checkBackupSupport(activity);
                if (reachabilityListener != null) {
                    EventBus.getDefault().unregister(reachabilityListener);
                    reachabilityListener = null;
                }
            }
        }
    }

}
