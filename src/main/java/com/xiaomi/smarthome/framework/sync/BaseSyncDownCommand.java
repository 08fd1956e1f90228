/*
 * Base for incoming sync commands, which parse JSON parameters and then execute.
 */
package com.xiaomi.smarthome.framework.sync;

import org.json.JSONObject;

public abstract class BaseSyncDownCommand {
	protected long lastModified;
	public abstract void parseParams(JSONObject paramsJson);
	public abstract void execute();
}
