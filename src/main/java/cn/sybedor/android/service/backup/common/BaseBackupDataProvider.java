/*
 * Base data provider that holds its backup instance and a list of registered handlers.
 */
package cn.sybedor.android.service.backup.common;

import java.util.ArrayList;

public class BaseBackupDataProvider implements IBackupDataProvider{
	protected BaseBackupInstance backupInstance;
	protected ArrayList<IBackupDataHandler> handlers;
	
	public void attachInstance(IBackupInstance instance) {
		backupInstance = (BaseBackupInstance)instance;
		handlers = new ArrayList<IBackupDataHandler>();
	}

	/**
	 * attachInstance must run first, since it creates the list; a handler that is already present
	 * is skipped.
	 */
	public void addHandler(IBackupDataHandler handler) {
		if(handler == null)
			throw new NullPointerException();
		if(handlers.indexOf(handler) == -1)
		handlers.add(handler);
	}
}
