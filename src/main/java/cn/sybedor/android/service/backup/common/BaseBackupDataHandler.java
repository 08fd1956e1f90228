/*
 * Base data handler that remembers the backup instance it is attached to.
 */
package cn.sybedor.android.service.backup.common;

public class BaseBackupDataHandler implements IBackupDataHandler {
	protected BaseBackupInstance backupInstance;

	public void attachInstance(IBackupInstance instance) {
		backupInstance = (BaseBackupInstance)instance;
	}

}
