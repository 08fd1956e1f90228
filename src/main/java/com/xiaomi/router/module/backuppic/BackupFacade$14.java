/*
 * Reacts to the backup preparer becoming ready or failing during custom initialization. Success
 * continues through BackupFacade.access$6700 with the facade, preparer, context and listener. A
 * failure also continues that way when the preparer's needsUpdate is true. Any other failure loads
 * common settings through access$6500 and then reports the failure through BackupFacade$14$1.
 */
package com.xiaomi.router.module.backuppic;

import android.content.Context;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.backup.helpers.L;

class BackupFacade$14 implements BackupPreparerCreator$OnBackupPreparerReady {
	final BackupFacade facade;
	final Context context;
	final BackupFacade$OnInitializedListener listener;

	BackupFacade$14(BackupFacade facade, Context context, BackupFacade$OnInitializedListener listener) {
		this.facade = facade;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onPreparerReady(BackupPreparer backupPreparer) {
		L.info("initAsyncCustom prepare onReady");
		BackupFacade.access$6700(facade, backupPreparer, context, listener);
	}

	@Override
	public void onPreparerError(BackupPreparer backupPreparer, RouterError error) {
		L.info("initAsyncCustom prepare onFailed {}", error);
		// When needsUpdate is true, the error is dropped and initialization proceeds as if the
		// preparer were ready.
		if (backupPreparer.needsUpdate()) {
			L.info("initAsyncCustom prepare fail, but can use identifiable settings");
			BackupFacade.access$6700(facade, backupPreparer, context, listener);
			return;
		}
		L.info("initAsyncCustom prepare fail, but cannot use identifiable settings, do not load specific settings");
		// Specific settings are not loaded on this path; the listener only learns of the failure
		// after common settings finish loading.
		BackupFacade.access$6500(facade, new BackupFacade$14$1(this, backupPreparer, error));
	}
}
