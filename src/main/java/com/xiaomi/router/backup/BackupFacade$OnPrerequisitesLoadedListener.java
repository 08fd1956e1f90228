/*
 * A single callback fired once prerequisites are loaded.
 */
package com.xiaomi.router.backup;

public interface BackupFacade$OnPrerequisitesLoadedListener {
	void onPrerequisitesLoaded();
}
