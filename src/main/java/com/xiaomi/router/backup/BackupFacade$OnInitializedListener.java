/*
 * Initialization callbacks: success passes the preparer and settings and returns a boolean;
 * failure also passes a RouterError.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.RouterError;

public interface BackupFacade$OnInitializedListener {
	boolean onInitialized(BackupPreparer preparer, BackupCommonSettings settings);

	void onInitializeFailed(BackupPreparer preparer, BackupCommonSettings settings, RouterError error);
}
