/*
 * Reports an initialization failure once common settings have loaded. It ignores the loaded
 * argument and passes the stored preparer, the facade's common settings and the original error to
 * the outer listener, if one is set.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.api.RouterError;

class BackupFacade$14$1 implements BackupFacade$OnCommonSettingsLoadedListener {
	final BackupFacade$14 outer;
	final BackupPreparer preparer;
	final RouterError error;

	BackupFacade$14$1(BackupFacade$14 outer, BackupPreparer preparer, RouterError error) {
		this.outer = outer;
		this.preparer = preparer;
		this.error = error;
	}

	@Override
	public void onCommonSettingsLoaded(BackupCommonSettings settings) {
		if (outer.listener != null) {
			outer.listener.onInitializeFailed(preparer, outer.facade.commonSettings, error);
		}
	}
}
