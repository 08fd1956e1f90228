/*
 * A two-way answer callback with separate accept and reject methods.
 */
package com.xiaomi.router.backup;

interface BackupFacade$OnAnswer {
	void onAccept();

	void onReject();
}
