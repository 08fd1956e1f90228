/*
 * Backup manager error callback that passes the code and extra data unchanged to
 * BackupFacade.access$6200.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.backup.helpers.L;

class BackupFacade$30 implements BackupManager$OnErrorListener {
	final BackupFacade facade;

	BackupFacade$30(BackupFacade facade) {
		this.facade = facade;
	}

	@Override
	public void onError(int code, Object extra) {
		L.warn("backup onError {}, {}", Integer.valueOf(code), extra);
		BackupFacade.access$6200(facade, code, extra);
	}
}
