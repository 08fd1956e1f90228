/*
 * Saves the facade's shared common settings to the file path given as the first execute argument
 * on a background thread, then tells an optional listener on the main thread.
 */
package com.xiaomi.router.backup;

import android.os.AsyncTask;

import com.xiaomi.router.backup.helpers.L;

class BackupFacade$12 extends AsyncTask<String, Void, BackupCommonSettings> {
    final BackupFacade facade;
    final BackupFacade$OnCommonSettingsSavedListener listener;

    BackupFacade$12(BackupFacade backupFacade, BackupFacade$OnCommonSettingsSavedListener backupFacade$OnCommonSettingsSavedListener) {
        this.facade = backupFacade;
        this.listener = backupFacade$OnCommonSettingsSavedListener;
    }

    @Override
    protected BackupCommonSettings doInBackground(String[] params) {
        L.debug("save common backup settings to %s", params[0]);
        // params[0] must be present: executing with no arguments throws
        // ArrayIndexOutOfBoundsException before anything is saved.
        this.facade.commonSettings.saveToFile(params[0]);
        return this.facade.commonSettings;
    }

    @Override
    protected void onPostExecute(BackupCommonSettings commonSettings) {
        if (this.listener != null) {
            // Reports facade.commonSettings, the same object doInBackground returned, so the
            // result parameter is not read.
            this.listener.onCommonSettingsSaved(this.facade.commonSettings);
        }
    }
}
