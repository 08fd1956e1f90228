package com.xiaomi.router.module.backuppic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.RouterEvent;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.AsyncTaskUtils;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.file.mediafilepicker.FileUtil;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;
import com.xiaomi.router.module.backuppic.feed.BackupFinishReporter;
import com.xiaomi.router.module.backuppic.feed.OnReportListener;
import com.xiaomi.router.module.backuppic.filelister.BackupMediaTypeFilter;
import com.xiaomi.router.module.backuppic.filelister.FileListerCreator;
import com.xiaomi.router.module.backuppic.filelister.FilesLister;
import com.xiaomi.router.module.backuppic.filelister.WhiteDirectoriesListFileFilter;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.backuppic.helpers.DirectoryExistenceQuerier;
import com.xiaomi.router.module.backuppic.helpers.DirectoryExistenceQuerier$OnDirectoryExistenceListener;
import com.xiaomi.router.module.backuppic.helpers.FileChangeDetector;
import com.xiaomi.router.module.backuppic.helpers.FileChangeDetector$OnFileChangeListener;
import com.xiaomi.router.module.backuppic.helpers.FileSizeCache;
import com.xiaomi.router.module.backuppic.listing.FileSource;
import com.xiaomi.router.module.backuppic.thumb.ThumbUploader;
import com.xiaomi.router.module.backuppic.upload.OnBackupProgressListener;
import com.xiaomi.router.module.backuppic.upload.OnUploadQuantityListener;
import com.xiaomi.router.module.backuppic.upload.UploadManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackupFacade {

    /**
     * Created lazily by getInstance. The static isRouterReachable also goes through getInstance,
     * so it can create the instance too.
     */
    private static BackupFacade instance = null;
    static final OnReportListener finishReporter = new BackupFinishReporter();
    static final BackupManager.OnUploadedStateChangedListener defaultUploadedStateListener = BackupManager.DEFAULT_LISTENER;
    /**
     * Its identity matters: hasProgressListener compares progressListener with this object to tell
     * whether a caller is watching progress. setProgressListener(null) puts it back.
     */
    private static final OnBackupProgressListener defaultProgressListener = new OnBackupProgressListener() {
        @Override public void onBackupProgress(int totalCount, int processedCount, int uploadedCount) {}
        @Override public void onBackupBytesProgress(long totalBytes, long processedBytes) {}
    };
    /**
     * Because handleError answers true, a non-fatal manager error stops the backup engine when no
     * caller handler is set.
     */
    private static final OnErrorHandler defaultErrorHandler = new OnErrorHandler() {
        @Override public boolean handleError(int errorCode, Object what) {
            BackupLogger.error("failed to backup, error code {}", errorCode);
            return true;
        }

        @Override public void reportError(int errorCode, Object what) {
            BackupLogger.error("failed to backup, error code {}", errorCode);
        }
    };
    private static final OnBackupLocationListener defaultLocationListener = new OnBackupLocationListener() {
        @Override public void onLocationQueried(String location, String name) {
        }

        @Override public void onLocationFailed(int errorCode) {
        }
    };
    private static final OnPrerequisitesLoadedListener defaultPrerequisitesListener = new OnPrerequisitesLoadedListener() {
        @Override public void onLoaded() {
        }

        @Override public void onFailed() {
        }
    };
    /**
     * Logs the reason on every call, including calls that enable backup.
     */
    private static final OnBackupEnabledOrDisabledChangedListener defaultEnabledChangedListener = new OnBackupEnabledOrDisabledChangedListener() {

        @Override
        public void onBackupEnabledOrDisabled(boolean enabled, int reason) {
            BackupLogger.info("on backup disabled, reason {}", reason);
        }
    };
    /**
     * Always allows backup, so with no caller listener startBackupChecked and reevaluateBackup go
     * ahead whenever the router is reachable.
     */
    private static final OnUserChoiceListener defaultUserChoiceListener = new OnUserChoiceListener() {
        @Override public boolean shouldBackup(BackupPreparer stats, BackupCommonSettings commonSettings, BackupSettingsStorage settings) {
            return true;
        }
    };
    /**
     * Accepts every question at once. Without a caller questioner, a deleted router directory is
     * confirmed and passed to handlePendingDelete without asking anyone.
     */
    private static final InteractiveEventQuestioner defaultQuestioner = new InteractiveEventQuestioner() {

        @Override
        public void ask(int eventType, OnAnswer answer) {
            BackupLogger.info(" event {} handled anyway ", eventType);
            answer.onAccepted();
        }
    };
    /**
     * Null until createBackupManager succeeds. releaseManager(true) sets it back to null only once
     * the manager reports it has stopped.
     */
    BackupManager backupManager = null;
    /**
     * Set true only in the main-handler step of postBackupTask, after the lister has been handed
     * to the manager. resetBackingUp clears it on every stop and reset.
     */
    boolean backingUp = false;
    /**
     * Updated by the quantity listener and zeroed by resetBackupState at the start of each run.
     */
    int processedCount;
    long processedBytes;
    FilesLister filesLister;
    Context context;
    BackupPreparer preparer;
    BackupSettingsStorage settingsStorage;
    /**
     * The listener fields below never hold null, because each setter swaps null for the matching
     * default.
     */
    BackupManager.OnUploadedStateChangedListener uploadStateListener = defaultUploadedStateListener;
    OnBackupProgressListener progressListener = defaultProgressListener;
    OnErrorHandler errorHandler = defaultErrorHandler;
    OnBackupLocationListener locationListener = defaultLocationListener;
    OnPrerequisitesLoadedListener prerequisitesListener = defaultPrerequisitesListener;
    String uploadUrl;
    /**
     * True from recreateManager until the old manager reports it has stopped and the new one is
     * being started.
     */
    boolean managerRecreating;
    private BackupSettingsRetriever settingsRetriever;
    /**
     * Kept so that a failure of the first specific-settings load, reported inside
     * loadBackupSettings, reaches the listener of the initialization that created the retriever.
     */
    private OnInitializedListener firstLoadListener;
    /**
     * Stored here so that a retriever created later in createSettingsRetriever gets a listener
     * that was set before the retriever existed.
     */
    private BackupSettingsRetriever.OnBackupSettingsAccessedListener settingsAccessedListener = BackupSettingsRetriever.NO_OP_LISTENER;
    private OnBackupEnabledOrDisabledChangedListener enabledChangedListener = defaultEnabledChangedListener;
    /**
     * Loaded from the file at getCommonSettingsPath once; loadCommonSettingsFrom answers from
     * memory afterwards.
     */
    final BackupCommonSettings commonSettings = new BackupCommonSettings();
    /**
     * Set when a pending backup finds the router unreachable or the manager reports
     * INVALID_RESPONSE. handleReachabilityChanged treats it as a reason to restart the full backup
     * and clears it then. Being volatile, a write on one thread is seen by reads on others.
     */
    private volatile boolean interrupted = false;
    /**
     * Paths reported by the file change detector or by addPendingFiles, with duplicates dropped by
     * the set. startPendingBackups takes copies and then clears it, so paths added later wait for
     * the next pending run.
     */
    HashSet<String> pendingFiles = new HashSet<String>();

    /**
     * Set by handlePendingDelete when a router directory deletion is confirmed before any manager
     * exists. resumePendingDelete consumes it when the next run starts.
     */
    private boolean pendingDelete;
    /**
     * Router id captured together with pendingDelete. resumePendingDelete resets records only when
     * the new manager's db id check passes for this id.
     */
    private String pendingDeleteRouterId;
    /**
     * Last non-empty upload URL seen by isRouterReachable. updateUploadUrl uses it whenever the
     * router bridge yields an empty URL.
     */
    private String fallbackUploadUrl;
    /**
     * Created lazily by getFileChangeDetector and set to null by stopFileChangeDetection, so null
     * means nothing is being watched.
     */
    private FileChangeDetector fileChangeDetector = null;
    private boolean allowBackup = true;
    private boolean backupEnabled = true;
    /**
     * Null until setUpPreparer runs; isRouterIdChanged reports no change while it is null.
     */
    String routerId = null; // router id recorded on initialization, used to detect a changed router

    /**
     * setUpPreparer runs on every initialization and reinitialization. These flags keep the
     * battery receiver and the EventBus subscription from being registered more than once.
     */
    private BatteryReceiver batteryReceiver = new BatteryReceiver();
    private boolean eventBusRegistered = false;
    private boolean routerAccessUpdated = false;
    private boolean receiverRegistered = false;
    /**
     * True while a question from askDirectoryDeleted awaits its answer; a second ask during that
     * time is rejected at once.
     */
    boolean questionWaiting = false;
    private OnUserChoiceListener userChoiceListener = defaultUserChoiceListener;
    private InteractiveEventQuestioner questioner = defaultQuestioner;

    /**
     * Built with the upload URL known when the instance is created. updateUploadUrl replaces that
     * URL later whenever a non-empty one is found.
     */
    final ThumbUploader thumbUploader = new ThumbUploader(getRouterUploadUrl());

    private BackupFacade() {
    }

    /**
     * Only creation of the instance is synchronized. The other methods read and write fields
     * without locks and are also entered from listener callbacks.
     */
    public static synchronized BackupFacade getInstance() {
        if (instance == null) {
            instance = new BackupFacade();
            BackupLogger.verbose("BackupFace instance is {}", instance);
        }
        return instance;
    }

    /**
     * Saves the specific settings right away. Only switching the flag on calls detectFileChanges.
     * When the settings are not loaded, nothing is changed or saved.
     */
    public void setAutoBackupFlag(boolean autoBackupFlag) {
        if (getBackupSettings() == null) {
            BackupLogger.error("failed to set auto backup flag for settings instance not initialized");
        } else {
            getBackupSettings().setAutoBackup(autoBackupFlag);
            saveSettings(null);
            BackupLogger.info("set auto backup flag to {}", autoBackupFlag);
            if (autoBackupFlag) {
                detectFileChanges();
            }
        }
    }

    public boolean isAllowBackup() {
        return allowBackup;
    }

    public void setAllowBackup(boolean allowBackup) {
        this.allowBackup = allowBackup;
    }

    /**
     * The listener is told on every call, even when the value does not change; only the log line
     * depends on a change.
     */
    public void setBackupEnabled(boolean enabled, int reason) {
        if (enabled != backupEnabled) {
            BackupLogger.info("enable backup {}, {}", enabled, reason);
        }
        backupEnabled = enabled;
        enabledChangedListener.onBackupEnabledOrDisabled(enabled, reason);
    }

    public boolean isBackupEnabled() {
        return backupEnabled;
    }

    /**
     * Answers 0 at once when the router is unreachable. Otherwise the answer comes from the upload
     * manager through the main handler: maxCount on success and 0 on failure. The permission
     * listener here only logs, so it does not affect the result.
     */
    public void checkSupported(final OnCheckSupportedListener listener) {
        if (!isRouterReachable()) {
            listener.onResult(0);
            return;
        }
        OnBackupPermissionListener permissionListener = new OnBackupPermissionListener() {
            @Override public void onEnabled() {
                BackupLogger.info("backup enabled in settings.");
            }

            @Override public void onDisabled() {
                BackupLogger.error("backup disabled in router settings.");
            }

            @Override
            public void onLoadFailed(int err) {
                BackupLogger.warn("failed to load router backup settings {}", err);
            }
        };
        UploadManager.checkBackupSupport(getAppId(), permissionListener, new OnUploadManagerEnableListener() {
            @Override
            public void onEnabled(int maxCount) {
                BackupLogger.info("uploadManager enabled, max count is {}", maxCount);
                listener.onResult(maxCount);
            }

            @Override public void onFailed() {
                BackupLogger.info("uploadManager failed to create for {}", BackupFacade.this);
                listener.onResult(0);
            }
        }, HandlerManager.getMainHandler());
    }

    /**
     * Reachable means Wi-Fi connected, local access to the router and a non-empty upload URL, all
     * three together. Any non-empty URL is also stored as fallbackUploadUrl and pushed to the
     * manager and thumb uploader, even when Wi-Fi is down.
     */
    public static boolean isRouterReachable() {
        boolean connected = NetworkUtils.isWifiConnected(XMRouterApplication.application);
        boolean local = RouterBridge.getInstance().isLocal();
        String uploadUrl = getRouterUploadUrl();
        boolean validUrl = !ContainerUtil.isNullOrEmpty(uploadUrl);
        BackupLogger.info("wifi connected {}, is local {}, valid local url {} {}", connected, local, validUrl, uploadUrl);

        if (validUrl) {
            BackupFacade.getInstance().fallbackUploadUrl = uploadUrl;
            BackupFacade.getInstance().updateUploadUrl();
        }

        return connected && local && validUrl;
    }

    /**
     * Built from the router bridge on each call, so it follows the router currently connected.
     */
    private static String getRouterUploadUrl() {
        return FileApi.buildUploadUrl(RouterBridge.getInstance());
    }

    private boolean isInterrupted() {
        return interrupted;
    }

    private boolean hasProgressListener() {
        return progressListener != defaultProgressListener;
    }

    public void setUserChoiceListener(OnUserChoiceListener mUserChoiceListener) {
        this.userChoiceListener = mUserChoiceListener == null ? defaultUserChoiceListener : mUserChoiceListener;
    }

    /**
     * EventBus delivers LocalAccessUpdate events here once setUpPreparer has registered the
     * facade, and the first event latches routerAccessUpdated. With backup enabled and the router
     * reachable, it reinitializes and then reevaluates the backup from either success callback;
     * otherwise it only logs.
     */
    public void onEvent(RouterEvent.LocalAccessUpdate isWifi) {
        if (!routerAccessUpdated) {
            routerAccessUpdated = true;
        }

        boolean isConnected = isRouterReachable();
        BackupLogger.info("onReachabilityChanged {}, isRouterWifiConnected {}", isWifi, isConnected);

        if (isBackupEnabled() && isConnected) {
            reinitialize(context, new OnInitializedListener() {
                @Override
                public void onLoaded() {
                    reevaluateBackup();
                }

                @Override
                public void onInitialized() {
                    reevaluateBackup();
                }

                @Override
                public void onFailed() {
                    BackupLogger.error("failed to re init for preparer still can not backup");
                }
            });
        } else {
            BackupLogger.info("ignore reachability event : backup enabled {}, connected to router {}", isBackupEnabled(), isWifi);
        }
    }

    public boolean isRouterAccessUpdated() {
        return routerAccessUpdated;
    }

    /**
     * The assert methods only log and execution goes on, so callers may still see null or unloaded
     * settings afterwards.
     */
    final void assertSettingsLoaded() {
        if (settingsStorage == null || !settingsStorage.isLoaded()) {
            logError("assert fail : specific settings not loaded");
        }
    }

    final void assertCommonSettingsLoaded() {
        if (!commonSettings.isLoaded()) {
            logError("assert fail : common settings null or not loaded");
        }
    }

    private void assertInitialized() {
        if (!isInitialized()) {
            logError("assert fail : not initialized");
        }
    }

    private void logError(String message) {
        BackupLogger.error(message);
    }

    /**
     * The user-choice listener may veto; the default one always lets handleReachabilityChanged
     * run.
     */
    public void reevaluateBackup() {
        assertInitialized();
        if (userChoiceListener.shouldBackup(preparer, commonSettings, settingsStorage)) {
            handleReachabilityChanged();
        }
    }

    /**
     * The first check lets the work go on only with auto backup on and at least one reason:
     * interrupted, pending files, or no caller watching progress. For example, auto on, not
     * interrupted, no pending files and a progress listener set returns at once. Past that check,
     * a changed router id restarts for the new device. A watched, uninterrupted state with pending
     * files backs those up. Anything else clears interrupted and starts a full backup of the
     * watched folders.
     */
    private void handleReachabilityChanged() {
        updateUploadUrl();
        if (!getBackupSettings().isAutoBackup()
                || !(isInterrupted() || hasPendingFiles() || !hasProgressListener())) {
            BackupLogger.info("do nothing although reachability OK, for auto {}, interrupted {}, has pending {}, user seeing {}",
                    getBackupSettings().isAutoBackup(), isInterrupted(), hasPendingFiles(), hasProgressListener());
            return;
        }
        BackupLogger.info("backup on reachability changed.");

        if (isRouterIdChanged()) {
            BackupLogger.info("reload for device changed.");
            restartForDeviceChanged();
        } else if (!isInterrupted() && hasProgressListener()) {
            if (hasPendingFiles()) {
                BackupLogger.info("try to backup pendings.");
                backupPending(true);
            }
        } else {
            BackupLogger.info("try to backup watched folder.");
            interrupted = false;
            startBackupEngine(false, false);
        }
    }

    /**
     * The URL goes to the manager through setDeviceId and to the thumb uploader. With both the
     * current and the fallback URL empty, nothing is changed.
     */
    private void updateUploadUrl() {
        String url = getRouterUploadUrl();
        if (ContainerUtil.isNullOrEmpty(url)) {
            url = fallbackUploadUrl;
        }

        if (ContainerUtil.isNullOrEmpty(url)) {
            BackupLogger.warn("empty upload url");
        } else {
            if (backupManager != null) {
                BackupLogger.info("update upload url to {}", url);
                backupManager.setDeviceId(url);
            }
            thumbUploader.setUploadUrl(url);
        }
    }

    /**
     * Restarts only when auto backup is on and directories are chosen; startBackup still checks
     * reachability and the user-choice listener.
     */
    private void restartForDeviceChanged() {
        BackupLogger.info("manager device changed, old {}, new {}", routerId, getRouterPrivateId());
        if (getBackupSettings().isAutoBackup() && ContainerUtil.isNotEmpty(getBackupSettings().getDirectories())) {
            BackupLogger.info("start new backup for router device changed.");
            startBackup();
        }
    }

    /**
     * Returns false before initialization (after logging) and true when the router id differs from
     * the one recorded. Otherwise it asks the manager whether the preparer's db id matches; with
     * no manager or an unready preparer, that last test gives false.
     */
    private boolean checkDeviceChanged() {
        boolean changed;
        if (!isInitialized()) {
            assertInitialized();
            changed = false;
        } else if (isRouterIdChanged()) {
            BackupLogger.warn("router Id changed");
            changed = true;
        } else {
            changed = preparer != null && preparer.isReady() && backupManager != null && !backupManager.checkDbId(preparer.getDbId());
            if (changed) {
                MyLog.warn("backup device changed");
            }
        }

        return changed;
    }

    /**
     * False while routerId is null, that is, before setUpPreparer. getRouterPrivateId never
     * returns null, so the comparison always has a value to test.
     */
    private boolean isRouterIdChanged() {
        return routerId != null && !routerId.equals(getRouterPrivateId());
    }

    /**
     * Needs settingsRetriever to be set; createSettingsRetriever calls it for the first load. Both
     * success callbacks store the loaded storage in settingsStorage.
     */
    private void loadBackupSettings(BackupSettingsRetriever.OnBackupSettingsLoadedListener listener) {
        assertCommonSettingsLoaded();
        BackupLogger.info("begin load backup settings");
        // Only onLoadSucceed queries the location and notifies the listener. onSucceed just stores
        // the settings, and a failure reports onFailed to the initialize listener.
        settingsRetriever.load(new BackupSettingsRetriever.OnBackupSettingsRetrievedListener() {

            @Override
            public void onSucceed(@NonNull BackupSettingsStorage settings) {
                settingsStorage = settings;
            }

            @Override
            public void onLoadSucceed(@NonNull BackupSettingsStorage settings) {
                settingsStorage = settings;
                BackupFacade.this.queryBackupLocation();
                if (listener != null) {
                    listener.onLoaded(settings);
                }
            }

            @Override public void onLoadFailed(int code, String reason) {
                BackupLogger.error("failed to load backup settings {}, {}", code, reason);
                if (firstLoadListener != null) {
                    firstLoadListener.onFailed();
                }
            }
        });
    }

    /**
     * Returns the field even when the assertion fails, so it is null before the first
     * specific-settings load. Callers such as setWatchedDirs and isAutoBackupEnabled need the
     * settings loaded first.
     */
    @Nullable
    public BackupSettingsStorage getBackupSettings() {
        assertSettingsLoaded();
        return settingsStorage;
    }

    /**
     * Needs a preparer, since the device id is the preparer's token. The router's answer goes to
     * locationListener, with the error code on failure.
     */
    public void queryBackupLocation() {
        final String deviceId = getAppId();
        MyLog.info("query backup location with device Id {}", deviceId);
        UploadManager.OnQueryLocationOnRouterListener backupCheckListener = new UploadManager.OnQueryLocationOnRouterListener() {
            @Override public void onResult(String host, String name) {
                locationListener.onLocationQueried(host, name);
            }

            @Override public void onError(RouterError error) {
                locationListener.onLocationFailed(error.getCode());
            }

        };

        UploadManager.queryLocationOnRouter(deviceId, backupCheckListener);
    }

    /**
     * Writes only when something changed since the last save; a clean state does no write.
     */
    public void saveDirtyCommonSettings() {
        assertCommonSettingsLoaded();
        if (commonSettings.isDirty()) {
            commonSettings.save();
        }
    }

    private void loadCommonSettings(OnCommonSettingsLoadedListener listener) {
        loadCommonSettingsFrom(listener, getCommonSettingsPath());
    }

    /**
     * May be null, which saveCommonSettings checks before writing.
     */
    public static String getCommonSettingsPath() {
        return FileUtil.getStorageFile("BackupConfiguration", "CommonBackupSetting");
    }

    public void saveSettings(final BackupSettingsRetriever.OnSettingsSavedListener listener) {
        settingsRetriever.save(listener);
    }

    /**
     * With a null path it logs and never calls the listener.
     */
    public void saveCommonSettings(OnCommonSettingsSavedListener listener) {
        String path = getCommonSettingsPath();
        if (path == null) {
            BackupLogger.error("store file cannot be null.");
        } else {
            BackupLogger.info("save common backup settings {}", commonSettings.getSettingsInfo());
            saveCommonSettingsTo(listener, path);
        }
    }

    /**
     * The write runs on an AsyncTask background thread, and the listener is called from
     * onPostExecute on the main thread. doInBackground always returns true, so the listener sees
     * true whenever saveToFile returns normally.
     */
    private void saveCommonSettingsTo(final OnCommonSettingsSavedListener listener, String path) {
        AsyncTaskUtils.executeTask(new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                commonSettings.saveToFile(params[0]);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                if (listener != null) {
                    listener.onSaved(ok);
                }
            }
        }, new String[]{path});
    }

    /**
     * Without a context it returns at once and the listener is never called. Buckets are read on
     * the "Work" thread, filtered by SpecialFilter, and answered through the main handler.
     */
    public void queryDefaultWatchedDirs(final OnDefaultWatchedDirsListener listener) {
        final Context context = this.context;
        if (context == null) {
            return;
        }
        MediaFileRetriever fileRetriever = new MediaFileRetriever();
        fileRetriever.setFilter(new SpecialFilter());
        fileRetriever.retrieveBuckets(context, HandlerManager.getThreadHandler("Work"), HandlerManager.getMainHandler(), new MediaFileRetriever.OnBucketsRetrievedListener() {
            @Override
            public void onBucketsRetrieved(final List<MediaFileRetriever.BucketInfo> bucketInfos, final int total, Cursor cursor) {
                if (listener != null) {
                    listener.onRetrieved(bucketInfos, total);
                }
            }
        });
    }

    /**
     * The flag is inverted before it reaches getDcimPath, so getMediaFilter(false) passes true.
     */
    final String getMediaFilter(boolean image) {
        return BackupMediaTypeFilter.getDcimPath(!image);
    }

    /**
     * initialize and reinitialize differ only in the significant flag given to requestPreparer:
     * true here, false in reinitialize.
     */
    public void initialize(final Context context, final OnInitializedListener listener) {
        initializeInternal(context, listener, true);
    }

    /**
     * @return true for ready, otherwise false
     */
    public boolean isBackupAllowed(boolean relaxed) {
        // False with no preparer; otherwise the preparer decides, with relaxed passed through.
        return preparer != null && preparer.checkReady(relaxed);
    }

    public void reinitialize(final Context context, final OnInitializedListener listener) {
        initializeInternal(context, listener, false);
    }

    /**
     * When a preparer is created, the chain goes on to the common settings. On failure only the
     * listener, if any, is told.
     */
    private void initializeInternal(final Context context, final OnInitializedListener listener, boolean significant) {
        BackupPreparerCreator.requestPreparer(new OnPreparerCreatedListener() {

            @Override
            public void onPreparerCreated(BackupPreparer preparer) {
                BackupLogger.info("backup preparer created {}", preparer);
                initializeWithPreparer(preparer, context, listener);
            }

            @Override
            public void onFailed() {
                BackupLogger.warn("onFatalErrorOccurred: {}", listener);
                if (listener != null) {
                    listener.onFailed();
                }
            }
        }, significant);
    }

    /**
     * loadCommonSettings has no failure path, so setUpPreparer follows once the common settings
     * are in memory.
     */
    private void initializeWithPreparer(final BackupPreparer preparer, final Context context, final OnInitializedListener listener) {
        loadCommonSettings(new OnCommonSettingsLoadedListener() {
            @Override
            public void onLoaded(BackupCommonSettings settings) {
                setUpPreparer(context, preparer, listener);
            }
        });
    }

    /**
     * The first call reads the file on an AsyncTask and answers on the main thread. Once the
     * settings are loaded, later calls answer synchronously on the caller's thread.
     */
    private void loadCommonSettingsFrom(final OnCommonSettingsLoadedListener listener, final String path) {
        if (commonSettings.isLoaded()) {
            listener.onLoaded(commonSettings);
        } else {
            AsyncTaskUtils.executeTask(new AsyncTask<String, Void, Void>() {
                @Override
                protected Void doInBackground(String... params) {
                    commonSettings.loadFromFile(path);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    listener.onLoaded(commonSettings);
                }
            }, new String[]{path});
        }
    }

    /**
     * An unready preparer is logged but still kept, which leaves isInitialized false. The context
     * kept is the first one seen, as ensureContext decides.
     */
    private void setUpPreparer(Context context, BackupPreparer preparer, final OnInitializedListener listener) {
        if (!preparer.isReady()) {
            logError("preparer is not ready");
        }

        this.preparer = preparer;
        this.context = ensureContext(context);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        if (!receiverRegistered) {
            this.context.registerReceiver(batteryReceiver, intentFilter);
            receiverRegistered = true;
        }

        // receives local access updates of the router
        if (!eventBusRegistered) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }

        // Recording the id here means a later router switch makes isRouterIdChanged true until the
        // next initialization records the new id.
        routerId = getRouterPrivateId();
        loadSettingsThen(notifyingInitialized(listener));
    }

    /**
     * Passes every answer on to listener (which may be null) and tells the initialized listener
     * about each success.
     */
    private OnInitializedListener notifyingInitialized(final OnInitializedListener listener) {
        return new OnInitializedListener() {
            @Override
            public void onLoaded() {
                if (listener != null) {
                    listener.onLoaded();
                }
                if (initializedListener != null) {
                    initializedListener.onInitialized();
                }
            }

            @Override
            public void onInitialized() {
                if (listener != null) {
                    listener.onInitialized();
                }
                if (initializedListener != null) {
                    initializedListener.onInitialized();
                }
            }

            @Override
            public void onFailed() {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        };
    }

    public boolean isEventBusRegistered() {
        return eventBusRegistered;
    }

    /**
     * The first call has no retriever and creates one; later calls reload through the existing
     * retriever. onLoadSucceed maps to onLoaded and onSucceed to onInitialized. Both store the
     * storage and recheck file watching before the listener is told, so watching follows the
     * directories just loaded.
     */
    private void loadSettingsThen(final OnInitializedListener listener) {
        if (settingsRetriever != null) {
            settingsRetriever.load(new BackupSettingsRetriever.OnBackupSettingsRetrievedListener() {
                @Override
                public void onLoadSucceed(@NonNull BackupSettingsStorage settings) {
                    settingsStorage = settings;
                    detectFileChanges();
                    if (listener != null) {
                        listener.onLoaded();
                    }
                }

                @Override public void onSucceed(@NonNull BackupSettingsStorage settings) {
                    settingsStorage = settings;
                    detectFileChanges();
                    if (listener != null) {
                        listener.onInitialized();
                    }
                }

                @Override public void onLoadFailed(int errorCode, String reason) {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            });
        } else {
            createSettingsRetriever(listener);
        }
    }

    /**
     * The retriever is built from the context and preparer set by setUpPreparer, so it must run
     * after that step, and later initializations reuse it. Only the onLoadSucceed path of
     * loadBackupSettings reaches the listener here.
     */
    private void createSettingsRetriever(final OnInitializedListener listener) {
        settingsRetriever = new BackupSettingsRetriever(context, preparer);
        settingsRetriever.setOnBackupSettingsAccessedListener(settingsAccessedListener);
        firstLoadListener = listener;
        loadBackupSettings(new BackupSettingsRetriever.OnBackupSettingsLoadedListener() {
            @Override
            public void onLoaded(BackupSettingsStorage settings) {
                detectFileChanges();
                if (listener != null) {
                    listener.onInitialized();
                }
            }
        });
    }

    /**
     * Acts only when a manager exists and checkDeviceChanged reports a change. The new manager
     * reuses the old one's size cache.
     */
    final void restartManagerIfChanged() {
        if (backupManager != null) {
            if (checkDeviceChanged()) {
                BackupLogger.info("Create new backup manager instance.");
                createBackupManager(backupManager != null ? backupManager.getSizeCalculator() : null);
            }
        }
    }

    /**
     * validateSettings is consulted only when canBackup is true.
     */
    public boolean checkPreparerCanBackup(BackupPreparer preparer, BackupCommonSettings commonSettings) {
        boolean ready = preparer.canBackup();
        if (ready) {
            ready = preparer.validateSettings(commonSettings);
        }
        return ready;
    }

    /**
     * Needs all five: a context, a preparer, a ready preparer, loaded common settings and loaded
     * specific settings. A failure logs which of them is missing.
     */
    public boolean isInitialized() {
        boolean inited = context != null && preparer != null && preparer.isReady() && commonSettings.isLoaded()
                && (settingsStorage != null && settingsStorage.isLoaded());
        if (!inited) {
            BackupLogger.info("context not null {}, backup preparer not null {}, ready {}, common setting loaded {}, specific setting loaded {}",
                    context != null, preparer != null, preparer != null ? preparer.isReady() : false, commonSettings.isLoaded(),
                    settingsStorage != null ? settingsStorage.isLoaded() : false);
        }
        return inited;
    }

    /**
     * The first context seen wins, and a later argument is ignored while one is kept. A newly kept
     * context is stored as its application context.
     */
    private Context ensureContext(Context context) {
        if (this.context != null) {
            return this.context;
        }

        if (context != null) {
            this.context = context.getApplicationContext();
        }
        return this.context;
    }

    public void recordCurrentDevice() {
        recordDevice(preparer);
    }

    /**
     * Writes the preparer's data into the common settings. With no preparer or with unloaded
     * common settings, it only logs.
     */
    public void recordDevice(BackupPreparer preparer) {
        if (preparer != null && commonSettings.isLoaded()) {
            preparer.updateSettings(commonSettings);
        } else {
            BackupLogger.error("Cannot record device, null or not ready");
        }
    }

    public void startBackup() {
        startBackupChecked(false);
    }

    /**
     * autoLogin is only logged. An unreachable router is reported with the same value as
     * OnErrorHandler.NETWORK_INTERRUPTED. checkDeviceIdConsistency only logs, and the engine
     * starts with a fresh lister and no directory check.
     */
    public void startBackupChecked(final boolean autoLogin) {
        if (!isRouterReachable()) {
            errorHandler.reportError(123459, null);
        } else if (userChoiceListener.shouldBackup(preparer, commonSettings, settingsStorage)) {
            BackupLogger.info("try to start backup, auto login {}", autoLogin);
            checkDeviceIdConsistency();
            startBackupEngine(false, false);
        } else {
            BackupLogger.info("Do not start backup by user's choice.");
        }
    }

    /**
     * Dereferences preparer, so a call before a preparer is set throws NullPointerException.
     */
    public String getAppId() {
        return preparer.getToken();
    }

    /**
     * True when the current router is a known one, that is, its router info carries its ids.
     */
    public static boolean isXiaoqiangRouter() {
        return RouterBridge.getInstance().getRouterInfo().isValid();
    }

    /**
     * Null or empty ids become the literal "NoId", so comparisons never see null and two routers
     * without an id compare equal.
     */
    public static String getRouterPrivateId() {
        String id = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        return ContainerUtil.isNullOrEmpty(id) ? "NoId" : id;
    }

    public boolean isBackingUp() {
        return backingUp;
    }

    /**
     * Does nothing before initialization.
     */
    public void saveAllSettings() {
        if (isInitialized()) {
            saveSettings(null);
            saveCommonSettings(null);
        }
    }

    /**
     * The old set is read before setDirectories so the comparison sees the previous directories.
     * File watching restarts only when the directories differ.
     */
    public void setWatchedDirs(final List<String> paths) {
        Set<String> oldDirs = getBackupSettings().getDirectories();
        getBackupSettings().setDirectories(paths);
        saveSettings(null);
        boolean changed = !FileUtil.isSameStringSet(new ArrayList<String>(oldDirs), paths);
        if (changed) {
            detectFileChanges();
        }
    }

    public void setUploadStateListener(BackupManager.OnUploadedStateChangedListener listener) {
        // Every listener setter below maps null to its default; release relies on this to reset
        // them all.
        uploadStateListener = listener == null ? defaultUploadedStateListener : listener;
    }

    public void setProgressListener(OnBackupProgressListener listener) {
        progressListener = listener == null ? defaultProgressListener : listener;
    }

    public void setErrorHandler(OnErrorHandler handler) {
        errorHandler = handler == null ? defaultErrorHandler : handler;
    }

    public void setLocationListener(OnBackupLocationListener listener) {
        locationListener = listener == null ? defaultLocationListener : listener;
    }

    public void setPrerequisitesListener(OnPrerequisitesLoadedListener listener) {
        prerequisitesListener = listener == null ? defaultPrerequisitesListener : listener;
    }

    /**
     * The wrapper turns a null listener into a no-op. An existing retriever gets the wrapper now,
     * and a later one gets it in createSettingsRetriever.
     */
    public void setSettingsAccessedListener(final BackupSettingsRetriever.OnBackupSettingsAccessedListener listener) {
        settingsAccessedListener = new BackupSettingsRetriever.OnBackupSettingsAccessedListener() {
            @Override
            public void onSettingsAccessed(String id, BackupSettingsStorage settings) {
                if (listener != null) {
                    listener.onSettingsAccessed(id, settings);
                }
            }
        };
        if (settingsRetriever != null) {
            settingsRetriever.setOnBackupSettingsAccessedListener(settingsAccessedListener);
        }
    }

    public void setEnabledChangedListener(OnBackupEnabledOrDisabledChangedListener listener) {
        enabledChangedListener = listener != null ? listener : defaultEnabledChangedListener;
    }

    /**
     * Listeners are detached first, so the stopping manager's events reach no caller. The stop
     * listener resets backingUp and, with release true, drops the manager only after it has
     * stopped.
     */
    public void releaseManager(final boolean release) {
        if (backupManager != null) {
            BackupLogger.info("clear listeners when stop with release or not: {}", release);
            clearManagerListeners(true);
            backupManager.setOnStopBackupListener(new BackupManager.OnStopBackupListener() {
                @Override public void onStopped() {
                    resetBackingUp();
                    if (release) {
                        backupManager = null;
                    }
                }
            });
            backupManager.stop();
        }
    }

    /**
     * With checkQuestion false, the manager is created directly. Otherwise the router's root paths
     * are checked first. If any is missing the user is asked, and a rejection starts nothing.
     */
    private void startBackupEngine(final boolean using_old_lister, boolean checkQuestion) {
        boolean shouldCheck = shouldCheckDirectory(checkQuestion);
        if (!shouldCheck) {
            createManager(using_old_lister);
        } else {
            BackupLogger.info("check directory existence before start backup app {}, router {}", getAppId(), getRouterPrivateId());
            DirectoryExistenceQuerier.queryDirectoryExistence(DirectoryExistenceQuerier.rootPaths, getAppId(),
                    new DirectoryExistenceQuerier$OnDirectoryExistenceListener() {

                        @Override
                        public void onExistenceResult(Set<String> directories, Map<String, Boolean> existences) {
                            boolean shouldAsk = !DirectoryExistenceQuerier.allExisted(directories, existences);
                            if (!shouldAsk) {
                                createManager(using_old_lister);
                            } else {
                                askDirectoryDeleted(new OnAnswer() {
                                    @Override public void onAccepted() {
                                        createManager(using_old_lister);
                                    }

                                    @Override public void onRejected() {

                                    }
                                });
                            }

                        }
                    });
        }
    }

    /**
     * With no manager, a new one is started with no size cache. With an existing manager,
     * restartManager(true) reuses it instead of recreating it.
     */
    final void createManager(final boolean using_old_lister) {
        if (backupManager == null) {
            BackupLogger.verbose("Create backup manager");
            startBackupManager(null, using_old_lister);
        } else {
            restartManager(true);
        }
    }

    private boolean shouldCheckDirectory(boolean b2) {
        return b2;
    }

    public void setQuestioner(InteractiveEventQuestioner questioner) {
        this.questioner = questioner == null ? defaultQuestioner : questioner;
    }

    /**
     * Only one question runs at a time. On acceptance, handlePendingDelete runs and calls the
     * caller's answer.onAccepted once the deletion is handled; on rejection the caller is told at
     * once.
     */
    private void askDirectoryDeleted(final OnAnswer answer) {
        BackupLogger.info("askCallerOnRouterDirectoryDeleted : is default interactive event questioner {}", questioner == defaultQuestioner);
        if (questionWaiting) {
            BackupLogger.warn("question is waiting for answer.");
            answer.onRejected();
        } else {
            questionWaiting = true;
            questioner.ask(1,
                    new OnAnswer() {
                        @Override
                        public void onAccepted() {
                            BackupLogger.info("manager backup directory deleted confirmed");
                            questionWaiting = false;
                            handlePendingDelete(answer);
                        }

                        @Override
                        public void onRejected() {
                            questionWaiting = false;
                            answer.onRejected();
                        }
                    });
        }
    }

    /**
     * With no manager, the callback runs at once on the caller's thread. Otherwise it runs after
     * the manager reports it has stopped, with backingUp reset first.
     */
    private void stopBackupEngine(final OnStopped stopped) {
        if (backupManager == null) {
            if (stopped != null) {
                stopped.onStopped();
            }
        } else {
            BackupLogger.info("clear listeners when stopBackup");
            clearManagerListeners(true);
            backupManager.clearAll();
            backupManager.setOnStopBackupListener(new BackupManager.OnStopBackupListener() {
                @Override public void onStopped() {
                    resetBackingUp();
                    if (stopped != null) {
                        stopped.onStopped();
                    }
                }
            });
            backupManager.stop();
        }
    }

    /**
     * Only an Activity context is dropped, so an application context survives. Every caller
     * listener is reset to its default through the setters. The manager, the receiver and the
     * EventBus registration are left as they are.
     */
    public void release() {
        if (context instanceof Activity) {
            BackupLogger.warn("clear activity context reference");
            context = null;
        }
        setUploadStateListener(null);
        setProgressListener(null);
        setLocationListener(null);
        setErrorHandler(null);
        setQuestioner(null);
        setEnabledChangedListener(null);
        setPrerequisitesListener(null);
        setSettingsAccessedListener(null);
        setUserChoiceListener(null);
    }

    /**
     * Callers pass true because each sets its own stop listener right after; false would also
     * clear the stop listener.
     */
    private void clearManagerListeners(boolean releaseManager) {
        if (backupManager != null) {
            backupManager.setErrorListener((BackupManager.ErrorListener) null);
            backupManager.setOnUploadQuantityListener((OnUploadQuantityListener) null);
            backupManager.setOnUploadedStateChangedListener((BackupManager.OnUploadedStateChangedListener) null);
            if (!releaseManager) {
                backupManager.setOnStopBackupListener((BackupManager.OnStopBackupListener) null);
            }
        }
    }

    /**
     * Without a manager, the deletion is deferred: pendingDelete and the router id are recorded
     * and the answer is accepted at once. With a manager, the records are reset now and the answer
     * is accepted once the reset completes, while pendingDelete is cleared without waiting for the
     * reset.
     */
    private void handlePendingDelete(final OnAnswer answer) {
        if (backupManager == null) {
            pendingDelete = true;
            pendingDeleteRouterId = getRouterPrivateId();

            BackupLogger.info("pending delete added.");
            if (answer != null) {
                answer.onAccepted();
            }
        } else {
            backupManager.resetRouterRecords(new BackupManager.OnBackupRouterResetListener() {
                @Override
                public void onReset() {
                    BackupLogger.info("pending delete data cleared.");
                    if (answer != null) {
                        answer.onAccepted();
                    }
                }
            });
            pendingDelete = false;
        }
    }

    /**
     * true reuses the current manager with a fresh lister; false stops it and builds a new
     * manager.
     */
    private void restartManager(boolean using_old_lister) {
        if (using_old_lister) {
            BackupLogger.info("reuse old manager");
            reuseManager();
        } else {
            recreateManager();
        }
    }

    /**
     * A running manager is stopped first and restarted from its stop callback, so startEngine runs
     * only after the stop completes.
     */
    private void reuseManager() {
        if (backingUp) {
            BackupLogger.info("backup engine is already running, to stop and start a new engine");
            backupManager.setOnStopBackupListener(new BackupManager.OnStopBackupListener() {
                @Override
                public void onStopped() {
                    resetBackingUp();
                    startEngine();
                }
            });
            backupManager.stop();
        } else {
            BackupLogger.info("clear old engine data and start engine");
            startEngine();
        }
    }

    /**
     * The old size cache is kept for the new manager. Listeners are detached and data cleared
     * before stop, and the new manager is created from the stop callback with a fresh lister.
     */
    private void recreateManager() {
        BackupLogger.info("Recreate backup manager ");
        managerRecreating = true;
        BackupLogger.info("clear listeners when recreateAndStart");
        clearManagerListeners(true);
        final FileSizeCache cache = backupManager.getSizeCalculator();
        backupManager.setOnStopBackupListener(new BackupManager.OnStopBackupListener() {
            @Override
            public void onStopped() {
                resetBackingUp();
                managerRecreating = false;
                startBackupManager(cache, false);
            }
        });
        backupManager.clearAll();
        backupManager.stop();
        BackupLogger.verbose("stop backup manager {}", backupManager);
    }

    /**
     * The order matters: the data is cleared, a new lister is built, listeners are attached, and
     * then the lister is handed over and the run started.
     */
    final void startEngine() {
        backupManager.clearAll();
        createFilesLister();
        setupManagerListeners();
        startBackupWithLister(filesLister);
    }

    /**
     * Refuses to start without a recorded router id or after a router switch. In the lister test,
     * && binds before ||. With using_old_lister true, it fails only when filesLister is null; with
     * it false, it fails only when createFilesLister returns false. Either failure reports an
     * error and leaves backingUp false.
     */
    private void startBackupManager(FileSizeCache oldCache, boolean using_old_lister) {
        if (routerId == null || isRouterIdChanged()) {
            BackupLogger.error("cannot start backup manager for router device id is null or changed, {}, {}",
                    routerId, isRouterIdChanged());
            return;
        }

        if (backupManager != null) {
            BackupLogger.error("old manager exists, running {}", backupManager.isStoppedOrIdle(true));
        }

        createBackupManager(oldCache);

        if (backupManager == null) {
            backingUp = false;
        } else {
            BackupLogger.verbose("create backup manager {}", backupManager);
            // create files lister

            if (using_old_lister && filesLister == null || !using_old_lister && !createFilesLister()) {
                BackupLogger.error("Cannot start up for failed to initialize file paging lister, use old {}, {}",
                        using_old_lister, filesLister == null);
                errorHandler.reportError(123457, "Cannot start up for failed to initialize file paging lister");
                backingUp = false;
                return;
            }

            setupManagerListeners();
            startBackupWithLister(filesLister);
        }
    }

    /**
     * uploadTracker is set instead of the caller's listener so that currentFile and totalBytes
     * stay current; it forwards every event on.
     */
    private void setupManagerListeners() {
        backupManager.setUploadListener(uploadTracker);
        registerStateChangedListener();
        registerQuantityListener();
        registerErrorListener();
    }

    /**
     * Needs a preparer and a non-empty db id; otherwise it reports an error and leaves
     * backupManager as it was. The manager gets the URL from the router bridge at this moment, not
     * the fallback URL.
     */
    private void createBackupManager(FileSizeCache lengthCache) {
        if (preparer == null) {
            errorHandler.reportError(123457, "BackupPreparer not set yet");
            return;
        }
        String tag = preparer.getDbId();
        if (ContainerUtil.isNullOrEmpty(tag)) {
            errorHandler.reportError(123457, "Backup DB ID error.");
            return;
        }
        String xmRouterToken = getAppId();
        String url = getRouterUploadUrl();
        BackupLogger.info("Create backup manager with app Id {}, db Id {}, upload url {}",
                xmRouterToken, tag, url);
        backupManager = new BackupManager(context,
                xmRouterToken, tag, url, false, lengthCache, preparer.getState());
        // The support result is only logged.
        backupManager.setOnSupportWatchInterfaceListener(new BackupManager.OnSupportWatchInterfaceListener() {
            @Override
            public void onResult(boolean supportWatchInterface) {
                BackupLogger.info("support watch interface {}", supportWatchInterface);
            }
        });
    }

    /**
     * Ready means a manager exists and initialization is complete.
     */
    public boolean isManagerReady() {
        return backupManager != null && isInitialized();
    }

    /**
     * Answers 0 at once when not ready. Otherwise media in the watched directories are listed on
     * the "Work" thread, and the list goes to the manager from the main handler.
     */
    public void queryFileStatus(final BackupManager.OnFileStatusListener listener) {
        if (!isManagerReady()) {
            listener.onResult(0);
            return;
        }
        MediaFileRetriever fileRetriever = new MediaFileRetriever();
        fileRetriever.setFilter(new WhiteDirectoriesListFileFilter(getBackupSettings().getDirectories()));
        MediaFileRetriever.OnMediaFilesRetrievedListener action = new MediaFileRetriever.OnMediaFilesRetrievedListener() {
            @Override
            public void onFilesRetrieved(List paths, int count, Cursor cursor) {
                backupManager.queryFileStatus(paths, listener);
            }
        };
        fileRetriever.retrieveFiles(context, HandlerManager.getThreadHandler("Work"), HandlerManager.getMainHandler(),
                action);
    }

    private void registerErrorListener() {
        backupManager.setErrorListener(new BackupManager.ErrorListener() {
            @Override
            public void onError(int errorCode, Object data) {
                handleError(errorCode, data);
            }
        });
    }

    /**
     * Codes picked by isFatalError skip the caller's handler. For any other code the handler
     * decides: true stops the engine, and INVALID_RESPONSE also sets interrupted so the next
     * reachability change restarts a full backup. CODE_BACKUP_DIR_DELETED always clears the router
     * records.
     */
    private void handleError(final int errorCode, final Object data) {
        boolean isFatal = isFatalError(errorCode);
        if (!isFatal && errorHandler.handleError(errorCode, data)) {
            BackupLogger.error("stop backup manager");
            stopBackupEngine(new OnStopped() {
                @Override
                public void onStopped() {
                    BackupLogger.info("backup manager stopped for error {}, {}", errorCode, data);
                }
            });

            // monitor network connectivity
            if (errorCode == RouterError.INVALID_RESPONSE.getCode()) {
                BackupLogger.info("start monitor network");
                interrupted = true;
            }
        }

        if (errorCode == BackupManager.ErrorListener.CODE_BACKUP_DIR_DELETED) {
            BackupLogger.info("backup router directory deleted, to clear records");
            clearRouterRecords();
        }
    }

    private void clearRouterRecords() {
        backupManager.resetRouterRecords(new BackupManager.OnBackupRouterResetListener() {
            @Override public void onReset() {
                BackupLogger.info("backup recorded reset.");
            }
        });
    }

    /**
     * True for CODE_BACKUP_DIR_DELETED and CODE_OK only.
     */
    private boolean isFatalError(int errorCode) {
        return errorCode == BackupManager.ErrorListener.CODE_BACKUP_DIR_DELETED
                || errorCode == BackupManager.ErrorListener.CODE_OK;
    }

    /**
     * count is passed on as the total, and uploaded as both the processed and the uploaded count.
     * Byte progress pairs the uploaded bytes with totalBytes, which uploadTracker's onCountUpdate
     * last set.
     */
    private void registerQuantityListener() {
        backupManager.setOnUploadQuantityListener(new OnUploadQuantityListener() {
            @Override
            public void onQuantityChanged(int count, int uploaded) {
                processedCount = uploaded;
                progressListener.onBackupProgress(count, processedCount, uploaded);
            }

            @Override
            public void onBytesUploaded(long bytes) {
                processedBytes = bytes;
                progressListener.onBackupBytesProgress(totalBytes, bytes);
            }
        });
    }

    /**
     * Fails only when the preparer has no settings file. The lister is built from the watched
     * directories in the specific settings and replaces filesLister.
     */
    private boolean createFilesLister() {
        boolean success = false;

        final Context context = this.context;
        if (preparer.getSettingsFile() == null) {
            BackupLogger.error("cannot get store settings file.");
        } else {
            Set<String> directories = getBackupSettings().getDirectories();
            BackupLogger.info("backup settings directories {}", TextUtils.join(",", directories));
            filesLister = FileListerCreator.createFileLister(context, directories);
            success = true;
        }

        return success;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    /**
     * The caller's listener is told first; a FINISHED state then starts the thumbnail upload.
     */
    private void registerStateChangedListener() {
        BackupManager.OnUploadedStateChangedListener listener = new BackupManager.OnUploadedStateChangedListener() {

            @Override
            public void onUploadedStateChanged(UploadedState state) {
                BackupLogger.warn("on upload state changed : {}", state);
                uploadStateListener.onUploadedStateChanged(state);
                if (state == UploadedState.FINISHED) {
                    uploadThumbnails();
                }
            }
        };
        MyLog.info("setOnUploadedStateChangedListener {}", listener);
        backupManager.setOnUploadedStateChangedListener(listener);
    }

    /**
     * successBackups holds every file the lister lists. The manager generates thumbnails for them,
     * and thumbUploader sends each generated batch to the URL it currently holds; a cancellation
     * only logs. Needs a manager, since backupManager is dereferenced.
     */
    final void uploadThumbnails() {
        if (filesLister == null) {
            BackupLogger.warn("upload thumb failed : No file paging lister");
            return;
        }
        final List<String> successBackups = new ArrayList<String>();
        List<String> files = filesLister.listFiles();
        if (ContainerUtil.isEmpty(files)) {
            return;
        }
        successBackups.addAll(files);

        BackupLogger.info("files size {} before upload thumb", ContainerUtil.sizeOf(successBackups));

        if (ContainerUtil.isEmpty(successBackups)) {
            BackupLogger.info("thumb : no files");
            return;
        }

        // upload thumb
        backupManager.generateThumbnails(successBackups, new BackupManager.OnFileUpdatedListener() {
            @Override public void onUpdated(List<String> filePaths, List<String> thumbPaths) {
                if (filePaths != null) {
                    thumbUploader.uploadThumbs(filePaths, thumbPaths);
                }
            }

            @Override public void onCancel() {
                BackupLogger.info("upload thumbnails cancelled, {} files", ContainerUtil.sizeOf(successBackups));
            }
        });
    }

    /**
     * Only logs when called off the main looper; the call still goes on.
     */
    final void checkMainLooper() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            BackupLogger.error("Not main looper");
        }
    }

    /**
     * Needs a manager. Clears its data and the run counters before a new run.
     */
    private void resetBackupState() {
        backupManager.clearAll();
        processedCount = 0;
        processedBytes = 0;
        uploadUrl = null;

        resetBackingUp();
        BackupLogger.info("set backing up state to {} on reset", false);
    }

    final void resetBackingUp() {
        BackupLogger.info("reset backing up state");
        backingUp = false;
    }

    private void startBackupWithLister(FilesLister lister) {
        assertSettingsLoaded();
        postBackupTask(lister);
    }

    /**
     * State is reset on the caller's thread and setFilesLister runs on the "Work" thread. Only
     * then does the main handler set backingUp and start the manager, so isBackingUp stays false
     * until that last step.
     */
    private void postBackupTask(final FilesLister lister) {
        resetBackupState();
        HandlerManager.getThreadHandler("Work").post(new Runnable() {
            @Override
            public void run() {
                backupManager.setFilesLister(lister);
                HandlerManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        backingUp = true;
                        resumePendingDelete();
                    }
                });
            }
        });
    }

    /**
     * Starts the manager directly unless a deletion is pending and the manager's db id check
     * passes for the recorded router id. In that case the records are reset first and the manager
     * starts from the reset callback. For example, a pending delete with a passing check resets
     * first, while a failing check starts at once and leaves pendingDelete set.
     */
    final void resumePendingDelete() {
        checkMainLooper();

        checkPendingDeleteConsistency();
        if (!pendingDelete || !backupManager.checkDbId(pendingDeleteRouterId)) {
            backupManager.startManager();
        } else {
            pendingDelete = false;
            backupManager.resetRouterRecords(new BackupManager.OnBackupRouterResetListener() {
                @Override public void onReset() {
                    backupManager.startManager();
                }
            });
        }
    }

    private void checkPendingDeleteConsistency() {
        if (pendingDelete && ContainerUtil.isNullOrEmpty(pendingDeleteRouterId)) {
            BackupLogger.error("pending delete local data data inconsistency");
        }
    }

    public boolean isAutoBackupEnabled() {
        return getBackupSettings().isAutoBackup();
    }

    public boolean hasPendingFiles() {
        return ContainerUtil.isNotEmpty(pendingFiles);
    }

    /**
     * Null or empty lists are ignored; repeated paths collapse in the set.
     */
    public void addPendingFiles(List<String> paths) {
        if (ContainerUtil.isNotEmpty(paths)) {
            pendingFiles.addAll(paths);
        }
    }

    private void addPendingFile(String path) {
        if (path != null) {
            pendingFiles.add(path);
        }
    }

    /**
     * The gates run in order: initialized, auto backup on when auto is true, router reachable. An
     * unreachable router is reported and sets interrupted, and the pending files stay for later. A
     * changed device reinitializes first and starts the pending backups from either success
     * callback.
     */
    public void backupPending(final boolean auto) {
        if (!isInitialized()) {
            BackupLogger.error("Cannot do pending backup for not initialized.");
            return;
        }

        if (auto && !isAutoBackupEnabled()) {
            BackupLogger.info("Do not backup pending for auto backup pending is disabled.");
            return;
        }

        if (!isRouterReachable()) {
            errorHandler.reportError(123459, null);
            interrupted = true;
            BackupLogger.info("failed for router wifi not connected");
            return;
        }

        // initialize first if device changed
        if (checkDeviceChanged()) {
            BackupLogger.info("re initialize on backup device changed");
            reinitialize(context, new OnInitializedListener() {
                @Override
                public void onLoaded() {
                    startPendingBackups(auto);
                }

                @Override public void onInitialized() {
                    startPendingBackups(auto);
                }

                @Override
                public void onFailed() {
                    BackupLogger.error("re initialize failed for pending backup");
                }
            });
            return;
        }

        startPendingBackups(auto);
    }

    /**
     * Both answers create the manager; a rejection only delays it by reStartDelay milliseconds on
     * the main handler.
     */
    private void askInteractive(final boolean using_old_lister, int eventType, final int reStartDelay) {
        questioner.ask(eventType, new OnAnswer() {
            @Override
            public void onAccepted() {
                createManager(using_old_lister);
            }

            @Override public void onRejected() {
                HandlerManager.getMainHandler().postDelayed(new Runnable() {
                    @Override public void run() {
                        createManager(using_old_lister);
                    }
                }, reStartDelay);
            }
        });
    }

    /**
     * Only logs.
     */
    private void checkDeviceIdConsistency() {
        if (isRouterIdChanged()) {
            BackupLogger.error("logic error {} {}", routerId, getRouterPrivateId());
        }
    }

    /**
     * Checks again because it also runs from reinitialization callbacks. Copies for both tasks are
     * taken before the set is cleared, so clearing does not affect them. If no manager exists when
     * the tasks run, those paths are not uploaded and are already gone from the set.
     */
    final void startPendingBackups(final boolean auto) {
        BackupLogger.info("start pending backups entry {}", auto);

        if ((auto && !isAutoBackupEnabled()) || ContainerUtil.isEmpty(pendingFiles)) {
            BackupLogger.info("pending backup not started for auto enabled {}, has pending files {}",
                    isAutoBackupEnabled(),
                    ContainerUtil.isNotEmpty(pendingFiles));
            return;
        }

        BackupLogger.info("begin uploading pendings {}", ContainerUtil.sizeOf(pendingFiles));

        postPendingUploads();
        postPendingScans();
        pendingFiles.clear();
    }

    /**
     * Missing or deleted paths drop out, since isFile is false for them; the upload runs on the
     * "Work" thread.
     */
    private void postPendingUploads() {
        final ArrayList<String> paths = new ArrayList<String>(pendingFiles);
        HandlerManager.getThreadHandler("Work").post(new Runnable() {
            @Override public void run() {
                ArrayList<String> files = filterRegularFiles(paths);
                if (ContainerUtil.isNotEmpty(files) && backupManager != null) {
                    backupManager.uploadFiles(files, null);
                }
            }
        });
    }

    /**
     * Only directories that are themselves watched are scanned. Both tasks go to the same "Work"
     * handler, the uploads first.
     */
    private void postPendingScans() {
        final ArrayList<String> pending = new ArrayList<String>(pendingFiles);
        HandlerManager.getThreadHandler("Work").post(new Runnable() {
            @Override public void run() {
                final List<String> dirs = filterObservedDirs(pending);
                if (ContainerUtil.isNotEmpty(dirs) && backupManager != null) {
                    BackupLogger.info("scan dirs {}", ContainerUtil.sizeOf(dirs));
                    backupManager.scanDirectories(dirs);
                }
            }
        });
    }

    private ArrayList<String> filterRegularFiles(List<String> sources) {
        ArrayList<String> filtered = new ArrayList<String>();
        for (String src : sources) {
            File file = new File(src);
            if (file.isFile()) {
                filtered.add(src);
            }
        }
        return filtered;
    }

    /**
     * Keeps only existing directories equal to a watched directory.
     */
    private ArrayList<String> filterObservedDirs(List<String> sources) {
        ArrayList<String> filtered = new ArrayList<String>();
        for (String src : sources) {
            File file = new File(src);
            if (file.isDirectory() && isObservedFolder(file)) {
                filtered.add(src);
            }
        }
        return filtered;
    }

    /**
     * Compares absolute paths exactly, so a subdirectory does not count: /DCIM/Camera matches a
     * watched /DCIM/Camera, while /DCIM/Camera/x does not.
     */
    private boolean isObservedFolder(File dir) {
        boolean isObservedDir = false;
        for (String dirStr : getBackupSettings().getDirectories()) {
            File watchedDir = new File(dirStr);
            if (dir.getAbsolutePath().equals(watchedDir.getAbsolutePath())) {
                isObservedDir = true;
                break;
            }
        }

        if (!isObservedDir) {
            BackupLogger.info("{} is not a observed folder, discarded", dir);
        }

        return isObservedDir;
    }

    /**
     * Skips when there is no context or the device changed. Watching is rebuilt only when no
     * detector exists, the settings are not loaded, or the directory set differs; with the same
     * directories, a change of the auto flag alone leaves the current watcher running. A rebuild
     * watches the directories when auto backup is on and falls back to detectFromSettings
     * otherwise.
     */
    final void detectFileChanges() {
        if (context == null) {
            BackupLogger.warn("failed to start detect file change for no context.");
        } else if (checkDeviceChanged()) {
            BackupLogger.error("unexpected occasion : backup device changed");
        } else {
            boolean loaded = getBackupSettings().isLoaded();
            Set<String> dirs = getBackupSettings().getDirectories();
            boolean changed = fileChangeDetector == null || !loaded
                    || !FileUtil.isSameStringSet(dirs, fileChangeDetector.getWatchedDirectories());
            if (changed) {
                stopFileChangeDetection();
                if (loaded && getBackupSettings().isAutoBackup()) {
                    getFileChangeDetector().watchDirectories(dirs);
                } else {
                    detectFromSettings();
                }
            }
        }
    }

    /**
     * Reads settingsStorage directly and watches only with auto backup on and at least one
     * directory.
     */
    private void detectFromSettings() {
        if (settingsStorage.isAutoBackup()) {
            Set<String> dirs = settingsStorage.getDirectories();
            if (!ContainerUtil.isEmpty(dirs)) {
                getFileChangeDetector().watchDirectories(dirs);
            }
        }
    }

    /**
     * Change events arrive through the main handler and only add the path to pendingFiles;
     * uploading waits for a pending backup.
     */
    private FileChangeDetector getFileChangeDetector() {
        if (fileChangeDetector != null) {
            return fileChangeDetector;
        }
        fileChangeDetector = new FileChangeDetector();
        fileChangeDetector.setOnFileChangeListener(new FileChangeDetector$OnFileChangeListener() {
            @Override public Handler getHandler() {
                return HandlerManager.getMainHandler();
            }

            @Override public void onFileChanged(int event, String path) {
                BackupLogger.info("file changed : {}", path);
                addPendingFile(path);
            }
        });
        return fileChangeDetector;

    }

    /**
     * Stops every watch and drops the detector, so the next getFileChangeDetector builds a new
     * one.
     */
    private void stopFileChangeDetection() {
        if (fileChangeDetector != null) {
            BackupLogger.info("stop observe file change");
            fileChangeDetector.stopWatchingAll();
            fileChangeDetector = null;
        }
    }

    /**
     * Initializes with a fresh preparer; the callback gets the preparer and the common settings.
     */
    public void initAsync(Context context, BackupInitCallback callback) {
        initialize(context, toInitializedListener(callback));
    }

    /**
     * Answers at once from the loaded settings when initialized, otherwise reinitializes first.
     */
    public void initFromSettings(Context context, BackupInitCallback callback) {
        if (isInitialized()) {
            callback.onInitialized(preparer, commonSettings);
        } else {
            reinitialize(context, toInitializedListener(callback));
        }
    }

    /**
     * Both success callbacks call onInitialized with the current preparer and common settings; its
     * boolean result is not used here.
     */
    private OnInitializedListener toInitializedListener(final BackupInitCallback callback) {
        return new OnInitializedListener() {
            @Override
            public void onLoaded() {
                callback.onInitialized(preparer, commonSettings);
            }

            @Override
            public void onInitialized() {
                callback.onInitialized(preparer, commonSettings);
            }

            @Override
            public void onFailed() {
                // Without a created preparer the callback gets an unprepared one, which cannot
                // back up.
                callback.onInitFailed(preparer != null ? preparer : new R1DBackupPreparer(), commonSettings,
                        RouterError.NOT_INITED);
            }
        };
    }

    /**
     * Applies the preparer's storage to the common settings. Returns true when that storage has
     * no backup record yet, that is, the backup would go to a new storage.
     */
    public boolean initStorage(BackupPreparer preparer, BackupCommonSettings settings) {
        preparer.applySettings(settings);
        boolean known = settings.hasRouterBackup(preparer.getDbId());
        BackupLogger.info("init storage {}, known {}", preparer.getDbId(), known);
        return !known;
    }

    /**
     * Unreachable router: onPrepareError with 123459. Otherwise the router answers whether backup
     * is supported (onSupported), missing (onApiMissing) or unreadable (onPrepareError).
     */
    public void checkBackupAvailability(final BackupStateCallback callback) {
        if (!isRouterReachable()) {
            callback.onPrepareError(123459);
            return;
        }
        UploadManager.checkBackupSupport(getAppId(), new OnBackupPermissionListener() {
            @Override public void onEnabled() {
                callback.onSupported();
            }

            @Override public void onDisabled() {
                callback.onApiMissing();
            }

            @Override public void onLoadFailed(int err) {
                callback.onPrepareError(err);
            }
        }, new OnUploadManagerEnableListener() {
            // This listener only logs; the callback's answer comes from the permission listener.
            @Override public void onEnabled(int maxCount) {
                BackupLogger.info("backup available, max count is {}", maxCount);
            }

            @Override public void onFailed() {
                BackupLogger.info("backup not available");
            }
        }, HandlerManager.getMainHandler());
    }

    public void setUploadListener(BackupManager.UploadListener listener) {
        // uploadTracker reads uploadListener at each event, so a new listener also takes effect
        // for a running manager.
        uploadListener = listener == null ? BackupManager.EMPTY_LISTENER : listener;
        if (backupManager != null) {
            backupManager.setUploadListener(uploadTracker);
        }
    }

    /**
     * The file being uploaded now, or null between runs.
     */
    public String getCurrentFile() {
        return currentFile;
    }

    /**
     * Told each time an initialization (or reinitialization) completes.
     */
    public void setInitializedListener(InitializedListener listener) {
        initializedListener = listener;
    }

    /**
     * Queries the upload state of the media in the watched directories. Nothing happens before the
     * manager is ready.
     */
    public void queryBackupStatus(final BackupManager.BackupCallback callback) {
        if (!isManagerReady()) {
            BackupLogger.warn("cannot query backup status, manager not ready");
            return;
        }
        MediaFileRetriever fileRetriever = new MediaFileRetriever();
        fileRetriever.setFilter(new WhiteDirectoriesListFileFilter(getBackupSettings().getDirectories()));
        fileRetriever.retrieveFiles(context, HandlerManager.getThreadHandler("Work"), HandlerManager.getMainHandler(),
                new MediaFileRetriever.OnMediaFilesRetrievedListener() {
                    @Override
                    public void onFilesRetrieved(List paths, int count, Cursor cursor) {
                        backupManager.queryUploadStatus(paths, true, callback);
                    }
                });
    }

    /**
     * The directories holding the media that the default filter (DCIM) accepts, each once, in the
     * order found. Answered on the main thread.
     */
    public void findObservedPaths(final ObservedPathsCallback callback) {
        // The application's appContext stands in when no context is kept. For example,
        // /DCIM/Camera/a.jpg and /DCIM/Camera/b.jpg give the single entry /DCIM/Camera, and paths
        // with no parent are skipped.
        Context context = this.context != null ? this.context : XMRouterApplication.appContext;
        MediaFileRetriever fileRetriever = new MediaFileRetriever();
        fileRetriever.setFilter(new SpecialFilter());
        fileRetriever.retrieveFiles(context, HandlerManager.getThreadHandler("Work"), HandlerManager.getMainHandler(),
                new MediaFileRetriever.OnMediaFilesRetrievedListener() {
                    @Override
                    public void onFilesRetrieved(List paths, int count, Cursor cursor) {
                        Set<String> dirs = new LinkedHashSet<String>();
                        for (Object path : paths) {
                            String parent = new File((String) path).getParent();
                            if (parent != null) {
                                dirs.add(parent);
                            }
                        }
                        callback.onObservedPaths(new ArrayList<String>(dirs));
                    }
                });
    }

    /**
     * Reads the specific settings (from memory once loaded) and hands them to the callback. Needs
     * an initialized facade.
     */
    public void loadSpecificSettings(final BackupSettingsManager.SettingsSaveCallback callback) {
        if (settingsRetriever == null) {
            BackupLogger.error("cannot load specific settings before initialization");
            return;
        }
        settingsRetriever.load(new BackupSettingsRetriever.OnBackupSettingsRetrievedListener() {
            @Override
            public void onSucceed(@NonNull BackupSettingsStorage settings) {
                settingsStorage = settings;
                callback.onSettingsSaved(settings);
            }

            @Override
            public void onLoadSucceed(@NonNull BackupSettingsStorage settings) {
                settingsStorage = settings;
                callback.onSettingsSaved(settings);
            }

            @Override
            public void onLoadFailed(int code, String reason) {
                // A failure only logs; the callback is not called.
                BackupLogger.error("failed to load specific settings {}, {}", code, reason);
            }
        });
    }

    private InitializedListener initializedListener;
    private BackupManager.UploadListener uploadListener = BackupManager.EMPTY_LISTENER;
    private String currentFile;
    /**
     * Set by uploadTracker's onCountUpdate and used as the total in byte progress.
     */
    private long totalBytes;
    /**
     * Keeps currentFile and passes every event on to uploadListener.
     */
    private final BackupManager.UploadListener uploadTracker = new BackupManager.UploadListener() {
        @Override public void onDuplicatesQueried(List<String> original) {
            uploadListener.onDuplicatesQueried(original);
        }

        @Override public void onFileResult(String file, String hash) {
            // Holds the last file with a result, and is cleared to null when a run finishes.
            currentFile = file;
            uploadListener.onFileResult(file, hash);
        }

        @Override public void onUploadFinished(FileSource fileSource, boolean stopped) {
            currentFile = null;
            uploadListener.onUploadFinished(fileSource, stopped);
        }

        @Override public void onFileUploaded(String file, String hash, boolean success) {
            uploadListener.onFileUploaded(file, hash, success);
        }

        @Override public void onUploadPlanned(List<String> original, List<String> upload) {
            uploadListener.onUploadPlanned(original, upload);
        }

        @Override public void onTaskStart(FileSource fileSource, boolean backupAll) {
            uploadListener.onTaskStart(fileSource, backupAll);
        }

        @Override public void onCountUpdate(int totalCount, long totalSize) {
            totalBytes = totalSize;
            uploadListener.onCountUpdate(totalCount, totalSize);
        }
    };

    class SpecialFilter implements MediaFileRetriever.PathFilter {
        /**
         * Computed once per filter, when the filter is constructed.
         */
        private final String keyword = getMediaFilter(false);

        @Override
        public boolean accept(String imagePath) {
            // A plain substring test: any path containing the keyword anywhere passes, and null is
            // rejected.
            return imagePath != null ? imagePath.contains(keyword) : false;
        }
    }

    /**
     * Receives the outcome of initAsync and initFromSettings; initFromSettings calls it
     * synchronously when already initialized.
     */
    public interface BackupInitCallback {
        /**
         * @return true when the caller goes on to ask the user before backing up
         */
        boolean onInitialized(BackupPreparer preparer, BackupCommonSettings settings);

        void onInitFailed(BackupPreparer preparer, BackupCommonSettings settings, RouterError error);
    }

    public interface BackupStateCallback {
        void onSupported();

        void onApiMissing();

        void onPrepareError(int error);
    }

    public interface ObservedPathsCallback {
        void onObservedPaths(ArrayList<String> directories);
    }

    public interface InitializedListener {
        void onInitialized();
    }

    /**
     * onLoaded and onInitialized stand for the two success paths of the settings retriever,
     * onLoadSucceed and onSucceed in loadSettingsThen; the callers in this class treat them alike.
     */
    public interface OnInitializedListener {
        void onLoaded();

        void onInitialized();

        void onFailed();
    }

    public interface OnPrerequisitesLoadedListener {
        void onLoaded();

        void onFailed();
    }

    /**
     * A handleError result of true makes the facade stop the engine; reportError only receives
     * problems found before or while starting.
     */
    public interface OnErrorHandler {
        int ERROR_UNKNOWN = BackupManager.ErrorListener.CODE_UNKNOWN;
        int NO_BACKUP_API = BackupManager.ErrorListener.CODE_NO_API;
        int NO_ROUTER_SPACE = BackupManager.ErrorListener.CODE_NO_SPACE;
        /**
         * The value passed to reportError and onPrepareError when the router is unreachable.
         */
        int NETWORK_INTERRUPTED = 123459;
        int DIRECTORY_DELETED = BackupManager.ErrorListener.CODE_BACKUP_DIR_DELETED;
        int XUNLEI_TASK_RUNNING = BackupManager.ErrorListener.CODE_TASK_REJECTED;
        int NO_EXTERNAL_STORAGE = BackupManager.ErrorListener.CODE_NOT_EXIST_EXT_DEVICE;

        boolean handleError(int errorCode, Object data);

        void reportError(int errorCode, Object data);
    }

    public interface OnBackupLocationListener {
        void onLocationQueried(String location, String name);

        void onLocationFailed(int errorCode);
    }

    public interface OnBackupEnabledOrDisabledChangedListener {
        void onBackupEnabledOrDisabled(boolean enabled, int reason);
    }

    public interface OnUserChoiceListener {
        boolean shouldBackup(BackupPreparer preparer, BackupCommonSettings commonSettings, BackupSettingsStorage settings);
    }

    /**
     * The reply to a question; askDirectoryDeleted and askInteractive each pass their own.
     */
    public interface OnAnswer {
        void onAccepted();

        void onRejected();
    }

    public interface InteractiveEventQuestioner {
        void ask(int eventType, OnAnswer answer);
    }

    public interface OnCheckSupportedListener {
        void onResult(int maxCount);
    }

    public interface OnCommonSettingsLoadedListener {
        void onLoaded(BackupCommonSettings settings);
    }

    public interface OnCommonSettingsSavedListener {
        void onSaved(boolean success);
    }

    public interface OnDefaultWatchedDirsListener {
        void onRetrieved(List<MediaFileRetriever.BucketInfo> bucketInfos, int total);
    }

    /**
     * Called once the manager stops, or at once when no manager exists.
     */
    interface OnStopped {
        void onStopped();
    }
}
