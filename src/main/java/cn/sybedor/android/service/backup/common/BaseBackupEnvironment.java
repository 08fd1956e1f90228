/*
 * Base environment that holds a string-keyed map of values, empty at construction.
 */
package cn.sybedor.android.service.backup.common;

import java.util.HashMap;

public class BaseBackupEnvironment implements IBackupEnvironment {
	protected HashMap<String, Object> values;
	
	public BaseBackupEnvironment(){
		values = new HashMap<String, Object>();
	}
}
