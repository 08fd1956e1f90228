/*
 * Handles an incoming sub-device addition by inserting a sub-device record for the current
 * account's user. The record links the sub-device to its parent's did and model and is stamped
 * with the command's lastModified.
 */
package com.xiaomi.smarthome.framework.sync.downcommand;

import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.framework.sync.BaseSyncDownCommand;
import com.xiaomi.smarthome.miio.db.record.MiioSubDeviceRecord;

import org.json.JSONObject;

public class AddSubDeviceSyncDownCommand extends BaseSyncDownCommand {
	long deviceId;
	String model;
	long subDeviceId;
	String subModel;
	String subName;
	String subCodes;
	@Override
	public void parseParams(JSONObject paramsJson) {
		// "did" and "model" describe the parent, and the "sd" keys describe the sub-device;
		// missing keys give 0 or "".
		deviceId = paramsJson.optLong("did");
		model = paramsJson.optString("model");
		subDeviceId = paramsJson.optLong("sdid");
		subModel = paramsJson.optString("sdmodel");
		subName = paramsJson.optString("sdname");
		subCodes = paramsJson.optString("sdcodes");
	}
	@Override
	public void execute() {
		// Needs a current account; a null from getAccount would throw here.
		String userId = SHManager.getInstance().getAccount().getUserId();
		MiioSubDeviceRecord record = new MiioSubDeviceRecord();
		record.userId = userId;
		record.pdId = deviceId;
		record.pdModel = model;
		record.sdId = subDeviceId;
		record.sdModel = subModel;
		record.sdName = subName;
		// The codes are stored as the raw received string, without parsing.
		record.sdCodes = subCodes;
		record.lastModified = lastModified;
		record.syncFlag = 0;
		record.delFlag = 0;
		if (MiioSubDeviceRecord.insert(record)) {
			
		}
	}

}
