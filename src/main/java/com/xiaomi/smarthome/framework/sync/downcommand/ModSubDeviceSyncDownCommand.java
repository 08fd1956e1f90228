/*
 * Applies an incoming sub-device change as an upsert keyed by sdid. For an existing record, only
 * non-empty received fields overwrite the stored ones, and the codes JSON is merged key by key
 * rather than replaced. The timestamp is always refreshed and both flags are reset to 0. A missing
 * record is inserted for the current user with the received values exactly as parsed.
 */
package com.xiaomi.smarthome.framework.sync.downcommand;

import android.text.TextUtils;

import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.framework.sync.BaseSyncDownCommand;
import com.xiaomi.smarthome.miio.db.record.MiioSubDeviceRecord;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ModSubDeviceSyncDownCommand extends BaseSyncDownCommand {
	long deviceId;
	String model;
	long subDeviceId;
	String subModel;
	String subName;
	String subCodes;
	@Override
	public void parseParams(JSONObject paramsJson) {
		deviceId = paramsJson.optLong("did");
		model = paramsJson.optString("model");
		subDeviceId = paramsJson.optLong("sdid");
		subModel = paramsJson.optString("sdmodel");
		subName = paramsJson.optString("sdname");
		subCodes = paramsJson.optString("sdcodes");
	}
	@Override
	public void execute() {
		MiioSubDeviceRecord subDeviceRecord = MiioSubDeviceRecord.queryOne(subDeviceId);
		if (subDeviceRecord != null) {
			// 0 is what optLong returns for a missing "did", so in that case the stored parent id
			// is kept.
			if (deviceId != 0) {
				subDeviceRecord.pdId = deviceId;
			}
			if (!TextUtils.isEmpty(model)) {
				subDeviceRecord.pdModel = model;
			}
			if (!TextUtils.isEmpty(subModel)) {
				subDeviceRecord.sdModel = subModel;
			}
			if (!TextUtils.isEmpty(subName)) {
				subDeviceRecord.sdName = subName;
			}
			if (!TextUtils.isEmpty(subCodes)) {
				// Merge the received codes into the stored ones
				try {
					// The merge starts from an empty object when no codes have been stored yet.
					JSONObject codesJson = TextUtils.isEmpty(subDeviceRecord.sdCodes)
							? new JSONObject() : new JSONObject(subDeviceRecord.sdCodes);
					JSONObject newCodes = new JSONObject(subCodes);
					Iterator<String> keys = newCodes.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						// A received key overwrites a stored key of the same name, and all other
						// stored keys are kept; stored {"a":"1","b":"2"} merged with {"b":"3"}
						// gives {"a":"1","b":"3"}. optString turns every value, numbers included,
						// into a string.
						codesJson.put(key, newCodes.optString(key));
					}
					// This is reached only when both strings parsed, so if either one is not valid
					// JSON, sdCodes keeps its stored value while the rest of the update still goes
					// ahead.
					subDeviceRecord.sdCodes = codesJson.toString();
				} catch (JSONException e) {
					
				}
			}
			// Runs whether or not any field changed.
			subDeviceRecord.lastModified = lastModified;
			subDeviceRecord.syncFlag = 0;
			subDeviceRecord.delFlag = 0;
			subDeviceRecord.update();
		} else {
			subDeviceRecord = new MiioSubDeviceRecord();
			// Needs a current account; a null from getAccount would throw here.
			subDeviceRecord.userId = SHManager.getInstance().getAccount().getUserId();
			subDeviceRecord.pdId = deviceId;
			subDeviceRecord.pdModel = model;
			subDeviceRecord.sdId = subDeviceId;
			subDeviceRecord.sdModel = subModel;
			subDeviceRecord.sdName = subName;
			// Unlike the update branch, the codes are stored raw here, and absent fields are
			// stored as "" or 0.
			subDeviceRecord.sdCodes = subCodes;
			subDeviceRecord.lastModified = lastModified;
			subDeviceRecord.syncFlag = 0;
			subDeviceRecord.delFlag = 0;
			MiioSubDeviceRecord.insert(subDeviceRecord);
		}
	}

}
