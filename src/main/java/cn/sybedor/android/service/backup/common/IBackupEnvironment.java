/*
 * Marker type for backup environments; it declares no methods.
 */
package cn.sybedor.android.service.backup.common;

public interface IBackupEnvironment {
}
