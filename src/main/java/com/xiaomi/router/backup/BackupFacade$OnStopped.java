/*
 * A single no-argument callback for a stop notification.
 */
package com.xiaomi.router.backup;

interface BackupFacade$OnStopped {
	void onStopped();
}
