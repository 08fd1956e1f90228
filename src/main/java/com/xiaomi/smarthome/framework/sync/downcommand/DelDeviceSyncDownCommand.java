/*
 * Handles an incoming device deletion. It removes the device record by its did, then calls the
 * sub-device deleteAll with the same id.
 */
package com.xiaomi.smarthome.framework.sync.downcommand;

import com.xiaomi.smarthome.framework.sync.BaseSyncDownCommand;
import com.xiaomi.smarthome.miio.db.record.MiioDeviceRecord;
import com.xiaomi.smarthome.miio.db.record.MiioSubDeviceRecord;

import org.json.JSONObject;

public class DelDeviceSyncDownCommand extends BaseSyncDownCommand {
	long deviceId;
	@Override
	public void parseParams(JSONObject paramsJson) {
		// A missing "did" yields 0.
		deviceId = paramsJson.optLong("did");
	}
	@Override
	public void execute() {
		MiioDeviceRecord.deleteOne(deviceId);
		MiioSubDeviceRecord.deleteAll(deviceId);
	}

}
