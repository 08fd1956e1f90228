/*
 * No-op preparer used as EMPTY, which is passed to onFailed when no real preparer can be built.
 * Every query returns 0, null or false, and every action does nothing.
 */
package com.xiaomi.router.backup;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

final class BackupPreparerCreator$1 implements BackupPreparer {

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public String getLocalDir() {
		return null;
	}

	@Override
	public String getRemoteDir() {
		return null;
	}

	@Override
	public boolean isStorageReady(boolean flag) {
		return false;
	}

	@Override
	public boolean isPrepared() {
		return false;
	}

	@Override
	public boolean isValid() {
		return false;
	}

	@Override
	public boolean isRunning() {
		return false;
	}

	/**
	 * This never calls the callback, so anything that prepares this object waits without ever
	 * hearing back.
	 */
	@Override
	public void prepare(boolean flag, BackupPreparer$BackupPrepareCallback backuppreparecallback) {
	}

	@Override
	public boolean needsBackup(BackupCommonSettings backupcommonsettings) {
		return false;
	}

	@Override
	public String getDeviceName() {
		return null;
	}

	@Override
	public String getSummary(Context context) {
		return null;
	}

	@Override
	public void applySettings(BackupCommonSettings backupcommonsettings) {
	}

	@Override
	public void appendParams(List<NameValuePair> list) {
	}

	@Override
	public void saveSettings(BackupCommonSettings backupcommonsettings) {
	}

}
