/*
 * Turns a media scan result into a file-status check. When the scan has directories, their paths
 * are gathered into one list and the backup manager checks that list with the flag true. When the
 * scan is empty, the manager is not asked. Instead the listener gets true, the router private id,
 * and the same empty list for both path arguments.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever$BucketInfo;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever$MediaUnit;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever$OnRetrieveResultListener;
import com.xiaomi.router.module.backuppic.filelister.MediaFileLister;

import java.util.ArrayList;
import java.util.HashMap;

class BackupFacade$29 implements MediaFileRetriever$OnRetrieveResultListener {
	final BackupFacade facade;
	final BackupManager$OnFileStatusListener listener;

	BackupFacade$29(BackupFacade facade, BackupManager$OnFileStatusListener listener) {
		this.facade = facade;
		this.listener = listener;
	}

	@Override
	public void onRetrieveResult(int currentCount, HashMap<MediaFileRetriever$BucketInfo, ArrayList<MediaFileRetriever$MediaUnit>> directories) {
		ArrayList<String> dirPaths = new ArrayList<>();
		if (ContainerUtil.isNotEmpty(directories)) {
			MediaFileLister.collectPaths(directories, dirPaths);
			facade.backupManager.checkFileStatus(dirPaths, true, listener);
			return;
		}
		// Both path arguments are the same empty list object.
		listener.onFileStatus(true, BackupFacade.getRouterPrivateId(), dirPaths, dirPaths);
	}
}
