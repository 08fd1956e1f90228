/*
 * Represents a sub-device under a parent miio device and converts between three forms: a new
 * instance built from a MiioSubDeviceConfig, one rebuilt from a stored MiioSubDeviceRecord, and a
 * record for storage from toRecord. The sdCodes map is persisted as a JSON object string, written
 * by sdCodesToJson and read back by parseSdCodes. ip, mac, parentModel, company and userId come
 * from the caller and are not stored in the record.
 */
package com.xiaomi.smarthome.miio.device.ir;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.api.RouterApi.ClientDevice.ClientStatistics;
import com.xiaomi.router.api.RouterApi.ClientDevice.Company;
import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.miio.config.MiioSubDeviceConfig;
import com.xiaomi.smarthome.miio.db.record.MiioSubDeviceRecord;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MiioSubDevice extends RouterApi.ClientDevice
{
	public String userId;
	/**
	 * Copied to and from the record's userId field, while userId holds the caller's value and is
	 * not persisted.
	 */
	public String userId2;
	public long pdId;
	public String pdModel;
	public long sdId;
	public String sdModel;
	/**
	 * Keyed by code name; values start as empty strings when built from a config.
	 */
	public HashMap<String, String> sdCodes;
	public String parentModel;
	/**
	 * -1 for devices created from a config; otherwise the stored value.
	 */
	public long lastModified;
	public int syncFlag;
	public int delFlag;

	public Object clone()
	{
		// Returns copy(), so the clone carries only the fields copy sets.
		return this.copy();
	}

	private static long currentTimeMillis()
	{
		return System.currentTimeMillis();
	}

	public static MiioSubDevice fromConfig(MiioSubDeviceConfig config, long pdId, String ip, String mac, String userId)
	{
		MiioSubDevice device = new MiioSubDevice();
		device.userId2 = (SHManager.getInstance().getAccount().getUserId());
		device.pdId = pdId;
		device.pdModel = (config.pdModel);
		// The creation time in milliseconds serves as the sub-device id, so two devices built in
		// the same millisecond get equal sdId values.
		device.sdId = (currentTimeMillis());
		device.sdModel = (config.sdModel);
		device.name = (config.name);
		device.parentModel = (config.parentModel);
		device.company = config.company;
		device.lastModified = -1;
		device.syncFlag = 1;
		device.delFlag = 0;
		device.userId = userId;
		HashMap<String, String> map = new HashMap<>();
		Iterator<String> iterator = config.codes.iterator();

		// Adds each configured code with an empty value; the exit branch finishes the device once
		// the codes run out, including when there are none.
		do
		{
			if (!iterator.hasNext())
			{
				device.sdCodes = (map);
				device.ip = (ip);
				device.mac = (mac);
				device.origin_name = ("");
				device.statistics = new RouterApi.ClientDevice.ClientStatistics();
				return device;
			}

			String code = iterator.next();
			map.put(code, "");
		}
		while (true);
	}

	/**
	 * Rebuilds a stored sub-device, taking parentModel, company, ip, mac and userId from the
	 * caller because the record lacks them.
	 */
	public static MiioSubDevice fromRecord(MiioSubDeviceRecord record, String ip, String mac,
										   String parentModel, RouterApi.ClientDevice.Company company, String userId)
	{
		MiioSubDevice device = new MiioSubDevice();
		device.userId2 = (record.userId);
		device.pdId = record.pdId;
		device.pdModel = (record.pdModel);
		device.sdId = record.sdId;
		device.sdModel = (record.sdModel);
		device.name = (record.sdName);
		device.lastModified = record.lastModified;
		device.syncFlag = record.syncFlag;
		device.delFlag = record.delFlag;
		// The stored JSON string becomes a map; malformed text gives an empty one.
		device.sdCodes = parseSdCodes(record.sdCodes);
		device.parentModel = (parentModel);
		device.ip = (ip);
		device.mac = (mac);
		device.company = company;
		device.origin_name = ("");
		device.userId = userId;
		device.statistics = new RouterApi.ClientDevice.ClientStatistics();
		return device;
	}

	public MiioSubDeviceRecord toRecord()
	{
		MiioSubDeviceRecord record = new MiioSubDeviceRecord();
		record.userId = (this.userId2);
		record.pdId = this.pdId;
		record.pdModel = (this.pdModel);
		record.sdId = this.sdId;
		record.sdModel = (this.sdModel);
		record.sdName = (this.name);
		record.sdCodes = (this.sdCodesToJson().toString());
		record.lastModified = this.lastModified;
		record.syncFlag = this.syncFlag;
		record.delFlag = this.delFlag;
		return record;
	}

	public String getSdCode(String key)
	{
		// Returns null for keys not in the map.
		return this.sdCodes.get(key);
	}

	/**
	 * Malformed JSON makes the JSONObject constructor throw, which is swallowed, so the result is
	 * an empty map; values are read with optString.
	 */
	public static HashMap<String, String> parseSdCodes(String json)
	{
		HashMap<String, String> codes = new HashMap<>();

		try
		{
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();

			while (keys.hasNext())
			{
				String key = keys.next();
				codes.put(key, object.optString(key));
			}
		}
		catch (JSONException e)
		{
			;
		}

		return codes;
	}

	public JSONObject sdCodesToJson()
	{
		JSONObject object = new JSONObject();
		// Any entry whose put throws is skipped instead of aborting the conversion.
		Iterator<Map.Entry<String, String>> entries = this.sdCodes.entrySet().iterator();

		while (entries.hasNext())
		{
			Map.Entry<String, String> entry = entries.next();

			try
			{
				object.put(entry.getKey(), entry.getValue());
			}
			catch (JSONException e)
			{
				;
			}
		}

		return object;
	}

	public boolean putSdCode(String key, String value)
	{
		// Overwrites any existing value; the result is always false.
		this.sdCodes.put(key, value);
		return false;
	}

	/**
	 * Copies only ids, models, name, codes and parentModel; ip, mac, both user ids, flags and
	 * statistics are left unset. pdModel, sdModel, name and parentModel must be non-null, because
	 * new String(null) throws NullPointerException. sdCodes goes into a new map.
	 */
	public MiioSubDevice copy()
	{
		MiioSubDevice device = new MiioSubDevice();
		device.pdId = this.pdId;
		device.pdModel = (new String(this.pdModel));
		device.sdId = this.sdId;
		device.sdModel = (new String(this.sdModel));
		device.name = (new String(this.name));
		device.sdCodes = (new HashMap<>(this.sdCodes));
		device.parentModel = (new String(this.parentModel));
		return device;
	}
}
