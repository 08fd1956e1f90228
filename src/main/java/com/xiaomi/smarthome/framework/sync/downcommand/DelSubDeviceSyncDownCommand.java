/*
 * Handles an incoming sub-device deletion by deleting the sub-device record with the received
 * sdid; the delete is keyed on the sub-device id alone.
 */
package com.xiaomi.smarthome.framework.sync.downcommand;

import com.xiaomi.smarthome.framework.sync.BaseSyncDownCommand;
import com.xiaomi.smarthome.miio.db.record.MiioSubDeviceRecord;

import org.json.JSONObject;

public class DelSubDeviceSyncDownCommand extends BaseSyncDownCommand {
	long deviceId;
	long subDeviceId;
	@Override
	public void parseParams(JSONObject paramsJson) {
		deviceId = paramsJson.optLong("did");
		// A missing "sdid" yields 0.
		subDeviceId = paramsJson.optLong("sdid");
	}
	@Override
	public void execute() {
		if (MiioSubDeviceRecord.deleteOne(subDeviceId)) {
			
		}
	}

}
