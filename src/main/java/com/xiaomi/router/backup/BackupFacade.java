/*
 * Coordinates backing up local media files to a router through one shared instance. It initializes
 * in a chain of callbacks: obtain a BackupPreparer, load the common settings, check that the
 * preparer needs a backup, attach it (battery receiver, reachability listener, router id), load
 * the backup-specific settings, then report to the caller. Starting a backup creates or reuses a
 * BackupManager, gives it a FileListPagingLister built from the watched directories, and relays
 * its callbacks to swappable listeners that fall back to no-op defaults when set to null. When a
 * run finishes, thumbnails are uploaded and a feed with the upload counts is submitted. Files seen
 * by a change detector collect in pendingFiles and are uploaded as extra file lists. Most
 * operations expect isInitialized() to be true first, but those checks only call logDebug and the
 * call carries on anyway.
 */
package com.xiaomi.router.backup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.RouterManager;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.backup.feed.AddFeedController;
import com.xiaomi.router.backup.feed.OutgoingBackupFeedPayload;
import com.xiaomi.router.backup.filelister.BackupMediaTypeFilter;
import com.xiaomi.router.backup.filelister.FileListAdapter;
import com.xiaomi.router.backup.filelister.FileListPagingLister;
import com.xiaomi.router.backup.filelister.FileListerCreator;
import com.xiaomi.router.backup.filelister.FilesLister;
import com.xiaomi.router.backup.filelister.WhiteDirectoriesListFileFilter;
import com.xiaomi.router.backup.helpers.DirectoryExistenceQuerier;
import com.xiaomi.router.backup.helpers.FileChangeDetector;
import com.xiaomi.router.backup.helpers.FileLengthCache;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.backup.thumb.ThumbUploader;
import com.xiaomi.router.backup.upload.OnBackupProgressListener;
import com.xiaomi.router.backup.upload.OnUploadQuantityListener;
import com.xiaomi.router.backup.upload.UploadManager;
import com.xiaomi.router.backup.upload.UploadManager$OnQueryLocationOnRouterListener;
import com.xiaomi.router.backup.upload.UploadManager$OnUploadedStatusListener;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.utils.FileUtil;
import com.xiaomi.router.utils.HandlerManager;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;
import com.xiaomi.router.utils.NetworkMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements ReachabilityListener so that attachPreparer can register the shared instance with the
 * router manager; release removes it again.
 */
public class BackupFacade implements RouterManager.ReachabilityListener {

    /**
     * Created on demand by getInstance; the constructor is private, so this is the only instance.
     */
    private static BackupFacade instance = null;
    /**
     * Restored by setUploadedStateListener(null) and by a completed stop in releaseBackupManager.
     */
    static final BackupManager.OnUploadedStateChangedListener defaultUploadedStateListener = BackupManager.defaultListener;
    /**
     * hasCustomProgressListener compares against this exact object by reference, so any
     * caller-installed listener counts as someone watching progress, even one that ignores every
     * callback.
     */
    private static final OnBackupProgressListener defaultProgressListener = new OnBackupProgressListener() {
        public void onBackupProgress(int uploadedCount, int finishedCount, int unfinishedCount) {
        }

        public void onBackupBytesProgress(long uploadedBytes, long finishedBytes) {
        }
    };
    /**
     * Returns false from onErrorIntercepted, so with this default, handleError never stops the
     * manager for an error other than the directory-deleted code.
     */
    private static final BackupFacade$OnErrorHandler defaultErrorHandler = new BackupFacade$OnErrorHandler() {
        public boolean onErrorIntercepted(int code, Object extra) {
            return false;
        }

        public void onErrorReported(int code, Object extra) {
        }
    };
    private static final BackupFacade$OnBackupLocationListener defaultLocationListener = new BackupFacade$OnBackupLocationListener() {
        @Override
        public void onBackupLocationChanged(String location, String detail) {

        }
    };
    private static final BackupFacade$OnPrerequisitesLoadedListener defaultPrerequisitesListener = new BackupFacade$OnPrerequisitesLoadedListener() {
        @Override
        public void onPrerequisitesLoaded() {

        }
    };
    private static final BackupFacade$OnBackupEnabledOrDisabledChangedListener defaultEnabledChangedListener = new BackupFacade$OnBackupEnabledOrDisabledChangedListener() {
        @Override
        public void onBackupEnabledChanged(boolean enabled, int reason) {

        }
    };
    private static final BackupFacade$OnUserChoiceListener defaultUserChoiceListener = new BackupFacade$OnUserChoiceListener() {
        @Override
        public boolean onUserChoice(BackupPreparer preparer, BackupCommonSettings commonSettings, BackupSettingsStorage settingsStorage) {
            return true;
        }
    };
    /**
     * Never calls answer.onAnswer, so a question asked through askRouterDirectoryDeleted leaves
     * questionPending true and every later question is rejected at once until the flag is cleared.
     */
    private static final BackupFacade$InteractiveEventQuestioner defaultQuestioner = new BackupFacade$InteractiveEventQuestioner() {
        @Override
        public void onInteractiveEvent(int eventType, BackupFacade$InteractiveEventAnswer answer) {
            L.warn("not recognized event type %d, discarded", eventType);
        }
    };
    /**
     * Stays null until createManager succeeds; a completed stop in releaseBackupManager sets it
     * back to null, so the next start builds a new one.
     */
    BackupManager backupManager = null;
    /**
     * Read by restartEngine to decide whether the running engine must be stopped before a new one
     * starts.
     */
    boolean backingUp = false;
    /**
     * These listener fields are never null, because each setter maps null to the matching default.
     */
    BackupManager.OnUploadedStateChangedListener uploadedStateListener = defaultUploadedStateListener;
    OnBackupProgressListener progressListener = defaultProgressListener;
    BackupFacade$OnErrorHandler errorHandler = defaultErrorHandler;
    BackupFacade$OnBackupLocationListener locationListener = defaultLocationListener;
    BackupFacade$OnPrerequisitesLoadedListener prerequisitesListener = defaultPrerequisitesListener;
    /**
     * Assigned only in attachPreparer; getAppId and createManager dereference it, so they need a
     * completed initialization.
     */
    BackupPreparer preparer;
    /**
     * Holds the application context chosen by resolveContext; releaseListeners clears it only when
     * it is an Activity.
     */
    Context context;
    /**
     * Built by createFileLister from the watched directories, and walked again by uploadThumbnails
     * after a run; installAndStart=true reuses it instead of building a new one.
     */
    FileListPagingLister fileLister;
    /**
     * Created on the first settings load by updateFeedController and given the new storage on
     * later loads.
     */
    AddFeedController feedController;
    BackupSettingsStorage settingsStorage;
    private BackupSettingsRetriever settingsRetriever;
    private BackupSettingsRetriever.OnBackupSettingsAccessedListener settingsAccessedListener = BackupSettingsRetriever.defaultAccessedListener;
    private BackupFacade$OnBackupEnabledOrDisabledChangedListener enabledChangedListener = defaultEnabledChangedListener;
    /**
     * Final and loaded at most once per process: loadCommonSettingsFrom skips the file read once
     * isLoaded() is true.
     */
    final BackupCommonSettings commonSettings = new BackupCommonSettings();
    /**
     * Set when a start was deferred for lack of a router connection or a code 2 error was
     * intercepted; onBackupReachabilityChanged clears it and restarts the engine. It is volatile
     * because worker threads also read it.
     */
    volatile boolean interrupted = false;
    /**
     * Overwritten by the quantity listener with the manager's running totals and zeroed by
     * resetBackupState before each run.
     */
    int backedUpCount;
    long backedUpSize;
    /**
     * Guarded by synchronizing on the set itself, because the Work-thread tasks remove entries
     * while the main thread adds them.
     */
    HashSet<String> pendingFiles = new HashSet<String>();

    /**
     * Null means no directories are watched; getFileChangeDetector creates it lazily and
     * stopFileChangeDetection drops it.
     */
    private FileChangeDetector fileChangeDetector = null;

    /**
     * When false, ensureLogin reports onLoginFailed without trying to log in.
     */
    private boolean loginEnabled = true;
    /**
     * Only onReachabilityChanged reads this flag; explicit start calls ignore it.
     */
    private boolean backupEnabled = true;

    /**
     * A deferred local-data reset, taken when deleteLocalData runs without a manager;
     * onBackupFinished applies it only if the manager's database id matches pendingDeleteId.
     */
    private boolean pendingDelete;
    private String pendingDeleteId;

    /**
     * Captured in attachPreparer and not changed anywhere else. While it is null,
     * isRouterIdChanged is false and createManagerAndStart refuses to start.
     */
    String lastRouterId = null;
    /**
     * The last non-empty cached upload URL seen by isRouterConnected; refreshUploadUrl falls back
     * to it when the current URL is empty.
     */
    private String lastUploadUrl;
    /**
     * The default, a user choice that always backs up, until setUserChoiceListener sets another.
     * maybeStartBackup and startBackupIfAllowed ask it.
     */
    private BackupFacade$OnUserChoiceListener userChoiceListener = defaultUserChoiceListener;
    /**
     * Registered at most once, guarded by receiverRegistered; release unregisters it and clears
     * the flag so a later attachPreparer registers it again.
     */
    private BatteryBroadcastReceiver batteryReceiver = new BatteryBroadcastReceiver();
    private boolean reachabilityRegistered = false;
    private boolean receiverRegistered = false;
    private BackupFacade$InteractiveEventQuestioner questioner = defaultQuestioner;
    /**
     * True while a directory-deleted question waits for an answer; only that answer's onAnswer
     * clears it.
     */
    private boolean questionPending = false;
    /**
     * True from the start of recreateManager until its stop callback fires.
     */
    boolean recreating;

    /**
     * Built when the instance is first created, with whatever getUploadUrl returns then, possibly
     * an empty string. getUploadUrl dereferences XMRouterApplication.routerManager, so that field
     * must be set before the first getInstance call. refreshUploadUrl later replaces the URL.
     */
    final ThumbUploader thumbUploader = new ThumbUploader(getUploadUrl());

    private BackupFacade() {
    }

    /**
     * The method is synchronized on the class, so two threads cannot each create an instance.
     */
    public synchronized static BackupFacade getInstance() {
        if (instance == null) {
            instance = new BackupFacade();
            L.verbose("BackupFace instance is %s", instance);
        }
        return instance;
    }

    /**
     * Persists the flag before acting on it. Only enabling reaches checkFileChangeDetection;
     * disabling leaves any running detector as it is.
     */
    public void setAutoBackupEnabled(boolean enabled) {
        checkInitialized();
        getSettingsStorage().setAutoBackup(enabled);
        saveSettings(null);
        L.info("set auto backup flag to %b", enabled);
        if (enabled) {
            checkFileChangeDetection();
        }
    }

    public boolean isLoginEnabled() {
        return loginEnabled;
    }

    public void setLoginEnabled(boolean enabled) {
        this.loginEnabled = enabled;
    }

    /**
     * The listener is told every time, even when the value does not change; only the message
     * depends on a change.
     */
    public void setBackupEnabled(boolean enabled, int reasonCode) {
        if (enabled != backupEnabled) {
            L.info("enable backup %b, %d", enabled, reasonCode);
        }
        this.backupEnabled = enabled;
        this.enabledChangedListener.onBackupEnabledChanged(enabled, reasonCode);
    }

    public boolean isBackupEnabled() {
        return backupEnabled;
    }

    /**
     * Probes support by asking the router about duplicates with an empty list: any result means
     * supported, ERROR_DATACENTER_API_NOT_EXIST maps to onApiNotExist, and any other error code
     * goes to onCheckFailed. Without a router connection the listener gets onCheckFailed(0) at
     * once. Replies arrive on the main handler.
     */
    public void checkSupported(final BackupFacade$OnCheckSupportedListener listener) {
        if (!isRouterConnected()) {
            listener.onCheckFailed(0);
        } else {
            refreshUploadUrl();
            UploadManager.queryDuplicatedOnRouter(getAppId(), new ArrayList<String>(), new UploadManager$OnUploadedStatusListener() {
                @Override
                public void onResult(List<String> sources, List<String> left) {
                    listener.onSupported();
                }

                @Override
                public void onError(int errorCode) {
                    if (errorCode == RouterError.ERROR_DATACENTER_API_NOT_EXIST.getCode()) {
                        listener.onApiNotExist();
                    } else {
                        listener.onCheckFailed(errorCode);
                    }
                }
            }, HandlerManager.getMainHandler());
        }
    }

    /**
     * Connected means all three hold: Wi-Fi is up, the local API is available, and a cached upload
     * URL exists. It is static but not free of side effects: a valid URL is stored in
     * lastUploadUrl and refreshUploadUrl runs, which calls cancelUpload on any existing manager.
     */
    public static boolean isRouterConnected() {
        boolean isWifiConnected = NetworkMonitor.isWifiConnected(GlobalData.getApp());
        boolean isLocal = XMRouterApplication.routerManager != null
                && XMRouterApplication.routerManager.isLocalApiAvailable();
        String uploadUrl = getUploadUrl();
        boolean validUrl = !ContainerUtil.isEmpty(uploadUrl);
        L.info("wifi connected %b, is local %b, valid local url %s", isWifiConnected, isLocal, validUrl);
        // getUploadUrl is called again here, so lastUploadUrl gets the value at this moment, not
        // the one just tested.
        if (validUrl) {
            getInstance().lastUploadUrl = getUploadUrl();
            getInstance().refreshUploadUrl();
        }

        boolean connected = true;
        if (!isWifiConnected || !isLocal || !validUrl) {
            connected = false;
        }
        return connected;
    }

    private boolean isInterrupted() {
        return interrupted;
    }

    private boolean hasCustomProgressListener() {
        return progressListener != defaultProgressListener;
    }

    public void setUserChoiceListener(BackupFacade$OnUserChoiceListener listener) {
        this.userChoiceListener = listener == null ? defaultUserChoiceListener : listener;
    }

    /**
     * The reachability value is only reported; the decision rests on isRouterConnected and
     * backupEnabled. reinitialize passes enterWorkArea=false, and the boolean returned by
     * onInitialized is ignored by notifyInitialized.
     */
    @Override
    public void onReachabilityChanged(RouterManager.RouterReachability reachability) {
        boolean routerWifiConnected = isRouterConnected();
        L.info("onReachabilityChanged %s, isRouterWifiConnected %b", reachability, routerWifiConnected);
        if (isBackupEnabled() && routerWifiConnected) {
            reinitialize(context, new BackupFacade$OnInitializedListener() {
                @Override
                public boolean onInitialized(BackupPreparer preparer, BackupCommonSettings settings) {
                    maybeStartBackup();
                    return false;
                }

                @Override
                public void onInitializeFailed(BackupPreparer preparer, BackupCommonSettings settings, RouterError error) {
                    L.error("cannot re-initialize prepareBackupFiles when reachability changed.");
                }
            });
        } else {
            L.info("ignore reachability event : backup enabled %b, connected to router %s",
                    isBackupEnabled(), reachability);
        }
    }

    /**
     * These assertion helpers only call logDebug; execution continues, so a failed check can still
     * lead to a null dereference further on.
     */
    final void checkSettingsLoaded() {
        if (settingsStorage == null || !settingsStorage.isLoaded()) {
            logDebug("assert fail : specific settings not loaded");
        }
    }

    final void checkCommonSettingsLoaded() {
        if (!commonSettings.isLoaded()) {
            logDebug("assert fail : common settings null or not loaded");
        }
    }

    private void checkInitialized() {
        if (!isInitialized()) {
            logDebug("assert fail : not initialized");
        }
    }

    private void logDebug(String msg) {
        L.error(msg);
        MyLog.d(msg);
    }

    /**
     * The user-choice listener is asked each time; with the default it always goes on to
     * onBackupReachabilityChanged.
     */
    final void maybeStartBackup() {
        checkInitialized();
        boolean true_ = userChoiceListener.onUserChoice(preparer, commonSettings, settingsStorage);
        if (true_) {
            onBackupReachabilityChanged();
        }
    }

    /**
     * Acts only when auto backup is on and there is work to resume. Example: auto on, not
     * interrupted, no pending files, and a caller's progress listener installed, so nothing
     * happens.
     */
    private void onBackupReachabilityChanged() {
        refreshUploadUrl();
        // The pending-files branch below can only run when interrupted is false and a custom
        // progress listener is installed, because any other case takes the earlier branches.
        if (getSettingsStorage().isAutoBackup() && (isInterrupted() || hasPendingFiles() || !hasCustomProgressListener())) {
            L.info("backup on reachability changed.");
            // A router id different from the one captured at attach time takes the device-changed
            // path first. lastRouterId is not updated there.
            if (isRouterIdChanged()) {
                L.info("reload for device changed.");
                onRouterDeviceChanged();
            } else if (isInterrupted() || !hasCustomProgressListener()) {
                L.info("try to backup watched folder.");
                interrupted = false;
                // Runs without the directory-existence check and passes installAndStart=false, so
                // a new lister is built from the watched directories.
                startBackupEngine(false, false);
            } else if (hasPendingFiles()) {
                L.info("try to backup pendings.");
                startPendingBackups(true);
            }
        } else {
            L.info("do nothing although reachability OK, for auto %b, interrupted %b, has pending %b, user seeing %b",
                    getSettingsStorage().isAutoBackup(), isInterrupted(), hasPendingFiles(), hasCustomProgressListener());
        }
    }

    /**
     * With both the current and the last URL empty, neither the manager nor the thumbnail uploader
     * is touched. Otherwise the URL goes to cancelUpload on any existing manager and becomes the
     * thumbnail uploader's new URL.
     */
    final void refreshUploadUrl() {
        String uploadUrl = getUploadUrl();
        if (ContainerUtil.isEmpty(uploadUrl)) {
            // use last valid url
            uploadUrl = lastUploadUrl;
        }
        if (ContainerUtil.isEmpty(uploadUrl)) {
            L.warn("empty upload url");
            return;
        }
        if (backupManager != null) {
            L.info("update upload url to %s", uploadUrl);
            backupManager.cancelUpload(uploadUrl);
        }
        thumbUploader.setUploadUrl(uploadUrl);
    }

    /**
     * Restarts only when auto backup is on and at least one directory is watched. A later
     * createManagerAndStart still refuses to start while the router id differs from lastRouterId.
     */
    private void onRouterDeviceChanged() {
        L.info("manager device changed, old %s, new %s", lastRouterId, getRouterId());
        if (getSettingsStorage().isAutoBackup() && ContainerUtil.isNotEmpty(getSettingsStorage().getDirectories())) {
            L.info("start new backup for router device changed.");
            startBackup();
        }
    }

    /**
     * Checks in this order: not initialized gives false; a changed router id gives true; otherwise
     * true only when the preparer is running, a manager exists, and its database id no longer
     * matches preparer.getDeviceName().
     */
    private boolean isBackupDeviceChanged() {
        boolean deviceChanged = false;
        if (!isInitialized()) {
            checkInitialized();
        } else if (isRouterIdChanged()) {
            L.warn("router Id changed");
            deviceChanged = true;
        } else if (preparer != null && preparer.isRunning()) {
            if (backupManager != null) {
                if (!backupManager.isDbIdMatch(preparer.getDeviceName())) {
                    MyLog.info("backup device changed", new Object[0]);
                    deviceChanged = true;
                }
            }
        }
        return deviceChanged;
    }

    /**
     * getRouterId turns an empty identity into "NoId", so losing the identity after attaching also
     * counts as a change.
     */
    private boolean isRouterIdChanged() {
        return lastRouterId != null && !lastRouterId.equals(getRouterId());
    }

    /**
     * Stores the loaded storage and points the feed controller at it before the caller's listener
     * sees it, so the listener can rely on getSettingsStorage.
     */
    private void loadBackupSettings(final BackupSettingsRetriever.OnBackupSettingsLoadedListener listener) {
        checkCommonSettingsLoaded();
        L.info("begin load backup settings");
        settingsRetriever.loadSettings(new BackupSettingsRetriever.OnBackupSettingsLoadedListener() {
            @Override
            public void onSettingsLoaded(BackupSettingsStorage storage) {
                settingsStorage = storage;
                updateFeedController(settingsStorage);
                listener.onSettingsLoaded(storage);
            }
        });
    }

    /**
     * May return null before the settings are loaded; the check only calls logDebug.
     */
    public BackupSettingsStorage getSettingsStorage() {
        checkSettingsLoaded();
        return settingsStorage;
    }

    /**
     * Locations go to locationListener; any error reaches errorHandler.onErrorReported with a
     * fixed description instead of the argument.
     */
    public void queryUploadedState() {
        UploadManager.queryBackupLocation(getAppId(), new BackupFacade$11(this, new UploadManager$OnQueryLocationOnRouterListener() {

            @Override
            public void onLocation(String location, String name) {
                L.info("on query location %s", location);
                locationListener.onBackupLocationChanged(location, name);
            }

            @Override
            public void onError(int error, Object arg) {
                errorHandler.onErrorReported(error, "cmd/backuplc error");
            }
        }));
    }

    /**
     * Writes on the calling thread, unlike saveCommonSettings, which writes on an AsyncTask.
     */
    public void flushCommonSettings() {
        checkCommonSettingsLoaded();
        // saveToFile writes only unsaved changes.
        commonSettings.saveToFile(getCommonSettingsPath());
    }

    private void loadCommonSettings(final BackupFacade$OnCommonSettingsLoadedListener listener) {
        loadCommonSettingsFrom(listener, getCommonSettingsPath());
    }

    public static String getCommonSettingsPath() {
        return FileUtil.getCacheFilePath("BackupConfiguration", "CommonBackupSetting");
    }

    /**
     * Needs settingsRetriever, which exists only after the first successful attachPreparer; before
     * that this call throws a NullPointerException.
     */
    public void saveSettings(BackupSettingsRetriever.OnSettingsSavedListener listener) {
        settingsRetriever.saveSettings(listener);
    }

    public void saveCommonSettings(BackupFacade$OnCommonSettingsSavedListener listener) {
        String storeFilePath = getCommonSettingsPath();
        if (storeFilePath == null) {
            L.error("store file cannot be null.");
        } else {
            L.info("save common backup settings %s", commonSettings.getSettingsInfo());
            saveCommonSettingsTo(listener, storeFilePath);
        }
    }

    /**
     * The file is written in doInBackground and the listener runs in onPostExecute; the Boolean
     * result is always true and is not read.
     */
    private void saveCommonSettingsTo(final BackupFacade$OnCommonSettingsSavedListener listener, String storeFilePath) {
        new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... paths) {
                commonSettings.saveToFile(paths[0]);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean saved) {
                if (listener != null) {
                    listener.onCommonSettingsSaved(commonSettings);
                }
            }
        }.execute(storeFilePath);
    }

    /**
     * Nothing is reported when no context is set. The filter is applied during retrieval, files
     * are listed on the "Work" thread, and the result arrives on the main handler.
     */
    public void findDefaultWatchedDirs(final BackupFacade$OnDefaultWatchedDirsListener listener) {
        final Context ctx = context;
        if (ctx != null) {
            MediaFileRetriever retriever = new MediaFileRetriever();
            retriever.setFilter(new BackupFacade$SpecialFilter(this));
            retriever.retrieveFiles(ctx, HandlerManager.getThreadHandler("Work"),
                    HandlerManager.getMainHandler(), new MediaFileRetriever.OnMediaFilesRetrievedListener() {
                        @Override
                        public void onFilesRetrieved(List paths, int count, android.database.Cursor cursor) {
                            ArrayList<String> dirs = new ArrayList<String>();
                            // Keeps each parent directory once, in order of first appearance.
                            // Example: /sdcard/DCIM/Camera/a.jpg and /sdcard/DCIM/Camera/b.mp4
                            // give the single entry /sdcard/DCIM/Camera.
                            for (Object path : paths) {
                                String dir = new File((String) path).getParent();
                                if (dir != null && !dirs.contains(dir)) {
                                    dirs.add(dir);
                                }
                            }
                            listener.onDefaultWatchedDirs(dirs);
                        }
                    });
        }
    }

    /**
     * The flag is inverted before the call: isVideo=false calls getDcimKey(true).
     */
    final String getMediaTypeFilter(boolean isVideo) {
        return BackupMediaTypeFilter.getDcimKey(!isVideo);
    }

    /**
     * initialize and reinitialize differ only in the enterWorkArea flag passed to
     * BackupPreparerCreator.obtainPreparer.
     */
    public void initialize(Context context, BackupFacade$OnInitializedListener listener) {
        initializeInternal(context, listener, true);
    }

    public boolean isPreparerAvailable(boolean nonNull) {
        return preparer != null && preparer.isStorageReady(nonNull);
    }

    public void reinitialize(Context context, BackupFacade$OnInitializedListener listener) {
        initializeInternal(context, listener, false);
    }

    /**
     * Failure and a null preparer share one path: onFailed calls onReady(null), which reports
     * error code 4 and fails the initialization.
     */
    private void initializeInternal(final Context context, final BackupFacade$OnInitializedListener listener, final boolean enterWorkArea) {
        BackupPreparerCreator.obtainPreparer(new BackupPreparerCreator$OnBackupPreparerReady() {
            @Override
            public void onFailed(BackupPreparer preparer, RouterError error) {
                onReady(null);
            }

            @Override
            public void onReady(BackupPreparer preparer) {
                if (preparer == null) {
                    errorHandler.onErrorReported(4, "backup preparer invalid");
                    notifyInitialized(listener, false);
                } else {
                    setupWithPreparer(preparer, context, listener);
                }
            }
        }, enterWorkArea);
    }

    /**
     * The prerequisites listener fires whether or not the check passed, and before the caller
     * learns the outcome.
     */
    private void setupWithPreparer(final BackupPreparer preparer, final Context context, final BackupFacade$OnInitializedListener listener) {
        loadCommonSettings(new BackupFacade$OnCommonSettingsLoadedListener() {
            @Override
            public void onCommonSettingsLoaded(BackupCommonSettings commonSettings) {
                boolean prerequisitesOk = checkPreparerSettings(preparer, commonSettings);
                prerequisitesListener.onPrerequisitesLoaded();
                if (!prerequisitesOk) {
                    L.error("Cannot start backup for backup settings invalid or storage unavailable.");
                    notifyInitialized(listener, false);
                }
                if (prerequisitesOk) {
                    attachPreparer(context, preparer, listener);
                }
            }
        });
    }

    /**
     * An already-loaded instance is handed back at once on the calling thread; otherwise the file
     * is read in the background and the listener runs on the main thread afterwards.
     */
    private void loadCommonSettingsFrom(final BackupFacade$OnCommonSettingsLoadedListener listener, final String storeFilePath) {
        if (commonSettings.isLoaded()) {
            listener.onCommonSettingsLoaded(commonSettings);
        } else {
            new AsyncTask<String, Void, Void>() {
                @Override
                protected Void doInBackground(String... paths) {
                    commonSettings.loadFromFile(paths[0]);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    L.info("common backup settings loaded from %s", storeFilePath);
                    listener.onCommonSettingsLoaded(commonSettings);
                }
            }.execute(storeFilePath);
        }
    }

    /**
     * A preparer that is not running is still attached; isInitialized then returns false, so the
     * caller ends in onInitializeFailed. Registrations are guarded by flags, so repeated
     * initializations do not register twice.
     */
    private void attachPreparer(Context context, BackupPreparer preparer, BackupFacade$OnInitializedListener listener) {
        if (!preparer.isRunning()) {
            logDebug("preparer is not ready");
        }
        this.preparer = preparer;
        // resolveContext keeps the first context ever stored, so a later initialize with another
        // context does not replace it.
        this.context = resolveContext(context);
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
        batteryFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        // Uses the resolved application context; release must unregister through the same context
        // field.
        if (!receiverRegistered) {
            this.context.registerReceiver(batteryReceiver, batteryFilter);
            receiverRegistered = true;
        }
        if (!reachabilityRegistered) {
            XMRouterApplication.routerManager.addReachabilityListener(this);
            reachabilityRegistered = true;
        }
        // Captured before the settings load, so every later isRouterIdChanged check compares
        // against the router of this attach.
        lastRouterId = getRouterId();
        loadSettingsThen(listener);
    }

    /**
     * The first initialization creates the retriever. Later ones reload through it, but this path
     * neither assigns settingsStorage nor updates the feed controller, unlike loadBackupSettings.
     */
    private void loadSettingsThen(final BackupFacade$OnInitializedListener listener) {
        if (settingsRetriever != null) {
            settingsRetriever.loadSettings(new BackupSettingsRetriever.OnBackupSettingsLoadedListener() {
                @Override
                public void onSettingsLoaded(BackupSettingsStorage storage) {
                    notifyInitialized(listener, isInitialized());
                }
            });
        } else {
            createSettingsRetriever(listener);
        }
    }

    /**
     * The retriever receives the current settings-accessed listener at creation;
     * setSettingsAccessedListener pushes later changes to it.
     */
    private void createSettingsRetriever(final BackupFacade$OnInitializedListener listener) {
        settingsRetriever = new BackupSettingsRetriever(context, preparer);
        settingsRetriever.setAccessedListener(settingsAccessedListener);
        loadBackupSettings(new BackupSettingsRetriever.OnBackupSettingsLoadedListener() {
            @Override
            public void onSettingsLoaded(BackupSettingsStorage storage) {
                notifyInitialized(listener, isInitialized());
            }
        });
    }

    /**
     * The old manager's file length cache is carried into the new manager, so lengths already read
     * are not read again.
     */
    final void recreateManagerIfDeviceChanged() {
        if (backupManager != null && isBackupDeviceChanged()) {
            L.info("Create new backup manager instance.");
            createManager(backupManager != null ? backupManager.getLengthCache() : null);
        }
    }

    /**
     * Both must hold: a valid preparer that also reports it needs a backup for these settings.
     */
    public boolean checkPreparerSettings(BackupPreparer preparer, BackupCommonSettings settings) {
        return preparer.isValid() && preparer.needsBackup(settings);
    }

    /**
     * Answers an initialization: onInitialized with the preparer and common settings on success,
     * onInitializeFailed otherwise.
     */
    private void notifyInitialized(BackupFacade$OnInitializedListener listener, boolean result) {
        // The boolean that onInitialized returns is ignored here.
        if (result) {
            listener.onInitialized(preparer, commonSettings);
        } else {
            listener.onInitializeFailed(preparer, commonSettings, RouterError.NOT_INITED);
        }
    }

    /**
     * True only when all hold: a context, a running preparer, loaded common settings, and loaded
     * backup-specific settings. Otherwise each part is reported separately.
     */
    public boolean isInitialized() {
        boolean res = context != null && preparer != null && preparer.isRunning()
                && commonSettings.isLoaded() && settingsStorage != null && settingsStorage.isLoaded();
        if (!res) {
            L.info("context not null %b, backup preparer not null %b, ready %b, common setting loaded %b, specific setting loaded %b",
                    context != null, preparer != null, preparer != null && preparer.isRunning(), commonSettings.isLoaded(),
                    settingsStorage == null ? false : settingsStorage.isLoaded());
        }
        return res;
    }

    /**
     * Stores the application context of the argument, not the argument itself; once a context is
     * stored, later arguments are ignored. Returns null only when neither exists.
     */
    private Context resolveContext(Context context) {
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
     * Requires loaded common settings; otherwise nothing is saved.
     */
    public void recordDevice(BackupPreparer preparer) {
        if (preparer != null && commonSettings.isLoaded()) {
            preparer.saveSettings(commonSettings);
        } else {
            L.error("Cannot record device, null or not ready");
        }
    }

    public void startBackup() {
        startBackupIfAllowed(false);
    }

    /**
     * Without a connection, autoLogin=true tries to log in and then start; autoLogin=false marks
     * the backup as interrupted so that the next reachability change retries it. With a
     * connection, the user-choice listener decides, and the directory-existence check is skipped.
     */
    public void startBackupIfAllowed(boolean autoLogin) {
        if (!isRouterConnected()) {
            L.info("start login on start called.");
            if (autoLogin) {
                loginOnStart();
            } else {
                interrupted = true;
            }
        } else {
            boolean logAndContinue = userChoiceListener.onUserChoice(preparer, commonSettings, settingsStorage);
            if (logAndContinue) {
                L.info("try to start backup, auto login %b", autoLogin);
                checkLoginState();
                startBackupEngine(false, false);
            } else {
                L.info("Do not start backup by user's choice.");
            }
        }
    }

    /**
     * A successful login starts the engine without a directory check. A failed or unattempted
     * login only clears backingUp.
     */
    private void loginOnStart() {
        ensureLogin(new BackupFacade$19(this, new BackupFacade$OnLoginResult() {

            @Override
            public void onLoginResult(boolean success) {
                if (success) {
                    startBackupEngine(false, false);
                } else {
                    resetBackingUp();
                }
            }

            @Override
            public void onLoginFailed() {
                resetBackingUp();
            }
        }));
    }

    /**
     * Needs a non-null preparer; the result also serves as the manager's app id.
     */
    final String getAppId() {
        return preparer.getSummary(context);
    }

    /**
     * Dereferences XMRouterApplication.routerManager without a null check; an empty identity
     * becomes the literal "NoId".
     */
    public static String getRouterId() {
        String routerId = XMRouterApplication.routerManager.getRouterIdentity();
        return ContainerUtil.isEmpty(routerId) ? "NoId" : routerId;
    }

    public boolean isBackingUp() {
        return backingUp;
    }

    /**
     * Saves the backup settings and the common settings when initialized.
     */
    public void refreshSettings() {
        if (isInitialized()) {
            saveSettings(null);
            saveCommonSettings(null);
        }
    }

    /**
     * The settings are saved even when nothing changed. File watching is reconsidered only when
     * the directory set differs; the comparison ignores order.
     */
    public void updateWatchedDirs(List<String> newList) {
        Set<String> oldList = getSettingsStorage().getDirectories();
        getSettingsStorage().setDirectories(newList);
        saveSettings(null);
        if (FileUtil.hasSameElements(new ArrayList<String>(oldList), newList)) {
            return;
        }
        checkFileChangeDetection();
    }

    public void setUploadedStateListener(BackupManager.OnUploadedStateChangedListener listener) {
        this.uploadedStateListener = listener == null ? defaultUploadedStateListener : listener;
    }

    public void setProgressListener(OnBackupProgressListener listener) {
        this.progressListener = listener == null ? defaultProgressListener : listener;
    }

    public void setErrorHandler(BackupFacade$OnErrorHandler handler) {
        this.errorHandler = handler == null ? defaultErrorHandler : handler;
    }

    public void setLocationListener(BackupFacade$OnBackupLocationListener listener) {
        this.locationListener = listener == null ? defaultLocationListener : listener;
    }

    public void setPrerequisitesListener(BackupFacade$OnPrerequisitesLoadedListener listener) {
        this.prerequisitesListener = listener == null ? defaultPrerequisitesListener : listener;
    }

    /**
     * Always installs a wrapper, so a null listener turns every call into a no-op. An existing
     * retriever gets the wrapper at once; otherwise createSettingsRetriever picks it up.
     */
    public void setSettingsAccessedListener(final BackupSettingsRetriever.OnBackupSettingsAccessedListener listener) {
        settingsAccessedListener = new BackupSettingsRetriever.OnBackupSettingsAccessedListener() {
            @Override
            public void onSettingsAccessed(String storeFilePath, BackupSettingsStorage storage) {
                if (listener != null) {
                    listener.onSettingsAccessed(storeFilePath, storage);
                }
            }
        };
        if (settingsRetriever != null) {
            settingsRetriever.setAccessedListener(settingsAccessedListener);
        }
    }

    /**
     * Keeps one controller across settings reloads and only swaps its storage.
     */
    private void updateFeedController(BackupSettingsStorage settings) {
        if (feedController == null) {
            feedController = new AddFeedController(settings);
        } else {
            feedController.setStorage(settings);
        }
    }

    public void setEnabledChangedListener(BackupFacade$OnBackupEnabledOrDisabledChangedListener listener) {
        this.enabledChangedListener = listener == null ? defaultEnabledChangedListener : listener;
    }

    /**
     * Undoes attachPreparer: both registration flags are cleared so that a later attach registers
     * again. The manager stop completes later, through its stop listener.
     */
    public void release() {
        if (XMRouterApplication.routerManager != null) {
            XMRouterApplication.routerManager.removeReachabilityListener(this);
            reachabilityRegistered = false;
        }
        if (context != null && receiverRegistered) {
            context.unregisterReceiver(batteryReceiver);
            receiverRegistered = false;
        }
        NetworkMonitor.getInstance().unregister();
        releaseBackupManager(true);
        stopFileChangeDetection();
    }

    /**
     * The argument only appears in a message. Manager listeners are detached first; only a stop
     * that completes resets the facade's listeners and drops the manager, while a failed stop
     * leaves both in place.
     */
    public void releaseBackupManager(boolean releaseBackupStopped) {
        if (backupManager != null) {
            L.info("clear listeners when stop with release or not: %b", releaseBackupStopped);
            clearManagerListeners(true);
            backupManager.setStopListener(new BackupManager.OnStopBackupListener() {
                @Override
                public void onStopStarted(boolean autoMode) {
                }

                @Override
                public void onStopCompleted(boolean stopped) {
                    if (stopped) {
                        L.info("stopped backup so release reference");
                        uploadedStateListener = defaultUploadedStateListener;
                        progressListener = defaultProgressListener;
                        locationListener = defaultLocationListener;
                        errorHandler = defaultErrorHandler;
                        questioner = defaultQuestioner;
                        backupManager = null;
                    } else {
                        L.info("cannot stop manager");
                    }
                }
            });
            backupManager.stopBackup();
        }
    }

    /**
     * Without the check it goes straight to createOrReuseManager. With the check, the router's
     * root paths are queried for this app; any missing directory stops the start and asks the
     * questioner whether to clear local data.
     */
    private void startBackupEngine(final boolean installAndStart, boolean checkDirectory) {
        if (!shouldCheckDirectory(checkDirectory)) {
            createOrReuseManager(installAndStart);
        } else {
            L.info("check directory existence before start backup app %s, router %s",
                    getAppId(), getRouterId());
            DirectoryExistenceQuerier.queryExistence(DirectoryExistenceQuerier.rootPaths,
                    getAppId(), new DirectoryExistenceQuerier.OnDirectoryExistenceListener() {

                        @Override
                        public void onResult(Set<String> subPaths, java.util.Map<String, Boolean> existences) {
                            // Backup goes on only when every queried directory exists.
                            boolean logAndContinue = DirectoryExistenceQuerier.allExist(subPaths, existences);
                            if (logAndContinue) {
                                createOrReuseManager(installAndStart);
                            } else {
                                L.info("ask caller on directory deleted");
                                // Cleared before the question so a pending answer does not leave
                                // the facade looking busy.
                                backingUp = false;
                                askRouterDirectoryDeleted(new BackupFacade$OnAnswer() {
                                    @Override
                                    public void onAccept() {
                                        L.info("to clear local data");
                                        deleteLocalData(null);
                                    }

                                    @Override
                                    public void onReject() {
                                        L.info("disable monitor for directory missing");
                                        interrupted = false;
                                    }
                                });
                            }
                        }
                    });
        }
    }

    /**
     * installAndStart reaches createManagerAndStart as its reuseLister argument. An existing
     * manager is always restarted through restartEngine, never recreated, because true is passed.
     */
    final void createOrReuseManager(boolean installAndStart) {
        if (backupManager == null) {
            L.verbose("Create backup manager");
            // create manager first time
            createManagerAndStart(null, installAndStart);
        } else {
            reuseOrRecreateManager(true);
        }
    }

    /**
     * Returns its argument unchanged; callers in this class always pass false, so the directory
     * check never runs from here.
     */
    private boolean shouldCheckDirectory(boolean checkDirectory) {
        return checkDirectory;
    }

    public void setQuestioner(BackupFacade$InteractiveEventQuestioner questioner) {
        this.questioner = questioner == null ? defaultQuestioner : questioner;
    }

    /**
     * Asks with event type 1. The answer object has only onAnswer, which maps to onAccept; the
     * only way to get onReject is a question already pending.
     */
    private void askRouterDirectoryDeleted(final BackupFacade$OnAnswer answer) {
        L.info("askCallerOnRouterDirectoryDeleted : is default interactive event questioner %b",
                questioner == defaultQuestioner);
        if (questionPending) {
            L.warn("question is waiting for answer.");
            answer.onReject();
        } else {
            questionPending = true;
            questioner.onInteractiveEvent(1, new BackupFacade$InteractiveEventAnswer() {

                @Override
                public void onAnswer() {
                    questionPending = false;
                    answer.onAccept();
                }
            });
        }
    }

    /**
     * Without a manager, the callback runs at once. Otherwise listeners are cleared while keeping
     * the stop listener, and the new stop listener restores the default error and progress
     * listeners only on success. It clears backingUp and calls back whether or not the stop
     * succeeded.
     */
    private void stopBackup(final BackupFacade$OnStopped stopped) {
        if (backupManager == null) {
            if (stopped != null) {
                stopped.onStopped();
            }
        } else {
            L.info("clear listeners when stopBackup");
            clearManagerListeners(true);
            backupManager.clearAsync();
            backupManager.setStopListener(new BackupManager.OnStopBackupListener() {
                @Override
                public void onStopStarted(boolean autoMode) {
                }

                @Override
                public void onStopCompleted(boolean isStopped) {
                    if (isStopped) {
                        L.info("stopped backup engine");
                        errorHandler = defaultErrorHandler;
                        progressListener = defaultProgressListener;
                    } else {
                        L.error("backup manager not stopped.");
                    }
                    resetBackingUp();
                    if (stopped != null) {
                        stopped.onStopped();
                    }
                }
            });
            backupManager.stopBackup();
        }
    }

    /**
     * The application context from resolveContext is kept; only an Activity reference is dropped.
     * Every listener returns to its default.
     */
    public void releaseListeners() {
        if (context instanceof Activity) {
            L.warn("clear activity context reference");
            context = null;
        }
        setUploadedStateListener(null);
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
     * isStopping=true keeps the stop listener so the stop completion can still be heard; each
     * caller in this class passes true.
     */
    private void clearManagerListeners(boolean isStopping) {
        if (backupManager != null) {
            backupManager.setErrorListener(null);
            backupManager.setQuantityListener(null);
            backupManager.setUploadListener(null);
            if (!isStopping) {
                backupManager.setStopListener(null);
            }
        }
    }

    /**
     * Without a manager, the reset is deferred, keyed by the current router id, and the answer is
     * accepted at once. With a manager, local records are reset and the answer follows the reset
     * result.
     */
    private void deleteLocalData(final BackupFacade$OnAnswer answer) {
        if (backupManager == null) {
            pendingDelete = true;
            pendingDeleteId = getRouterId();
            L.info("pending delete added.");
            if (answer != null) {
                answer.onAccept();
            }
        } else {
            backupManager.resetAndNotify(new BackupManager.OnWorkDoneListener() {
                @Override
                public void onWorkDone(boolean deleted) {
                    if (deleted) {
                        L.info("to stop manager after deleting local data");
                        backupManager.clearAsync();
                        backupManager.setStopListener(null);
                        if (answer != null) {
                            answer.onAccept();
                        }
                    } else {
                        L.info("stop manager after deleting local data failed");
                        if (answer != null) {
                            answer.onReject();
                        }
                    }
                }
            });
            // Cleared right after resetAndNotify is called, before its result arrives.
            pendingDelete = false;
        }
    }

    private void reuseOrRecreateManager(boolean alreadyReinitialized) {
        if (alreadyReinitialized) {
            L.info("reuse old manager");
            restartEngine();
        } else {
            recreateManager();
        }
    }

    /**
     * A running engine is stopped first and restarted only after a successful stop; a failed stop
     * just clears backingUp. An idle engine restarts at once.
     */
    private void restartEngine() {
        if (backingUp) {
            L.info("backup engine is already running, to stop and start a new engine");
            backupManager.setStopListener(new BackupManager.OnStopBackupListener() {
                @Override
                public void onStopStarted(boolean autoMode) {
                }

                @Override
                public void onStopCompleted(boolean stopped) {
                    if (stopped) {
                        startEngine();
                    } else {
                        L.info("stop backup failed");
                        resetBackingUp();
                    }
                }
            });
            backupManager.stopBackup();
        } else {
            L.info("clear old engine data and start engine");
            startEngine();
        }
    }

    /**
     * The length cache is taken before stopping; the stop callback then builds a new manager with
     * it and a new file lister. Nothing is created if the stop fails.
     */
    private void recreateManager() {
        L.info("Recreate backup manager ");
        recreating = true;
        L.info("clear listeners when recreateAndStart");
        clearManagerListeners(true);
        final FileLengthCache cache = backupManager.getLengthCache();
        backupManager.setStopListener(new BackupManager.OnStopBackupListener() {
            @Override
            public void onStopStarted(boolean autoMode) {
            }

            @Override
            public void onStopCompleted(boolean stopped) {
                recreating = false;
                if (stopped) {
                    L.info("to recreate manager after stopping for app or router changed");
                    createManagerAndStart(cache, false);
                }
            }
        });
        backupManager.clearAsync();
        backupManager.stopBackup();
        L.verbose("stop backup manager %s", backupManager);
    }

    /**
     * Reuses the current manager. Callbacks are registered again because a stop may have detached
     * them, and a new lister picks up the current watched directories.
     */
    final void startEngine() {
        backupManager.clearAsync();
        createFileLister();
        registerBackupCallbacks();
        startBackupWithLister(fileLister);
    }

    /**
     * Refuses to start without a captured router id or after it changed. If createManager fails,
     * backupManager keeps its previous value.
     */
    private void createManagerAndStart(FileLengthCache cache, boolean reuseLister) {
        if (lastRouterId == null || isRouterIdChanged()) {
            L.error("cannot start backup manager for router device id is null or changed, %s, %b",
                    lastRouterId, isRouterIdChanged());
            return;
        }
        if (backupManager != null) {
            L.error("old manager exists, running %b", backupManager.isEngineBusy(true));
        }
        createManager(cache);
        L.verbose("create backup manager %s", backupManager);
        // Example: reuseLister=false needs createFileLister to succeed; reuseLister=true needs an
        // existing fileLister. Either failure reports error code 4 and clears backingUp.
        if (!reuseLister && !createFileLister() || reuseLister && fileLister == null) {
            L.error("Cannot start up for failed to initialize file paging lister, use old %b, %b",
                    reuseLister, fileLister == null);
            errorHandler.onErrorReported(4, "Cannot start up for failed to initialize file paging lister");
            backingUp = false;
            return;
        }
        registerBackupCallbacks();
        startBackupWithLister(fileLister);
    }

    private void registerBackupCallbacks() {
        registerUploadCallback();
        registerStateCallback();
        registerErrorCallback();
    }

    /**
     * Reports error code 4 and leaves backupManager unchanged when there is no preparer or the
     * device name is empty. The device name becomes the manager's database id, which
     * isBackupDeviceChanged later compares.
     */
    private void createManager(FileLengthCache cache) {
        if (preparer == null) {
            errorHandler.onErrorReported(4, "BackupPreparer not set yet");
            return;
        }
        String dbId = preparer.getDeviceName();
        if (ContainerUtil.isEmpty(dbId)) {
            errorHandler.onErrorReported(4, "Backup DB ID error.");
            return;
        }
        String appId = getAppId();
        String uploadUrl = getUploadUrl();
        L.info("Create backup manager with app Id %s, db Id %s, upload url %s", appId, dbId, uploadUrl);
        // The URL is read at creation; refreshUploadUrl later hands newer URLs to cancelUpload.
        backupManager = new BackupManager(context, appId, dbId, uploadUrl, false, cache,
                preparer.getType());
        // Each upload carries the preparer's extra parameters.
        backupManager.uploadWithParams(new BackupFacade$29(this));
        backupManager.setStopListener(new BackupManager.OnStopBackupListener() {
            @Override
            public void onStopStarted(boolean autoMode) {
            }

            @Override
            public void onStopCompleted(boolean stopped) {
                if (stopped) {
                    L.info("stopped backup engine");
                } else {
                    L.error("backup manager not stopped.");
                }
            }
        });
    }

    /**
     * A manager alone is not enough; isInitialized must also hold.
     */
    public boolean isReady() {
        return backupManager != null && isInitialized();
    }

    /**
     * Lists the pictures and videos of the watched directories.
     *
     * @param listener listener
     */
    public void getFileStatus(final BackupManager.OnFileStatusListener listener) {
        // When not ready, the listener gets onFileStatusError(0) at once and no files are listed.
        if (!isReady()) {
            listener.onFileStatusError(0);
        } else {
            MediaFileRetriever listReader = new MediaFileRetriever();
            // Only files under the currently watched directories pass the filter.
            listReader.setFilter(new WhiteDirectoriesListFileFilter(getSettingsStorage().getDirectories()));
            MediaFileRetriever.OnMediaFilesRetrievedListener cb = new MediaFileRetriever.OnMediaFilesRetrievedListener() {
                @Override
                public void onFilesRetrieved(List paths, int count, android.database.Cursor cursor) {
                    L.info("backup file status listener, files %d", count);
                    // The manager reports which of the listed files are already uploaded.
                    if (listener != null) {
                        backupManager.queryFileStatus(new ArrayList<String>(paths), true, listener);
                    }
                }
            };
            listReader.retrieveFiles(context, HandlerManager.getThreadHandler("Work"),
                    HandlerManager.getMainHandler(), cb);
        }
    }

    /**
     * Returns the router's URL only when the call marks it as cached; otherwise it returns an
     * empty string, never null. Example: a URL returned with cacheFlag[0] false gives "".
     */
    private static String getUploadUrl() {
        boolean[] cacheFlag = new boolean[]{false};
        String url = XMRouterApplication.routerManager.getLocalUploadUrl(cacheFlag);
        return ContainerUtil.isEmpty(url) ? "" : (cacheFlag[0] ? url : "");
    }

    private void registerErrorCallback() {
        backupManager.setErrorListener(new BackupManager.OnErrorListener() {
            @Override
            public void onError(int code, Object extra) {
                handleError(code, extra);
            }
        });
    }

    /**
     * Code 5 skips interception and always clears the deleted records. Any other code stops the
     * manager only when the installed handler returns true; with the default handler nothing is
     * stopped.
     */
    private void handleError(int code, Object extra) {
        if (!isDirectoryDeletedError(code) && errorHandler.onErrorIntercepted(code, extra)) {
            L.error("stop backup manager");
            stopBackup(new BackupFacade$OnStopped() {
                @Override
                public void onStopped() {
                }
            });
            // An intercepted code 2 marks the backup as interrupted, so the next reachability
            // change restarts it.
            if (code == 2) {
                L.info("start monitor network");
                interrupted = true;
            }
        }
        if (code == 5) {
            L.info("backup router directory deleted, to clear records");
            clearDeletedRecords();
        }
    }

    /**
     * The engine restarts only after a successful reset, without a directory check.
     */
    private void clearDeletedRecords() {
        backupManager.resetAndNotify(new BackupManager.OnWorkDoneListener() {
            @Override
            public void onWorkDone(boolean success) {
                if (success) {
                    startBackupEngine(false, false);
                }
            }
        });
    }

    private boolean isDirectoryDeletedError(int code) {
        return code == 5;
    }

    /**
     * The per-run counters live in this listener object, so a new registration starts again from
     * zero.
     */
    private void registerStateCallback() {
        backupManager.setUploadListener(new BackupManager.OnUploadedStateChangedListener() {
            // Successful uploads of this run; any path that is not a video counts as a picture.
            private int pictureCount;
            private int videoCount;

            @Override
            public void onListerStarted(FilesLister lister, boolean autoMode) {
                // backingUp becomes true only here; completion or a reset clears it.
                backingUp = true;
                pictureCount = 0;
                videoCount = 0;
                uploadedStateListener.onListerStarted(lister, autoMode);
            }

            @Override
            public void onFileUploadResult(String filePath, String fileHash, boolean success) {
                if (success) {
                    if (MediaFileRetriever.isVideo(filePath)) {
                        videoCount++;
                    } else {
                        pictureCount++;
                    }
                }
                uploadedStateListener.onFileUploadResult(filePath, fileHash, success);
            }

            @Override
            public void onFilesListed(List<String> files) {
                uploadedStateListener.onFilesListed(files);
            }

            @Override
            public void onFilesDuplicated(List<String> files) {
                uploadedStateListener.onFilesDuplicated(files);
            }

            @Override
            public void onFileUploaded(String filePath, String fileHash) {
                uploadedStateListener.onFileUploaded(filePath, fileHash);
            }

            @Override
            public void onUploadProgress(int total, long totalBytes) {
                uploadedStateListener.onUploadProgress(total, totalBytes);
            }

            // Order matters: the caller is told first, then backingUp is cleared, thumbnails go
            // out, the feed is sent with this run's counts, and the manager's pending reset or
            // clear runs last.
            @Override
            public void onUploadFinished(FilesLister lister, boolean autoMode) {
                uploadedStateListener.onUploadFinished(lister, autoMode);
                L.info("on backup completed");
                backingUp = false;
                uploadThumbnails();
                sendBackupFeed(pictureCount, videoCount);
                BackupFacade.this.onBackupFinished();
            }
        });
    }

    /**
     * The lister is replaced only when the preparer has a local directory; the directories
     * themselves come from the backup-specific settings.
     */
    private boolean createFileLister() {
        boolean success;
        Context ctx = context;
        if (preparer.getLocalDir() == null) {
            L.error("cannot get store settings file.");
            success = false;
        } else {
            Set<String> dirs = getSettingsStorage().getDirectories();
            L.info("backup settings directories %s", TextUtils.join(",", dirs));
            // use watched directories
            fileLister = FileListerCreator.create(ctx, dirs);
            success = true;
        }
        return success;
    }

    /**
     * Progress goes to whatever progressListener is set at the time of each callback, since the
     * field is read inside the proxy.
     */
    private void registerUploadCallback() {
        OnUploadQuantityListener proxy = new OnUploadQuantityListener() {

            @Override
            public void onUploadQuantityChanged(int finishedCount, int failedCount) {
                // Only successful uploads are counted; progress is reported on failures too.
                if (failedCount != 0) {
                    L.error("upload failed");
                }
                // Example: finishedCount 8 and failedCount 2 report onBackupProgress(8, 2, 10).
                backedUpCount = finishedCount;
                progressListener.onBackupProgress(backedUpCount, failedCount, backedUpCount + failedCount);
            }

            @Override
            public void onUploadBytesChanged(long uploadedBytes) {
                backedUpSize = uploadedBytes;
                // The same total is passed for both the uploaded and the finished bytes.
                progressListener.onBackupBytesProgress(backedUpSize, backedUpSize);
            }
        };
        backupManager.setQuantityListener(proxy);
    }

    /**
     * Walks the whole lister again from the start, collecting pages until one comes back empty,
     * then asks the manager for the files' hashes before handing them to the thumbnail uploader.
     */
    final void uploadThumbnails() {
        if (fileLister != null) {
            fileLister.reset();
            List<String> files = new ArrayList<String>();
            // Each page is fetched after invalidate(); the loop ends only on an empty or null
            // page.
            while (true) {
                fileLister.invalidate();
                List<String> cur = fileLister.listFiles();
                if (ContainerUtil.isEmpty(cur)) {
                    L.info("files size %d before upload thumb", ContainerUtil.sizeOf(files));
                    break;
                }
                files.addAll(cur);
            }
            if (ContainerUtil.isEmpty(files)) {
                L.info("thumb : no files");
                return;
            }
            final List<String> paths = files;
            backupManager.queryFileInfo(files, new FileInfoManager.TaskResultReceiver<java.util.HashMap<String, String>>() {
                @Override
                public android.os.Handler getHandler() {
                    return HandlerManager.getMainHandler();
                }

                @Override
                public void onResult(boolean finished, java.util.HashMap<String, String> hashes) {
                    // Every listed file is handed over with the hash the manager knows for it.
                    List<ThumbUploader.MediaFileInfo> infos = new ArrayList<ThumbUploader.MediaFileInfo>();
                    for (String path : paths) {
                        ThumbUploader.MediaFileInfo info = new ThumbUploader.MediaFileInfo();
                        info.filePath = path;
                        // Files without a known hash, or a null map, get a null hash.
                        info.fileHash = hashes == null ? null : hashes.get(path);
                        infos.add(info);
                    }
                    L.info("upload thumbs for %d files", infos.size());
                    thumbUploader.uploadFiles(infos);
                }
            });
        } else {
            L.warn("upload thumb failed : No file paging lister");
        }
    }

    /**
     * Negative counts do not stop the feed.
     */
    private void sendBackupFeed(final int photosUploaded, final int videosUploaded) {
        if (photosUploaded < 0 || videosUploaded < 0) {
            L.warn("uploaded media count error pic %d, video %d", photosUploaded, videosUploaded);
        }
        if (feedController != null) {
            boolean firstTimeCard = feedController.isNeverBackedUp();
            RouterManager routerManager;
            // When no feed is due, this run's counts are stored and the settings saved, so a later
            // due run adds them to its own counts.
            if (!feedController.isBackupDue()) {
                L.info("delay sending feed");
                feedController.saveCounts(photosUploaded, videosUploaded, true);
                saveSettings(null);
            } else {
                OutgoingBackupFeedPayload newPayload = new OutgoingBackupFeedPayload();
                newPayload.setBackupType(firstTimeCard);
                // Example: 3 photos saved earlier plus 2 photos and 1 video now give a payload of
                // 5 photos and 1 video.
                newPayload.photoCount = feedController.getPhotoCount() + photosUploaded;
                newPayload.videoCount = feedController.getVideoCount() + videosUploaded;
                // A run with nothing to report sends and saves nothing.
                if (newPayload.photoCount + newPayload.videoCount == 0) {
                    return;
                }
                L.info("add backup completed feed: first time %b, %s",
                        firstTimeCard, newPayload.toJsonString());
                routerManager = XMRouterApplication.routerManager;
                // Without a router manager, the counts are kept for a later feed.
                if (routerManager == null) {
                    feedController.saveCounts(photosUploaded, videosUploaded, false);
                } else {
                    routerManager.submitFeed(getRouterId(), newPayload,
                            new AsyncResponseHandler<String>() {
                                @Override
                                public void onSuccess(String feedId) {
                                    onFeedAdded(true);
                                }

                                @Override
                                public void onFailure(RouterError error) {
                                    onFeedAdded(false);
                                }

                                private void onFeedAdded(boolean setOk) {
                                    L.info("feed add %b", setOk);
                                    if (feedController == null) {
                                        L.warn("backup feed controller released");
                                        return;
                                    }
                                    // Only a failed submission keeps this run's counts; the
                                    // settings are saved either way.
                                    if (!setOk) {
                                        feedController.saveCounts(photosUploaded, videosUploaded, false);
                                    }
                                    saveSettings(null);
                                }
                            });
                }
            }
        }
    }

    /**
     * Only reports a call off the main thread; execution continues.
     */
    final void checkMainLooper() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            L.error("Not main looper");
        }
    }

    /**
     * Needs a non-null manager. Zeroing the counters here is what lets the quantity callbacks
     * start from zero for the next run.
     */
    private void resetBackupState() {
        backupManager.clearAsync();
        backedUpCount = 0;
        backedUpSize = 0;
        resetBackingUp();
        L.info("set backing up state to %b on reset", false);
    }

    final void resetBackingUp() {
        L.info("reset backing up state");
        backingUp = false;
    }

    private void startBackupWithLister(FileListPagingLister lister) {
        checkSettingsLoaded();
        postBackupTask(lister);
    }

    /**
     * The state reset happens on the calling thread; the manager is read again when the task runs
     * on the "Work" thread, and the task does nothing if it has gone by then.
     */
    private void postBackupTask(final FileListPagingLister adaper) {
        resetBackupState();
        HandlerManager.getThreadHandler("Work").post(new Runnable() {
            @Override
            public void run() {
                if (backupManager == null) {
                    L.error("there's multi-thread issue");
                    return;
                }
                backupManager.appendFileLister(adaper);
                backupManager.startManager();
            }
        });
    }

    /**
     * Must run on the main thread after a run completes, and needs a non-null manager.
     */
    final void onBackupFinished() {
        checkMainLooper();
        checkPendingDeleteConsistency();
        // The deferred reset applies only to the database of the router it was recorded for;
        // otherwise it stays pending.
        if (pendingDelete && backupManager.isDbIdMatch(pendingDeleteId)) {
            pendingDelete = false;
            backupManager.resetAndNotify(new BackupManager.OnWorkDoneListener() {
                @Override
                public void onWorkDone(boolean result) {
                    backupManager.clearAsync();
                }
            });
        } else {
            backupManager.clearAsync();
        }
    }

    private void checkPendingDeleteConsistency() {
        if (pendingDelete && ContainerUtil.isEmpty(pendingDeleteId)) {
            L.error("pending delete local data data inconsistency");
        }
    }

    public boolean isAutoBackupEnabled() {
        return getSettingsStorage().isAutoBackup();
    }

    /**
     * Read without locking the set.
     */
    public boolean hasPendingFiles() {
        return ContainerUtil.isNotEmpty(pendingFiles);
    }

    /**
     * Duplicates collapse because pendingFiles is a set; null or empty lists are ignored.
     */
    public void addPendingFiles(List<String> files) {
        if (ContainerUtil.isNotEmpty(files)) {
            synchronized (pendingFiles) {
                this.pendingFiles.addAll(files);
            }
        }
    }

    private void addPendingFile(String file) {
        if (file != null) {
            synchronized (pendingFiles) {
                this.pendingFiles.add(file);
            }
        }
    }

    /**
     * Needs a completed initialization. An automatic entry also needs auto backup. Without a
     * connection it logs in, reinitializes, and then uploads; if the backup device changed, it
     * reinitializes first. The uploads start even when reinitialization fails.
     */
    public void startPendingBackups(final boolean autoEntry) {
        if (!isInitialized()) {
            L.error("Cannot do pending backup for not initialized.");
        } else if (autoEntry && !isAutoBackupEnabled()) {
            L.info("Do not backup pending for auto backup pending is disabled.");
        } else if (!isRouterConnected()) {
            L.info("start login for pending backups");
            ensureLogin(new BackupFacade$40(this, autoEntry, new BackupFacade$OnLoginResult() {
                @Override
                public void onLoginResult(boolean success) {
                    if (success) {
                        reinitialize(context, new BackupFacade$OnInitializedListener() {
                            @Override
                            public boolean onInitialized(BackupPreparer preparer, BackupCommonSettings settings) {
                                startPendingUploads(autoEntry);
                                return false;
                            }

                            @Override
                            public void onInitializeFailed(BackupPreparer preparer, BackupCommonSettings settings, RouterError error) {
                                startPendingUploads(autoEntry);
                            }
                        });
                    } else {
                        // Only a user-started request, where autoEntry is false, raises the
                        // ROUTER_LOGIN_FAILED question; answering it retries as a user request.
                        notifyQuestioner(!autoEntry, BackupFacade$InteractiveEventQuestioner.ROUTER_LOGIN_FAILED, PendingBackupCommand.FORCE_IMMEDIATE);
                    }
                }

                @Override
                public void onLoginFailed() {
                    notifyQuestioner(!autoEntry, BackupFacade$InteractiveEventQuestioner.ROUTER_LOGIN_FAILED, PendingBackupCommand.FORCE_IMMEDIATE);
                }
            }));
        } else if (isBackupDeviceChanged()) {
            L.info("re initialize on backup device changed");
            reinitialize(context, new BackupFacade$OnInitializedListener() {
                @Override
                public boolean onInitialized(BackupPreparer preparer, BackupCommonSettings settings) {
                    startPendingUploads(autoEntry);
                    return false;
                }

                @Override
                public void onInitializeFailed(BackupPreparer preparer, BackupCommonSettings settings, RouterError error) {
                    startPendingUploads(autoEntry);
                }
            });
        } else {
            startPendingUploads(autoEntry);
        }
    }

    /**
     * With fire=false, nothing is asked. FORCE_IMMEDIATE retries the pending backup;
     * FORCE_POSTPONE does nothing more.
     */
    private void notifyQuestioner(boolean fire, int event, final int cmd) {
        if (!fire) {
            return;
        }
        questioner.onInteractiveEvent(event, new BackupFacade$InteractiveEventAnswer() {
            @Override
            public void onAnswer() {
                if (cmd == PendingBackupCommand.FORCE_IMMEDIATE) {
                    startPendingBackups(false);
                } else if (cmd == PendingBackupCommand.FORCE_POSTPONE) {
                    L.info("force postpone backup");
                } else {
                    L.error("command not recognized %d", cmd);
                }
            }
        });
    }

    private void checkLoginState() {
        if (isRouterIdChanged()) {
            L.error("logic error %s %s", lastRouterId, getRouterId());
        }
    }

    final void startPendingUploads(boolean autoEntry) {
        L.info("start pending backups entry %b", autoEntry);
        // Reads as (autoEntry && auto backup off) || no pending files; an empty set stops even a
        // user-started request.
        if (autoEntry && !isAutoBackupEnabled() || ContainerUtil.isEmpty(pendingFiles)) {
            L.info("pending backup not started for auto enabled %b, has pending files %b", isAutoBackupEnabled(),
                    ContainerUtil.isNotEmpty(pendingFiles));
        } else {
            L.info("begin uploading pendings %d", ContainerUtil.sizeOf(pendingFiles));
            postPendingUploadTask();
            postPendingCheckTask();
        }
    }

    /**
     * Each task works on a snapshot taken before posting, so paths added afterwards wait for the
     * next call.
     */
    private void postPendingUploadTask() {
        final ArrayList<String> files;
        synchronized (pendingFiles) {
            files = new ArrayList<String>(pendingFiles);
        }
        HandlerManager.getThreadHandler("Work").post(new Runnable() {
            @Override
            public void run() {
                // Only paths that are existing regular files are uploaded and removed; all other
                // paths stay pending.
                ArrayList<String> existingFiles = filterFiles(files);
                if (!existingFiles.isEmpty()) {
                    uploadPendingFiles(existingFiles);
                }
                synchronized (pendingFiles) {
                    pendingFiles.removeAll(existingFiles);
                }
            }
        });
    }

    /**
     * Handles the directory entries of the same pending set; a directory counts only when it is
     * one of the watched directories.
     */
    private void postPendingCheckTask() {
        final ArrayList<String> paths;
        synchronized (pendingFiles) {
            paths = new ArrayList<String>(pendingFiles);
        }
        HandlerManager.getThreadHandler("Work").post(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> dirs = filterDirectories(paths);
                if (!dirs.isEmpty()) {
                    uploadPendingFiles(dirs);
                }
                synchronized (pendingFiles) {
                    pendingFiles.removeAll(dirs);
                }
            }
        });
    }

    /**
     * Hands the paths to the backup manager as one more file list and starts it.
     */
    private void uploadPendingFiles(ArrayList<String> paths) {
        // Without a manager, the paths stay in pendingFiles.
        if (backupManager == null) {
            L.error("no backup manager for pending files");
            return;
        }
        backupManager.appendFileLister(new FileListAdapter(paths));
        backupManager.startManager();
    }

    private ArrayList<String> filterFiles(List<String> paths) {
        ArrayList<String> result = new ArrayList<String>();
        for (String path : paths) {
            if (new File(path).isFile()) {
                result.add(path);
            }
        }
        return result;
    }

    private ArrayList<String> filterDirectories(List<String> paths) {
        ArrayList<String> pendingDirs = new ArrayList<String>();
        for (String path : paths) {
            File file = new File(path);
            if (file.isDirectory() && isObservedFolder(file)) {
                pendingDirs.add(path);
            }
        }
        return pendingDirs;
    }

    /**
     * Needs an exact absolute-path match. Example: watched /sdcard/DCIM and the directory
     * /sdcard/DCIM/Camera give false.
     */
    private boolean isObservedFolder(File dir) {
        for (String folder : getSettingsStorage().getDirectories()) {
            File file = new File(folder);
            if (dir.getAbsolutePath().equals(file.getAbsolutePath())) {
                return true;
            }
        }
        L.info("%s is not a observed folder, discarded", dir);
        return false;
    }

    /**
     * Rebuilds watching only when there is no detector, the settings are not loaded, or the
     * watched set differs from the detector's. Otherwise a running detector is left as it is.
     */
    final void checkFileChangeDetection() {
        if (context == null) {
            L.warn("failed to start detect file change for no context.");
        } else if (isBackupDeviceChanged()) {
            L.error("unexpected occasion : backup device changed");
        } else {
            boolean loaded = getSettingsStorage().isLoaded();
            Set<String> dirs = getSettingsStorage().getDirectories();
            if (fileChangeDetector == null || !loaded || !FileUtil.hasSameElements(dirs, fileChangeDetector.getWatchedDirectories())) {
                stopFileChangeDetection();
                // Loaded settings with auto backup on watch the configured set as is. In every
                // other case, startDetectionIfAutoBackup watches only a non-empty set with auto
                // backup on.
                if (loaded && getSettingsStorage().isAutoBackup()) {
                    getFileChangeDetector().watchDirectories(dirs);
                } else {
                    startDetectionIfAutoBackup();
                }
            }
        }
    }

    private void startDetectionIfAutoBackup() {
        if (settingsStorage.isAutoBackup()) {
            Set<String> dirs = settingsStorage.getDirectories();
            if (!ContainerUtil.isEmpty(dirs)) {
                getFileChangeDetector().watchDirectories(dirs);
            }
        }
    }

    /**
     * Every reported change adds its path to pendingFiles and starts an automatic pending backup
     * on the main handler.
     */
    private FileChangeDetector getFileChangeDetector() {
        if (fileChangeDetector == null) {
            fileChangeDetector = new FileChangeDetector();
            fileChangeDetector.setListener(new FileChangeDetector.OnFileChangeListener() {
                @Override
                public android.os.Handler getHandler() {
                    return HandlerManager.getMainHandler();
                }

                @Override
                public void onFileChanged(int event, String path) {
                    addPendingFile(path);
                    startPendingBackups(true);
                }
            });
        }
        return fileChangeDetector;
    }

    /**
     * Dropping the detector makes the next getFileChangeDetector build a fresh one with a new
     * listener.
     */
    private void stopFileChangeDetection() {
        if (fileChangeDetector != null) {
            L.info("stop observe file change");
            fileChangeDetector.stopAll();
            fileChangeDetector = null;
        }
    }

    /**
     * Two failure callbacks differ: onLoginFailed means no login was tried (no router manager,
     * login disabled, or no Wi-Fi), while onLoginResult(false) means a login was tried and
     * rejected.
     */
    private void ensureLogin(final BackupFacade$OnLoginResult result) {
        if (isRouterConnected()) {
            L.info("good luck, already connected");
            result.onLoginResult(true);
        } else {
            RouterManager routerManager = XMRouterApplication.routerManager;
            if (routerManager == null) {
                L.error("No router manager instance.");
                result.onLoginFailed();
            } else if (!isLoginEnabled()) {
                L.info("oops, login disabled");
                result.onLoginFailed();
            } else if (NetworkMonitor.isWifiConnected(context)) {
                L.info("try to login on wifi available");
                routerManager.loginWithSavedAccount(new AsyncResponseHandler<Void>() {
                    @Override
                    public void onSuccess(Void obj) {
                        result.onLoginResult(true);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        // A rejected login with the saved account is reported as a result, not
                        // through onLoginFailed.
                        result.onLoginResult(false);
                    }
                });
            } else {
                L.info("not in wifi network, do not try to login for backup.");
                result.onLoginFailed();
            }
        }
    }
}
