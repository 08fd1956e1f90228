/*
 * Callback receiving the setting name plus an entry's old and new item; either may be null.
 */
package cn.sybedor.android.service.impl.backup.file;

public interface BackupSetting$OnChangeListener {
	public void onSettingChanged(
			String settingName,
			BackupSetting$SettingItem old,
			BackupSetting$SettingItem current);
}
