/*
 * Starts automatic picture backup once per process. The static entry creates one instance that
 * either runs the backup condition check right away when wifi is connected, or subscribes to
 * network changes and retries on each connect event. A successful check stops monitoring and
 * initializes BackupFacade with its settings. It then registers listeners that log settings status
 * and log photo and video counts once. The instance flags keep repeated events from adding a
 * second listener while monitoring, from overlapping checks, and from logging counts twice.
 */
package com.xiaomi.router.module.backuppic;

import android.content.Context;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.utils.NetworkMonitor;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.backuppic.helpers.RouterLogger;
import com.xiaomi.router.module.backuppic.listing.DcimPaths;

import java.util.List;

/**
 * Entrance to startup auto backup(picture)
 * Waits for network status change if no wifi connected
 */
public class AutoBackupStarter {
    /**
     * True from monitorNetwork until stopMonitoring. While it is set, further failed checks return
     * early instead of adding another listener to NetworkMonitor.
     */
    private boolean monitoringNetwork = false;
    /**
     * Set while a condition check is pending, so a connect event that arrives meanwhile is dropped
     * rather than starting a second check. Both callback paths clear it.
     */
    private boolean checkInProgress = false;
    /**
     * Set by the first queryBackupStatus result. Two listeners call countBackupMedia, and this
     * flag keeps the photo and video counts from being logged more than once per instance.
     */
    private boolean mediaCounted = false;

    /**
     * Static and never reset, so every start call after the first returns at once. Later attempts
     * come only from the network listener of the first instance.
     */
    private static boolean started = false;

    public static void start(Context context) {
        if (started) {
            return;
        }
        started = true;

        BackupLogger.logDebug("AutoBackupStarter: try and start backup picture");
        // The instance is reached only through the listeners and callbacks it registers. Passing
        // the application context keeps them from holding a shorter-lived context.
        new AutoBackupStarter().startWhenReady(context.getApplicationContext());
    }

    /**
     * Called once from start and again from the network listener on every connect event. Without
     * wifi it falls back to monitorNetwork, which does nothing if monitoring is already active.
     */
    private void startWhenReady(Context context) {
        if (NetworkUtils.isWifiConnected(context)) {
            RouterLog.info3("AutoBackupStarter: wifi connected, prepare backup condition");
            checkBackupCondition(context);
        } else {
            RouterLog.info3("AutoBackupStarter: not wifi connected, monitor network change event");
            monitorNetwork(context);
        }
    }

    private void monitorNetwork(final Context context) {
        if (monitoringNetwork) {
            return;
        }

        monitoringNetwork = true;

        // Registration and the listener both go through the shared singleton, so the unregister in
        // stopMonitoring acts on this same monitor.
        NetworkMonitor.getInstance().register(context);
        NetworkMonitor.getInstance().addListener(new NetworkMonitor.OnNetworkChange() {

            @Override
            public void onDisconnected(int networkType) {
                handleNetworkChange(false);
            }

            @Override
            public void onConnected(int networkType) {
                handleNetworkChange(true);
            }

            @Override
            public void onConnecting(int networkType) {
                handleNetworkChange(false);
            }

            // Once the facade reports its event bus registered, monitoring is stopped on any
            // event. Otherwise only a connect event retries, and disconnect or connecting events
            // are ignored.
            private void handleNetworkChange(boolean isConnectedEvent) {
                if (BackupFacade.getInstance().isEventBusRegistered()) {
                    stopMonitoring();

                } else if (isConnectedEvent) {
                    startWhenReady(context);
                }
            }
        });
    }

    private void stopMonitoring() {
        if (monitoringNetwork) {
            NetworkMonitor.getInstance().unregister();
            monitoringNetwork = false;
        }
    }

    private void checkBackupCondition(final Context context) {
        if (checkInProgress) {
            return;
        }
        checkInProgress  = true;

        BackupConditionChecker.checkBackupCondition(new BackupConditionChecker.ConditionCallback() {
            @Override
            public void onResult(boolean isConnected) {
                // Any result counts as ready, logged in or not, because isConnected is not read.
                // checkInProgress is cleared only after loadSettingsAndPrepare returns.
                stopMonitoring();
                loadSettingsAndPrepare(context);
                checkInProgress = false;
            }

            // Should monitor network change
            @Override
            public void onFailure() {
                BackupLogger.logWarn("AutoBackupStarter: failed to backup, monitor network change event");
                // A failed check waits for the next connect event. The flag is cleared afterwards
                // so that retry can start a new check.
                monitorNetwork(context);
                checkInProgress = false;
            }
        });
    }

    /**
     * Follows the same guarded pattern as checkBackupCondition, but goes through AutoLoginHelper
     * first, so a passport login may run before settings load.
     */
    @Deprecated
    private void autoLoginThenCheck(final Context context) {
        if (checkInProgress) {
            return;
        }

        checkInProgress = true;

        // Login
        AutoLoginHelper.autoLoginIfNeeded(context, new AutoLoginHelper.AutoLoginCallback() {
            @Override
            public void onResult(boolean isConnected) {
                stopMonitoring();
                loadSettingsAndPrepare(context);
                checkInProgress = false;
            }

            // Should monitor network change
            @Override
            public void onFailure() {
                BackupLogger.logWarn("AutoBackupStarter: failed to auto login, monitor network change event");
                monitorNetwork(context);
                checkInProgress = false;
            }
        });
    }

    /**
     * Both success callbacks end in onLoaded, so listener registration and the reevaluation check
     * happen whichever way initialization completes. A failure is only logged and leaves
     * monitoring as it was.
     */
    private void loadSettingsAndPrepare(Context context) {
        BackupFacade.getInstance().initialize(context, new BackupFacade.OnInitializedListener() {
            @Override
            public void onInitialized() {
                onLoaded();
            }

            @Override
            public void onLoaded() {
                BackupLogger.logDebug("AutoBackupStarter: on load backup settings {}",
                        BackupFacade.getInstance().getBackupSettings().isAutoBackup());

                // Listeners are registered before the reevaluation call, so any settings access or
                // initialization it causes already reaches countBackupMedia.
                registerBackupListeners();

                if (!BackupFacade.isRouterReachable() && BackupFacade.getInstance().isBackupEnabled()
                        && BackupFacade.getInstance().isInitialized()) {
                    BackupFacade.getInstance().reevaluateBackup();
                }
            }

            @Override
            public void onFailed() {
                BackupLogger.logDebug("AutoBackupStarter: failed to create and prepare BackupPreparer");
            }
        });
    }

    /**
     * Installs two triggers for counting: a settings access with a non-empty file name, and facade
     * initialization. countBackupMedia itself waits for a ready manager and counts only once.
     */
    private void registerBackupListeners() {
        BackupFacade.getInstance().setSettingsAccessedListener(new BackupSettingsRetriever.OnBackupSettingsAccessedListener() {
            // Held per listener instance, so the auto-backup flag and directory count are logged
            // once for each registration, on the first access with a file name.
            private boolean statusLogged = false;

            @Override
            public void onSettingsAccessed(String fileName, BackupSettingsStorage settingsStorage) {
                if (CollectionUtils.isEmpty(fileName)) {
                    return;
                }
                if (!statusLogged) {
                    statusLogged = true;
                    RouterLogger.log("mobilebackup_status_auto", settingsStorage.isAutoBackup());
                    RouterLogger.log("mobilebackup_backup_dirnumber", CollectionUtils.size(settingsStorage.getDirectories()));
                }
                countBackupMedia();
            }
        });

        BackupFacade.getInstance().setInitializedListener(new BackupFacade.InitializedListener() {
            @Override
            public void onInitialized() {
                countBackupMedia();
            }
        });
    }

    private void countBackupMedia() {
        if (mediaCounted || !BackupFacade.getInstance().isManagerReady()) {
            return;
        }
        BackupFacade.getInstance().queryBackupStatus(new BackupManager.BackupCallback() {
            @Override
            public void onBackupResult(boolean success, String errMsg, final List<String> paths, List<String> excludedPaths) {
                // The flag is set for any result, including a failed one or an empty list, so no
                // later trigger counts again.
                mediaCounted = true;
                if (CollectionUtils.isEmpty(paths)) {
                    RouterLogger.log("mobilebackup_backup_photonum", 0);
                    RouterLogger.log("mobilebackup_backup_videonum", 0);
                    return;
                }
                if (CollectionUtils.isNotEmpty(excludedPaths)) {
                    // Changes the list handed to the callback in place. For example, paths [a, b,
                    // c] with excluded [b] leave [a, c] to be counted.
                    paths.removeAll(excludedPaths);
                }
                // The loop and the DcimPaths checks run as a task posted to the handler named
                // "Work", not inside the callback. The effectively final paths list is captured
                // for that task.
                HandlerManager.getHandler("Work").post(new Runnable() {
                    @Override
                    public void run() {
                        int photoCount = 0;
                        int videoCount = 0;
                        for (String path : paths) {
                            // A path is counted as a photo when isMediaFolder is true and as a
                            // video otherwise. Three paths with two passing log photonum 2 and
                            // videonum 1.
                            if (DcimPaths.isMediaFolder(path)) {
                                photoCount++;
                            } else {
                                videoCount++;
                            }
                        }
                        RouterLogger.log("mobilebackup_backup_photonum", photoCount);
                        RouterLogger.log("mobilebackup_backup_videonum", videoCount);
                    }
                });
            }

            @Override
            public void onProgress(int percent) {
            }


        });
    }
}
