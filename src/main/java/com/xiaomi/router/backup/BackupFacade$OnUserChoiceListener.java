/*
 * A callback handed the preparer, the settings and their storage, which returns a boolean.
 */
package com.xiaomi.router.backup;

public interface BackupFacade$OnUserChoiceListener {
	boolean onUserChoice(BackupPreparer preparer, BackupCommonSettings settings, BackupSettingsStorage settingsStorage);
}
