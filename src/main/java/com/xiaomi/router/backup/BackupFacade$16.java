/*
 * Loads the facade's shared common settings object in place from the path captured at
 * construction, on a background thread, then hands that same object to the listener on the main
 * thread. Execute arguments are ignored, and the listener must be non-null because onPostExecute
 * calls it without a check.
 */
package com.xiaomi.router.backup;

import android.os.AsyncTask;

class BackupFacade$16 extends AsyncTask<String, Void, BackupCommonSettings> {
    final BackupFacade facade;
    final String path;
    final BackupFacade$OnCommonSettingsLoadedListener listener;

    BackupFacade$16(BackupFacade backupFacade, String str, BackupFacade$OnCommonSettingsLoadedListener backupFacade$OnCommonSettingsLoadedListener) {
        this.facade = backupFacade;
        this.path = str;
        this.listener = backupFacade$OnCommonSettingsLoadedListener;
    }

    @Override
    protected BackupCommonSettings doInBackground(String[] params) {
        this.facade.commonSettings.loadFromFile(this.path);
        return this.facade.commonSettings;
    }

    @Override
    protected void onPostExecute(BackupCommonSettings commonSettings) {
        this.listener.onCommonSettingsLoaded(commonSettings);
    }
}
