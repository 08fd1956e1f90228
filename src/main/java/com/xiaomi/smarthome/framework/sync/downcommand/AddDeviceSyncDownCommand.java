/*
 * Handles an incoming device addition by inserting a device record for the current account's user,
 * holding the received did and token and the command's lastModified.
 */
package com.xiaomi.smarthome.framework.sync.downcommand;

import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.framework.sync.BaseSyncDownCommand;
import com.xiaomi.smarthome.miio.db.record.MiioDeviceRecord;

import org.json.JSONObject;

public class AddDeviceSyncDownCommand extends BaseSyncDownCommand {
	long deviceId;
	String token;
	String model;
	String name;
	@Override
	public void parseParams(JSONObject paramsJson) {
		// optLong and optString return 0 and "" for missing keys, so absent fields do not throw.
		deviceId = paramsJson.optLong("did");
		token = paramsJson.optString("token");
		model = paramsJson.optString("model");
		name = paramsJson.optString("name");
	}
	@Override
	public void execute() {
		// Needs a current account; a null from getAccount would throw here.
		String userId = SHManager.getInstance().getAccount().getUserId();
		MiioDeviceRecord record = new MiioDeviceRecord();
		record.userId = userId;
		record.did = deviceId;
		record.token = token;
		record.lastModified = lastModified;
		record.syncFlag = 0;
		record.delFlag = 0;
		if (MiioDeviceRecord.insert(record)) {
			
		}
	}

}
