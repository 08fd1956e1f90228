package com.xiaomi.router.module.backuppic;

import android.content.Context;
import android.os.AsyncTask;

import com.xiaomi.router.common.util.AsyncTaskUtils;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

/**
 * Loads and saves the settings of one backup device (BackupSettingsStorage) from the settings file
 * that its preparer names. File access runs off the main thread; listeners are called on the main
 * thread.
 */
public class BackupSettingsRetriever {

    public static final OnBackupSettingsAccessedListener NO_OP_LISTENER = new OnBackupSettingsAccessedListener() {
        @Override
        public void onSettingsAccessed(String id, BackupSettingsStorage settings) {
        }
    };

    private final Context context;
    private final BackupPreparer preparer;
    private final BackupSettingsStorage storage = new BackupSettingsStorage();
    private OnBackupSettingsAccessedListener accessedListener = NO_OP_LISTENER;

    public BackupSettingsRetriever(Context context, BackupPreparer preparer) {
        this.context = context;
        this.preparer = preparer;
    }

    public void setOnBackupSettingsAccessedListener(OnBackupSettingsAccessedListener listener) {
        accessedListener = listener == null ? NO_OP_LISTENER : listener;
    }

    /**
     * Settings already in memory answer onSucceed at once; otherwise the file is read and
     * onLoadSucceed follows. Without a settings file path onLoadFailed is called.
     */
    public void load(final OnBackupSettingsRetrievedListener listener) {
        if (storage.isLoaded()) {
            listener.onSucceed(storage);
            accessedListener.onSettingsAccessed(preparer.getDbId(), storage);
            return;
        }
        final String path = preparer.getSettingsFile();
        if (ContainerUtil.isNullOrEmpty(path)) {
            BackupLogger.error("no settings file to load backup settings");
            listener.onLoadFailed(123457, "no settings file");
            return;
        }
        AsyncTaskUtils.executeTask(new AsyncTask<String, Void, BackupSettingsStorage>() {
            @Override
            protected BackupSettingsStorage doInBackground(String... params) {
                storage.loadFromFile(params[0]);
                return storage;
            }

            @Override
            protected void onPostExecute(BackupSettingsStorage settings) {
                BackupLogger.info("backup settings loaded from {}", path);
                listener.onLoadSucceed(settings);
                accessedListener.onSettingsAccessed(preparer.getDbId(), settings);
            }
        }, path);
    }

    /**
     * Writes the settings to the preparer's settings file. The listener may be null.
     */
    public void save(final OnSettingsSavedListener listener) {
        final String path = preparer.getSettingsFile();
        if (context == null || ContainerUtil.isNullOrEmpty(path)) {
            BackupLogger.error("cannot save backup settings, context {}, path {}", context, path);
            if (listener != null) {
                listener.onSaved(false);
            }
            return;
        }
        AsyncTaskUtils.executeTask(new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                storage.saveToFile(params[0]);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                accessedListener.onSettingsAccessed(preparer.getDbId(), storage);
                if (listener != null) {
                    listener.onSaved(ok);
                }
            }
        }, path);
    }

    /**
     * id is the db id (router id) of the preparer whose settings were accessed.
     */
    public interface OnBackupSettingsAccessedListener {
        void onSettingsAccessed(String id, BackupSettingsStorage settings);
    }

    public interface OnBackupSettingsRetrievedListener {
        void onSucceed(BackupSettingsStorage settings);

        void onLoadSucceed(BackupSettingsStorage settings);

        void onLoadFailed(int code, String reason);
    }

    public interface OnBackupSettingsLoadedListener {
        void onLoaded(BackupSettingsStorage settings);
    }

    public interface OnSettingsSavedListener {
        void onSaved(boolean success);
    }
}
