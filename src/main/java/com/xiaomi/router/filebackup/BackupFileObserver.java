/*
 * Receives directory events through the DirectoryObserver base; onEvent only writes each event
 * code and affected path to the debug log.
 */
package com.xiaomi.router.filebackup;

import android.util.Log;

import com.xiaomi.router.module.backuppic.helpers.DirectoryObserver;

public class BackupFileObserver extends DirectoryObserver {

	private static final String TAG = "BackupFileObserver";
	
	public BackupFileObserver(String path) {
		super(path);
	}

	@Override
	public void onEvent(int event, String path) {
		Log.d(TAG, "event=" + event + ", path=" + path);
	}

}
