/*
 * Background task that loads the facade's common settings from the path fixed at construction,
 * ignoring any execute arguments. When it completes, it delivers that same mutated object to the
 * listener.
 */
package com.xiaomi.router.module.backuppic;

import android.os.AsyncTask;

class BackupFacade$16 extends AsyncTask<String, Object, BackupCommonSettings> {
	final BackupFacade facade;
	final String path;
	final BackupFacade$OnCommonSettingsLoadedListener listener;

	BackupFacade$16(BackupFacade facade, String path, BackupFacade$OnCommonSettingsLoadedListener listener) {
		this.facade = facade;
		this.path = path;
		this.listener = listener;
	}

	@Override
	protected BackupCommonSettings doInBackground(String... params) {
		facade.commonSettings.loadFrom(path);
		return facade.commonSettings;
	}

	@Override
	protected void onPostExecute(BackupCommonSettings settings) {
		// The listener must be non-null, because it is called here without a check.
		listener.onCommonSettingsLoaded(settings);
	}
}
