/*
 * Long-running service that reacts to each network connection. It checks for Wi-Fi and attempts an
 * automatic router login; when the phone reaches the router directly, it initializes the backup
 * facade and reports backup statistics. Control runs from the listener added in onCreate through
 * onNetworkConnected, tryAutoLogin, prepareBackup and initBackup to tryStartBackup, each step
 * started by the previous step's callback. Two listeners can reach tryStartBackup, and
 * fileStatusLoaded stops further status queries once one result has arrived. onStartCommand does
 * not read the start intent's extras, and running mirrors whether an instance exists between
 * onCreate and onDestroy.
 */
package com.xiaomi.router.module.backuppic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.utils.NetworkMonitor;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.module.backuppic.filelister.BackupMediaTypeFilter;
import com.xiaomi.router.module.backuppic.helpers.BackupStatistics;
import com.xiaomi.router.backup.helpers.L;

import java.util.List;

public class FileChangeDetectService extends Service {

    /**
     * Created once per service instance, so every bind receives the same binder.
     */
    private final IBinder binder = new FileChangeDetectService$BackupBinder(this);
    /**
     * Set only inside the status-query callback; until then every tryStartBackup call that finds
     * the manager ready issues another query.
     */
    boolean fileStatusLoaded = false;

    /**
     * Static, so it reflects whether any instance is alive: true from onCreate until onDestroy.
     */
    private static boolean running = false;

    /**
     * Puts three boolean extras on the intent, but onStartCommand only logs the intent and does
     * not read them.
     */
    public static void start(Context ctx, boolean enableAutoLogIn) {
        Intent intent = new Intent(ctx, FileChangeDetectService.class);
        intent.putExtra("enableAutoLogin", enableAutoLogIn);
        intent.putExtra("startDetect", true);
        intent.putExtra("enableBackup", true);

        ctx.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        // All backup work in this service starts from the onConnected callback registered here.
        startNetworkMonitor();

        L.info("Service onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.debug("FileChangeDetectService, Received start id {}, intent {}", startId, intent);


        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // passed on such a restart can be null, and here only the log line sees it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        L.info("Service onDestroy");

        BackupFacade.getInstance().releaseManager(true);
        running = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void startNetworkMonitor() {
        registerNetworkCallbacks(this);
    }

    /**
     * Registers the monitor with the given context. The listener acts only on connect; disconnect
     * and connecting events are ignored.
     */
    private void registerNetworkCallbacks(final Context context) {
        NetworkMonitor.getInstance().register(context);

        NetworkMonitor.getInstance().addListener(new NetworkMonitor.OnNetworkChange() {
            @Override
            public void onDisconnected(int i) {
            }

            @Override
            public void onConnected(int i) {
                onNetworkConnected(context);
            }

            @Override
            public void onConnecting(int i) {
            }
        });
    }

    /**
     * Only Wi-Fi connections go further; any other connection just logs. The network state is
     * refreshed before login is attempted.
     */
    final void onNetworkConnected(final Context context) {
        if (NetworkUtils.isWifiConnected(context)) {
            MyLog.debug("Wifi connected, prepare backup condition");
            NetworkMonitor.getInstance().refreshNetworkState();
            tryAutoLogin(context);
        } else {
            MyLog.debug("Not wifi connected, do NOT prepare backup condition");
        }
    }

    /**
     * The callback's directConnected flag decides whether backup is prepared. An indirect
     * connection or a login failure only logs a warning, and the next connection event runs the
     * whole chain again.
     */
    private void tryAutoLogin(final Context context) {
        AutoLoginHelper.autoLoginIfNeeded(context, new AutoLoginHelper.AutoLoginCallback() {
            @Override
            public void onResult(boolean directConnected) {
                if (directConnected) {
                    L.debug("directly connected to router.");
                    prepareBackup(context);
                } else {
                    L.warn("Connected to router not-directly");
                }
            }

            @Override
            public void onFailure() {
                L.warn("Failed to auto login.");
            }
        });
    }

    /**
     * Only a successful initialization leads to initBackup; failure just logs. The callback
     * returns false, whose meaning is defined by BackupFacade.
     */
    final void prepareBackup(final Context context) {
        // prepare when connected to wifi
        BackupFacade.getInstance().initAsync(context, new BackupFacade.BackupInitCallback() {
            @Override
            public boolean onInitialized(BackupPreparer _preparer, BackupCommonSettings _settings) {
                L.debug("on load backup settings {}", BackupFacade.getInstance().getBackupSettings().isAutoBackup());
                initBackup();
                return false;
            }

            @Override
            public void onInitFailed(BackupPreparer _preparer, BackupCommonSettings _settings, RouterError error) {
                L.debug("Failed to create and prepare BackupPreparer");
            }
        });
    }

    /**
     * Enables backup with argument 0 and installs two listeners that both lead to tryStartBackup.
     * The status query therefore runs from whichever event finds the manager ready.
     */
    final void initBackup() {

        BackupFacade.getInstance().setBackupEnabled(true, 0);
        BackupFacade.getInstance().setSettingsAccessedListener(new BackupSettingsRetriever.OnBackupSettingsAccessedListener() {
            // Per-listener flag: the two settings statistics are sent at most once per initBackup
            // call, even though tryStartBackup runs on every settings access with a non-empty
            // router id.
            private boolean statsReported = false;

            @Override
            public void onSettingsAccessed(String routerIdOfSettings, BackupSettingsStorage s) {
                // Settings accessed without a router id are ignored entirely.
                if (!ContainerUtil.isEmpty(routerIdOfSettings)) {
                    if (!statsReported) {
                        statsReported = true;
                        BackupStatistics.reportEvent("mobilebackup_status_auto", s.isAutoBackup());
                        BackupStatistics.reportEvent("mobilebackup_backup_dirnumber",
                                ContainerUtil.size(s.getDirectories()));
                    }
                    tryStartBackup();
                }
            }

        });

        BackupFacade.getInstance().setInitializedListener(new BackupFacade.InitializedListener() {
            @Override
            public void onInitialized() {
                tryStartBackup();
            }
        });
    }

    /**
     * Both conditions must hold: no status result received yet, and the manager ready; otherwise
     * the call does nothing.
     */
    final void tryStartBackup() {
        if (!fileStatusLoaded && BackupFacade.getInstance()
                .isManagerReady()) {
            BackupFacade.getInstance().queryBackupStatus(new BackupManager.BackupCallback() {
                @Override
                public void onBackupResult(final boolean success, final String _backupDir,
                              final List<String> enqueuedFiles, final List<String> skippedFiles) {
                    fileStatusLoaded = true;
                    final List<String> files = enqueuedFiles;
                    // A null or empty enqueued list reports zero photos and zero videos directly,
                    // without posting to the work thread.
                    if (ContainerUtil.isEmpty(files)) {
                        BackupStatistics.reportEvent("mobilebackup_backup_photonum", 0);
                        BackupStatistics.reportEvent("mobilebackup_backup_videonum", 0);

                    } else {
                        if (ContainerUtil.isNotEmpty(skippedFiles)) {
                            // Removes skipped entries from the enqueued list itself. For example,
                            // enqueued a.jpg, b.jpg and c.mp4 with b.jpg skipped leaves a.jpg and
                            // c.mp4, reported as one photo and one video.
                            files.removeAll(skippedFiles);
                        }

                        // Counting is posted to the "Work" handler, so it does not run on the
                        // callback's thread.
                        HandlerManager.getHandler("Work").post(new Runnable() {
                            @Override
                            public void run() {
                                int picNum = 0;
                                int videoNum = 0;
                                for (String s : files) {
                                    if (BackupMediaTypeFilter.isImage(s)) {
                                        picNum++;
                                    } else {
                                        videoNum++;
                                    }
                                }

                                BackupStatistics.reportEvent("mobilebackup_backup_photonum", picNum);
                                BackupStatistics.reportEvent("mobilebackup_backup_videonum", videoNum);
                            }
                        });
                    }
                }

                @Override
                public void onProgress(int i) {

                }
            });
        }
    }
}
