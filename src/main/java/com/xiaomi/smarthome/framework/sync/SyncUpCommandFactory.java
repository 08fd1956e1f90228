/*
 * Creates outgoing sync commands by action name from a static name-to-class table. Each new
 * command gets the next value of a shared static counter as its sequence and the name as its
 * action. Callers fill in the payload afterwards with setData.
 */
package com.xiaomi.smarthome.framework.sync;

import com.xiaomi.smarthome.framework.sync.upcommand.AddDeviceSyncUpCommand;
import com.xiaomi.smarthome.framework.sync.upcommand.AddSubDeviceSyncUpCommand;
import com.xiaomi.smarthome.framework.sync.upcommand.DelDeviceSyncUpCommand;
import com.xiaomi.smarthome.framework.sync.upcommand.DelSubDeviceSyncUpCommand;
import com.xiaomi.smarthome.framework.sync.upcommand.ModDeviceSyncUpCommand;
import com.xiaomi.smarthome.framework.sync.upcommand.ModSubDeviceSyncUpCommand;

import java.util.HashMap;
import java.util.Map;

public class SyncUpCommandFactory {
	
	/**
	 * Holds the same six action names as the incoming-command factory, each mapped to its outgoing
	 * class.
	 */
	private static Map<String, Class<?>> commandClasses = new HashMap<String, Class<?>>();
	
	static {
		commandClasses.put("addDevice", AddDeviceSyncUpCommand.class);
		commandClasses.put("delDevice", DelDeviceSyncUpCommand.class);
		commandClasses.put("modDevice", ModDeviceSyncUpCommand.class);
		commandClasses.put("addSubDevice", AddSubDeviceSyncUpCommand.class);
		commandClasses.put("modSubDevice", ModSubDeviceSyncUpCommand.class);
		commandClasses.put("delSubDevice", DelSubDeviceSyncUpCommand.class);
	}

	public static BaseSyncUpCommand create(String name) {
		Class<?> clz = commandClasses.get(name);
		BaseSyncUpCommand command = null;
		if (clz != null) {
			try {
				command = (BaseSyncUpCommand) clz.newInstance();
				// Post-increment means the first command created gets 0 and the next gets 1,
				// counting across all action names; a failed instantiation does not advance it.
				command.sequence = counter++;
				command.action = name;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return command;
	}
	
	/**
	 * Counts the commands created in this process, starting at 0; nothing here resets it.
	 */
	private static int counter = 0;
	
}
