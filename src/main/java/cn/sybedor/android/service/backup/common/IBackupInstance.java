/*
 * Contract for a backup instance, which exposes only the instance's data handler.
 */
package cn.sybedor.android.service.backup.common;

public interface IBackupInstance {
	IBackupDataHandler getDataHandler();
}
