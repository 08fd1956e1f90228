/*
 * Background task that saves the facade's shared common settings to the path given as the first
 * execute argument, then reports the same settings object to an optional listener when it
 * completes.
 */
package com.xiaomi.router.module.backuppic;

import android.os.AsyncTask;

import com.xiaomi.router.backup.helpers.L;

class BackupFacade$12 extends AsyncTask<String, Object, BackupCommonSettings> {
	final BackupFacade facade;
	final BackupFacade$OnCommonSettingsSavedListener listener;

	BackupFacade$12(BackupFacade facade, BackupFacade$OnCommonSettingsSavedListener listener) {
		this.facade = facade;
		this.listener = listener;
	}

	@Override
	protected BackupCommonSettings doInBackground(String... params) {
		// params[0] must exist: executing with no arguments fails here before anything is saved.
		L.info("save common backup settings to {}", params[0]);
		facade.commonSettings.saveTo(params[0]);
		return facade.commonSettings;
	}

	@Override
	protected void onPostExecute(BackupCommonSettings settings) {
		if (listener != null) {
			// Passes the facade field, the same object doInBackground saved and returned, so the
			// settings argument goes unused.
			listener.onCommonSettingsSaved(facade.commonSettings);
		}
	}
}
