/*
 * Holds an outgoing sync command's sequence number, action name and JSON payload.
 */
package com.xiaomi.smarthome.framework.sync;

import org.json.JSONObject;

public class BaseSyncUpCommand {
	public int sequence;
	public String action;
	public JSONObject data;
	
	public void setData(JSONObject data) {
		this.data = data;
	}
}
