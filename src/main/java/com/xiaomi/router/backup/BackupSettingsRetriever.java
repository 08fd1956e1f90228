/*
 * Keeps one shared BackupSettingsStorage in step with the settings file in the preparer's local
 * directory, doing each read and write on an AsyncTask and reporting back through listener
 * callbacks. Loading reads the file only once. When no file exists at the path, default watched
 * directories from BackupFacade are merged in before the load listener is called. Saving adds
 * those defaults first when no file exists yet, then writes in the background. After each load the
 * accessed listener gets the router id and the storage. A separate static path reads the common
 * settings file and loads a fresh, read-only storage from the latest record's backup path.
 */
package com.xiaomi.router.backup;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.AsyncTaskUtils;
import com.xiaomi.router.common.util.ContainerUtil;

import java.util.ArrayList;

/**
 * Retrieve settings store information from specific location.
 */
public class BackupSettingsRetriever {

    /**
     * No-op listener that stands in when none is set, so accessedListener can be called without a
     * null check.
     */
    public static final OnBackupSettingsAccessedListener defaultAccessedListener = new OnBackupSettingsAccessedListener() {
        @Override
        public void onSettingsAccessed(String id, BackupSettingsStorage settingsStorage) {
            //do nothing
        }
    };

    /**
     * Package-private; setAccessedListener swaps a null argument for defaultAccessedListener, so
     * this field is never null when set through it.
     */
    OnBackupSettingsAccessedListener accessedListener = defaultAccessedListener;
    /**
     * One instance is shared by every load and save in this retriever, so its loaded and dirty
     * flags carry over from one call to the next.
     */
    final BackupSettingsStorage storage = new BackupSettingsStorage();
    private final BackupPreparer preparer;
    private final Context context;

    public void setAccessedListener(OnBackupSettingsAccessedListener accessedListener) {
        this.accessedListener = accessedListener == null ? defaultAccessedListener : accessedListener;
    }

    public BackupSettingsRetriever(Context context, BackupPreparer preparer) {
        this.preparer = preparer;
        this.context = context;
    }

    /**
     * Loads the settings stored in the local directory of the preparer.
     */
    public void loadSettings(final OnBackupSettingsLoadedListener listener) {

        // Only logs a warning; loading goes on with whatever local directory the preparer returns.
        if ("NoId".equals(preparer.getDeviceName()) && BackupFacade.isRouterConnected()) {
            L.warn("unexpected : wifi connected by router Id is not available");
        }

        final String path = preparer.getLocalDir();

        loadSettingsFor(listener, path);
    }

    /**
     * Loads the settings from the given path unless they are already loaded.
     * If the settings file does not exist, default directories are added before
     * "listener.onSettingsLoaded(settingsStorage)" is called.
     * @param listener may be null, then only accessedListener is notified.
     */
    private void loadSettingsFor(final OnBackupSettingsLoadedListener listener, final String path) {
        // A second load skips the background read and goes straight to the callbacks. loadFrom
        // would also return early here, but this avoids starting a task.
        if (storage.isLoaded()) {
            L.info("specific setting for already loaded from %s, auto %b", path, storage.isAutoBackup());
            applyLoadedSettings(listener, path);
            return;
        }

        // The file is read in doInBackground and the callbacks run in onPostExecute; execute(path)
        // hands the path over as params[0].
        new AsyncTask<String, Void, BackupSettingsStorage>() {

            @Override
            protected BackupSettingsStorage doInBackground( String... params) {
                return loadSpecificInBackground(params);
            }

            protected  BackupSettingsStorage loadSpecificInBackground( String... params) {
                L.info("load specific setting for %s", params[0]);
                // Once loadFrom returns, the storage counts as loaded even if the file was missing
                // or unreadable.
                storage.loadFrom(params[0]);
                return storage;
            }

            @Override
            protected void onPostExecute(BackupSettingsStorage settingsStorage) {
                onSpecificLoaded(settingsStorage);
            }

            protected void onSpecificLoaded(BackupSettingsStorage settingsStorage) {
                applyLoadedSettings(listener, path);
            }

        }.execute(path);
    }

    private void applyLoadedSettings(final OnBackupSettingsLoadedListener listener, final String path) {
        // Only logs; the listeners are still notified with whatever the storage holds.
        if (storage.isLoaded() == false) {
            L.warn("specific setting for %s should already be loaded.", path);
        }

        // With no load listener, neither the file check nor the default directories step runs;
        // only accessedListener is told.
        if (listener == null) {
            L.info("No listener, %s specific setting file existed", path);
            accessedListener.onSettingsAccessed(getStorePath(), storage);
            return;
        } else if (storage.fileExists(path)) {
            L.info("%s specific setting file existed", path);
            listener.onSettingsLoaded(storage);
            accessedListener.onSettingsAccessed(getStorePath(), storage);
            return;
        }

        // No file at the path yet: the defaults are merged in, skipping duplicates, and the
        // listeners are called only from inside this callback. A non-empty default list also marks
        // the storage dirty, so a later saveTo writes it.
        BackupFacade.getInstance().findDefaultWatchedDirs(new BackupFacade$OnDefaultWatchedDirsListener() {
            @Override
            public void onDefaultWatchedDirs(ArrayList<String> defaultDirs) {
                L.info("%s specific setting file NOT existed, add default directories %s", path, ContainerUtil.isEmpty(defaultDirs) ? "" : TextUtils.join(",", defaultDirs));

                storage.addDirectories(defaultDirs);

                listener.onSettingsLoaded(storage);
                accessedListener.onSettingsAccessed(getStorePath(), storage);
            }
        });
    }

    /**
     * The id passed to accessedListener comes from BackupFacade.getRouterId(), not from the
     * settings path.
     */
    final String getStorePath() {
        return BackupFacade.getRouterId();
    }

    /**
     * Saves the settings to the local directory of the preparer; when no settings file
     * exists yet, default directories are added first.
     */
    public void saveSettings(final OnSettingsSavedListener listener) {

        // Returns early with no callback, so the caller's listener is never called.
        if (context == null) {
            L.warn("failed to save for no context.");
            return;
        }

        final String path = preparer.getLocalDir();

        if (path == null) {
            L.warn("store file cannot be null.");
            return;
        }

        L.info("save backup settings %b", storage.isAutoBackup());

        // An existing file is rewritten directly. Otherwise saveSettingsFor first merges in the
        // default directories, and the write is chained from its callback.
        if (storage.fileExists(path)) {
            writeSettingsFor(listener, path);
        } else {
            saveSettingsFor(new OnSettingsSavedListener() {
                @Override
                public void onSettingsSaved(BackupSettingsStorage obj) {
                    writeSettingsFor(listener, path);
                }
            }, path);
        }
    }

    /**
     * @param listener should NOT be NULL.
     */
    private void saveSettingsFor(final OnSettingsSavedListener listener, final String path) {
        // Checks again whether the file exists, so a file created in the meantime skips adding the
        // defaults.
        if (storage.fileExists(path)) {
            listener.onSettingsSaved(storage);
            return;
        }

        BackupFacade.getInstance().findDefaultWatchedDirs(new BackupFacade$OnDefaultWatchedDirsListener() {
            @Override
            public void onDefaultWatchedDirs(ArrayList<String> defaultDirs) {

                storage.addDirectories(defaultDirs);

                L.info("set default directories %d, %s to backup settings", ContainerUtil.size(storage.getDirectories()), TextUtils.join(" ", storage.getDirectories()));
                if (listener != null) listener.onSettingsSaved(storage);
            }
        });
    }

    /**
     * saveTo returns without writing when the storage was saved before and is not dirty. The
     * listener is still called in onPostExecute either way.
     */
    private void writeSettingsFor(final OnSettingsSavedListener listener, final String path) {
        new AsyncTask<String, Void, BackupSettingsStorage>() {

            @Override
            protected BackupSettingsStorage doInBackground(String... params) {
                return saveInBackground(params);
            }

            protected  BackupSettingsStorage saveInBackground(String... params) {
                L.info("save backup settings to %s", params[0]);
                storage.saveTo(params[0]);
                return storage;
            }

            @Override
            protected void onPostExecute(BackupSettingsStorage settingsStorage) {
                onSettingsSaved(settingsStorage);
            }

            protected void onSettingsSaved(BackupSettingsStorage settingsStorage) {
                if (listener != null) {
                    listener.onSettingsSaved(storage);
                }
            }
        }.execute(path);
    }

    /**
     * Static and separate from any instance's storage. It runs on the thread pool through
     * AsyncTaskUtils. The listener can receive null when there is no common settings file or no
     * valid latest record.
     */
    public static void loadSettingsAsync(final  OnBackupSettingsLoadedListener listener) {
        AsyncTaskUtils.executeOnThreadPool(new AsyncTask<Void, Void, BackupSettingsStorage>() {

            @Override
            protected BackupSettingsStorage doInBackground(Void... params) {
                return loadCommonInBackground(params);
            }

            protected BackupSettingsStorage loadCommonInBackground(Void... params) {
                return readCommonSettingsStorage();
            }

            @Override
            protected void onPostExecute(BackupSettingsStorage settingsStorage) {
                onCommonLoaded(settingsStorage);
            }

            protected void onCommonLoaded(BackupSettingsStorage settingsStorage) {
                if (listener != null) {
                    listener.onSettingsLoaded(settingsStorage);
                }
            }
        }, new Void[0]);
    }

    /**
     * Reads the common settings file, takes its latest storage record, and loads a new storage
     * from that record's backup path. It returns null when the file is unreadable or the record is
     * null or invalid.
     */
    static BackupSettingsStorage readCommonSettingsStorage() {
        String path = BackupFacade.getCommonSettingsPath(); // read common settings
        BackupCommonSettings commonSettings = new BackupCommonSettings();
        BackupSettingsStorage settingsStorage = null;

        if (commonSettings.isReadableFile(path)) {
            commonSettings.loadFromFile(path);
            BackupCommonSettings.StorageIdInfo latestRecord = commonSettings.getLatestStorageInfo();
            if (latestRecord != null && latestRecord.isValid()) {
                path = latestRecord.getBackupPath();

                settingsStorage = new BackupSettingsStorage();//ONLY used for read operation.
                // Only warns; loadFrom then marks the new storage as loaded with its default
                // values.
                if (!settingsStorage.fileExists(path)) {
                    L.warn("Unexpected, specific setting file %s missing for %s", path, latestRecord);
                }

                settingsStorage.loadFrom(path);
            } else {
                L.info("no valid latest record %s", latestRecord);
            }
        } else {
            L.info("no common settings file");
        }

        return settingsStorage;
    }

    /**
     * listener indicate backup manager has ever accessed backup storage by storeFilePath.
     */
    public interface OnBackupSettingsAccessedListener {
        public void onSettingsAccessed(String storeFilePath, BackupSettingsStorage settingsStorage);
    }

    /**
     * Receives the loaded storage in onPostExecute; from loadSettingsAsync the argument can be
     * null.
     */
    public interface OnBackupSettingsLoadedListener {
        public void onSettingsLoaded(BackupSettingsStorage settingsStorage);
    }

    /**
     * Called with the shared storage once the settings are saved, or once the default directories
     * are merged when used inside saveSettings.
     */
    public interface OnSettingsSavedListener {
        public void onSettingsSaved(BackupSettingsStorage settingsStorage);
    }

}
