/*
 * Continues custom initialization once common settings are loaded. It runs the facade's
 * common-settings check and then hands the saved context, preparer and listener on to
 * BackupFacade.access$6300.
 */
package com.xiaomi.router.module.backuppic;

import android.content.Context;

import com.xiaomi.router.backup.helpers.L;

class BackupFacade$15 implements BackupFacade$OnCommonSettingsLoadedListener {
	final BackupFacade facade;
	final Context context;
	final BackupPreparer preparer;
	final BackupFacade$OnInitializedListener listener;

	BackupFacade$15(BackupFacade facade, Context context, BackupPreparer preparer,
			BackupFacade$OnInitializedListener listener) {
		this.facade = facade;
		this.context = context;
		this.preparer = preparer;
		this.listener = listener;
	}

	@Override
	public void onCommonSettingsLoaded(BackupCommonSettings settings) {
		L.info("initAsyncCustom common settings loaded");
		// Runs before access$6300 hands control onward; the loaded settings argument itself is not
		// used.
		facade.assertCommonSettingsLoaded();
		BackupFacade.access$6300(facade, context, preparer, listener);
	}
}
