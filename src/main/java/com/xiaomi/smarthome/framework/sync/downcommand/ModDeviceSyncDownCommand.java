/*
 * Applies an incoming device change as an upsert keyed by did. An existing record gets the new
 * token if one was sent, plus the new timestamp and both flags reset to 0. A missing record is
 * inserted for the current user with the received values.
 */
package com.xiaomi.smarthome.framework.sync.downcommand;

import android.text.TextUtils;

import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.framework.sync.BaseSyncDownCommand;
import com.xiaomi.smarthome.miio.db.record.MiioDeviceRecord;

import org.json.JSONObject;

public class ModDeviceSyncDownCommand extends BaseSyncDownCommand {
	long deviceId;
	String token;
	@Override
	public void parseParams(JSONObject paramsJson) {
		deviceId = paramsJson.optLong("did");
		token = paramsJson.optString("token");
	}
	@Override
	public void execute() {
		MiioDeviceRecord deviceRecord = MiioDeviceRecord.queryOne(deviceId);
		if (deviceRecord != null) {
			// optString gives "" for a missing token, so an absent token keeps the stored one
			// instead of blanking it.
			if (!TextUtils.isEmpty(token)) {
				deviceRecord.token = token;
			}
			deviceRecord.lastModified = lastModified;
			deviceRecord.syncFlag = 0;
			deviceRecord.delFlag = 0;
			deviceRecord.update();
		} else {
			deviceRecord = new MiioDeviceRecord();
			// Needs a current account; a null from getAccount would throw here.
			deviceRecord.userId = SHManager.getInstance().getAccount().getUserId();
			deviceRecord.did = deviceId;
			// In this branch the token is copied as it is, so an absent token is stored as "".
			deviceRecord.token = token;
			deviceRecord.lastModified = lastModified;
			deviceRecord.syncFlag = 0;
			deviceRecord.delFlag = 0;
			MiioDeviceRecord.insert(deviceRecord);
		}
	}

}
