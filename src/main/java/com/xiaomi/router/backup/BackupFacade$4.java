/*
 * A prerequisites-loaded listener that ignores the event.
 */
package com.xiaomi.router.backup;

final class BackupFacade$4 implements BackupFacade$OnPrerequisitesLoadedListener {
	BackupFacade$4() {
	}

	@Override
	public void onPrerequisitesLoaded() {
	}
}
