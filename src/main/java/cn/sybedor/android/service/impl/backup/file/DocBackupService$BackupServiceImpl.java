/*
 * Adapts the generic file backup service to documents. It answers the base class's hook methods
 * with constants and helpers from DocBackupService, and the base class carries out the backup
 * work.
 */
package cn.sybedor.android.service.impl.backup.file;

import android.net.Uri;

import cn.sybedor.android.service.KscService;

import java.io.File;
import java.io.FileFilter;

class DocBackupService$BackupServiceImpl
		extends AbsKscFileBackupService {
	
	public DocBackupService$BackupServiceImpl(KscService service) {
		super(service);
	}

	/**
	 * A single shared instance, so its synchronized accept serializes every use of the static
	 * matcher.
	 */
	private static final FileFilter FILTER
			= new DocBackupService$BackupServiceImpl$1();
	
	@Override
	protected File getConfigFile(String user) {
		return DocBackupService.getConfigFile(mService, user);
	}

	@Override
	protected FileFilter getFileFilter() {
		return FILTER;
	}

	@Override
	protected String getPreferenceName() {
		// Same value as DocBackupService.PREF_NAME; change both together.
		return "service_doc_backup";
	}

	@Override
	protected String getBackupTag() {
		return DocBackupService.BACKUP_TAG;
	}
	
	@Override
	protected String getBackupRoot() {
		// Same value as DocBackupService.BACKUP_ROOT; change both together.
		return "/[MobileBackup]/[Documents]";
	}
	
	@Override
	protected String getSettingChangedAction() {
		// Turns the shared postfix into an action through the base class's app config.
		return mAppConfig.getAction(DocBackupService.ACTION_POSTFIX_SETTING_CHANGED);
	}
	
	@Override
	protected Uri getBaseUri() {
		return DocBackupService.getContentUri();
	}

	@Override
	protected String getDatabaseSyncResetAction() {
		return mAppConfig.getAction(
				DocBackupService.ACTION_DATABASE_SYNC_RESET);
	}

}
