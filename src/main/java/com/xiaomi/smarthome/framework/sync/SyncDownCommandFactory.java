/*
 * Builds incoming sync commands by action name. A static table maps each name to a command class,
 * and create instantiates that class reflectively, stamps it with lastModified and lets it parse
 * its JSON parameters. Callers then run execute on the returned command.
 */
package com.xiaomi.smarthome.framework.sync;

import com.xiaomi.smarthome.framework.sync.downcommand.AddDeviceSyncDownCommand;
import com.xiaomi.smarthome.framework.sync.downcommand.AddSubDeviceSyncDownCommand;
import com.xiaomi.smarthome.framework.sync.downcommand.DelDeviceSyncDownCommand;
import com.xiaomi.smarthome.framework.sync.downcommand.DelSubDeviceSyncDownCommand;
import com.xiaomi.smarthome.framework.sync.downcommand.ModDeviceSyncDownCommand;
import com.xiaomi.smarthome.framework.sync.downcommand.ModSubDeviceSyncDownCommand;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SyncDownCommandFactory {
	
	/**
	 * Filled once in the static block and only read afterwards; its keys are the only names create
	 * accepts.
	 */
	private static Map<String, Class<?>> commandClasses = new HashMap<String, Class<?>>();
	
	static {
		commandClasses.put("addDevice", AddDeviceSyncDownCommand.class);
		commandClasses.put("modDevice", ModDeviceSyncDownCommand.class);
		commandClasses.put("delDevice", DelDeviceSyncDownCommand.class);
		commandClasses.put("addSubDevice", AddSubDeviceSyncDownCommand.class);
		commandClasses.put("modSubDevice", ModSubDeviceSyncDownCommand.class);
		commandClasses.put("delSubDevice", DelSubDeviceSyncDownCommand.class);
	}
	
	public static BaseSyncDownCommand create(String name, long lastModified, JSONObject paramsJson) {
		BaseSyncDownCommand command = null;
		Class<?> clz = commandClasses.get(name);
		// An unknown name leaves command null, and null is what create returns.
		if (clz != null) {
			try {
				// newInstance calls the class's no-argument constructor; if it fails, the
				// exception is printed and command stays null.
				command = (BaseSyncDownCommand) clz.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		if (command != null) {
			// lastModified is set here because the command subclasses copy it into the records
			// they write in execute.
			command.lastModified = lastModified;
			command.parseParams(paramsJson);
		}
		return command;
	}
	
	
}
