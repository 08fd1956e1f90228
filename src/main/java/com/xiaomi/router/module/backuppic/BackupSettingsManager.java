/*
 * Loads and saves one backup settings object for a BackupConfig, using the config's URL as the
 * settings file path. Loading reads the file once, on a background AsyncTask. If that file is
 * missing or empty, default directories are then merged in from BackupFacade.findObservedPaths,
 * and the settings go to the caller's callback and then to the shared listener. Saving also merges
 * in default directories first when no file exists, then writes on a background task.
 * loadCommonSettingsAsync works on its own: it follows the common settings file to the latest
 * recorded settings file and loads a fresh storage object from it.
 */
package com.xiaomi.router.module.backuppic;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.router.common.util.AsyncTaskExecutor;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

import java.util.ArrayList;

public class BackupSettingsManager {

    /**
     * loadSettings compares the config's path with this value. A match while the router is
     * reachable is only logged, and loading goes on.
     */
    public static final String NO_ID = "NoId";
    /**
     * No-op listener kept in place of null, so the notify code can call the listener without a
     * null check.
     */
    public static final SpecificSettingsListener EMPTY_LISTENER = new SpecificSettingsListener() {

        @Override
        public void onSpecificSettingsLoaded(String configPath, BackupSettingsStorage settings) {

        }
    };
    private final BackupConfig storage;
    /**
     * The one in-memory settings object that both load and save use. Background tasks change it
     * off the main thread, and every callback receives this same instance.
     */
    private final BackupSettingsStorage settings;
    private final Context context;
    /**
     * Told after each load that reaches a notification. The path it gets is the router private id,
     * not the settings file URL.
     */
    private SpecificSettingsListener listener;

    public BackupSettingsManager(Context context, BackupConfig storage) {
        this.settings = new BackupSettingsStorage();
        this.listener = EMPTY_LISTENER;
        this.storage = storage;
        this.context = context;
    }

    public void setListener(SpecificSettingsListener listener) {
        this.listener = listener == null ? EMPTY_LISTENER : listener;
    }

    /**
     * The NO_ID check reads getPath, but the file that is read comes from getUrl. The check only
     * logs and never stops the load.
     */
    public void loadSettings(SettingsLoadCallback callback) {
        if (NO_ID.equals(this.storage.getPath()) && BackupFacade.isRouterReachable()) {
            BackupLogger.logError("unexpected : wifi connected by router Id is not available");
        }
        loadSpecificSettings(callback, this.storage.getUrl());
    }

    private void loadSpecificSettings(final SettingsLoadCallback callback, final String path) {
        // Once loadFromFile has run, isLoaded stays true. Later calls then notify at once on the
        // calling thread instead of reading again.
        if (this.settings.isLoaded()) {
            BackupLogger.logDebug("specific setting for already loaded from {}, auto {}", path, Boolean.valueOf(this.settings.isAutoBackup()));
            notifySpecificLoaded(callback, path);
        } else {
            // The read runs in doInBackground and the notification in onPostExecute, so callbacks
            // run only after the file read has finished.
            AsyncTaskExecutor.execute(new AsyncTask<String, Object, BackupSettingsStorage>() {

                @Override
                protected BackupSettingsStorage doInBackground(String... params) {
                    BackupLogger.logDebug("load specific setting for {}", params[0]);
                    BackupSettingsManager.this.settings.loadFromFile(params[0]);
                    return BackupSettingsManager.this.settings;
                }

                @Override
                protected void onPostExecute(BackupSettingsStorage storage) {
                    notifySpecificLoaded(callback, path);
                }
            }, path);
        }
    }

    /**
     * The callback is told first, then the listener. When the settings file is missing or empty,
     * defaults come asynchronously from findObservedPaths, so both calls happen later. With a null
     * callback, no defaults are added and only the listener is told.
     */
    private void notifySpecificLoaded(SettingsLoadCallback loadCallback, String explainStoreFile) {
        if (!this.settings.isLoaded()) {
            BackupLogger.logError("specific setting for {} should already be loaded.", explainStoreFile);
        }
        if (loadCallback != null) {
            // Here the settings file path is passed in, and the check delegates to
            // FileUtils.isNonEmptyFile on that file.
            if (this.settings.directoryExists(explainStoreFile)) {
                BackupLogger.logDebug("{} specific setting file existed", explainStoreFile);
                loadCallback.onSettingsLoaded(this.settings);
                this.listener.onSpecificSettingsLoaded(getBackupFilePath(), this.settings);
                return;
            }
            BackupFacade.getInstance().findObservedPaths(new BackupFacade.ObservedPathsCallback() {

                @Override
                public void onObservedPaths(ArrayList<String> directories) {
                    BackupLogger.logDebug("{} specific setting file NOT existed, add default directories {}", explainStoreFile, CollectionUtils.isEmpty(directories) ? "" : TextUtils.join(",", directories));
                    BackupSettingsManager.this.settings.addDirectories(directories);
                    loadCallback.onSettingsLoaded(BackupSettingsManager.this.settings);
                    BackupSettingsManager.this.listener.onSpecificSettingsLoaded(BackupSettingsManager.this.getBackupFilePath(), BackupSettingsManager.this.settings);
                }
            });
            return;
        } else {
            BackupLogger.logDebug("No listener, {} specific setting file existed", explainStoreFile);
            this.listener.onSpecificSettingsLoaded(getBackupFilePath(), this.settings);
            return;
        }
    }

    private String getBackupFilePath() {
        return BackupFacade.getRouterPrivateId();
    }

    /**
     * If the context or URL is null, the method only logs and returns, so the callback is never
     * called. Otherwise, when the settings file is missing or empty, default directories are
     * merged in before the write.
     */
    public void saveSettings(SettingsSaveCallback callback) {
        if (this.context == null) {
            BackupLogger.logError("failed to save for no context.");
            return;
        }
        final String storeFile = this.storage.getUrl();
        if (storeFile == null) {
            BackupLogger.logError("store file cannot be null.");
            return;
        }
        BackupLogger.logDebug("save backup settings {}", Boolean.valueOf(this.settings.isAutoBackup()));
        if (this.settings.directoryExists(storeFile)) {
            saveSettingsToFile(callback, storeFile);
            return;
        }
        // The callback parameter is not final, so a final copy is captured for the anonymous
        // continuation.
        final SettingsSaveCallback settingsSaveCallback = callback;
        ensureDirectoriesThenNotify(new SettingsSaveCallback() {

            @Override
            public void onSettingsSaved(BackupSettingsStorage settings) {
                saveSettingsToFile(settingsSaveCallback, storeFile);
            }
        }, storeFile);
    }

    /**
     * SettingsSaveCallback is reused as a continuation here: onSettingsSaved means the directories
     * are ready, not that anything was written. saveSettings has already done the same existence
     * check, so from there only the findObservedPaths branch runs.
     */
    private void ensureDirectoriesThenNotify(final SettingsSaveCallback cb, final String explainStoreFile) {
        if (this.settings.directoryExists(explainStoreFile)) {
            cb.onSettingsSaved(this.settings);
        } else {
            BackupFacade.getInstance().findObservedPaths(new BackupFacade.ObservedPathsCallback() {

                @Override
                public void onObservedPaths(ArrayList<String> directories) {
                    BackupSettingsManager.this.settings.addDirectories(directories);
                    BackupLogger.logDebug("set default directories {}, {} to backup settings", CollectionUtils.countOf(BackupSettingsManager.this.settings.getDirectories()), TextUtils.join(" ", BackupSettingsManager.this.settings.getDirectories()));
                    if (cb != null) {
                        cb.onSettingsSaved(BackupSettingsManager.this.settings);
                    }
                }
            });
        }
    }

    /**
     * saveToFile writes only when the settings are dirty or have never been written. The callback
     * still fires in either case once the background task ends.
     */
    private void saveSettingsToFile(final SettingsSaveCallback callback, String explainStoreFile) {
        AsyncTaskExecutor.execute(new AsyncTask<String, Object, BackupSettingsStorage>() {

            @Override
            protected BackupSettingsStorage doInBackground(String... params) {
                BackupLogger.logDebug("save backup settings to {}", params[0]);
                BackupSettingsManager.this.settings.saveToFile(params[0]);
                return BackupSettingsManager.this.settings;
            }

            @Override
            protected void onPostExecute(BackupSettingsStorage settings) {
                if (callback != null) {
                    callback.onSettingsSaved(BackupSettingsManager.this.settings);
                }
            }
        }, explainStoreFile);
    }


    /**
     * Runs loadCommonSettings off the main thread and hands its result, which may be null, to the
     * callback.
     */
    public static void loadCommonSettingsAsync(final SettingsLoadCallback callback) {
        AsyncTaskExecutor.execute(new AsyncTask<Void, Object, BackupSettingsStorage>() {

            @Override
            protected BackupSettingsStorage doInBackground(Void... params) {
                return BackupSettingsManager.loadCommonSettings();
            }

            @Override
            protected void onPostExecute(BackupSettingsStorage settings) {
                if (callback != null) {
                    callback.onSettingsLoaded(settings);
                }
            }
        }, new Void[0]);
    }

    /**
     * Returns null when the common file is unreadable or holds no valid latest record. Otherwise
     * it builds a new BackupSettingsStorage, separate from any manager's instance, and loads the
     * recorded settings file into it.
     */
    private static BackupSettingsStorage loadCommonSettings() {
        String commonFile = BackupFacade.getCommonSettingsPath();
        BackupCommonSettings common = new BackupCommonSettings();
        if (common.isFileReadable(commonFile)) {
            common.loadFromFile(commonFile);
            BackupCommonSettings.StorageIdInfo info = common.getLatestBackupInfo();
            if (info == null || !info.isValid()) {
                BackupLogger.logDebug("no valid latest record {}", info);
                return null;
            }
            String settingsFile = info.getSpecificSettingsFile();
            BackupSettingsStorage settings = new BackupSettingsStorage();
            // A missing settings file is only logged. loadFromFile then marks the fresh storage
            // loaded with its defaults, so the caller gets a default object rather than null.
            if (!settings.directoryExists(settingsFile)) {
                BackupLogger.logError("Unexpected, specific setting file {} missing for {}", settingsFile, info);
            }
            settings.loadFromFile(settingsFile);
            return settings;
        }
        BackupLogger.logDebug("no common settings file");
        return null;
    }

    public interface SpecificSettingsListener {
        void onSpecificSettingsLoaded(String backupFilePath, BackupSettingsStorage backupSettingsStorage);
    }

    public interface SettingsSaveCallback {
        void onSettingsSaved(BackupSettingsStorage backupSettingsStorage);
    }

    public interface SettingsLoadCallback {
        void onSettingsLoaded(BackupSettingsStorage backupSettingsStorage);
    }
}
