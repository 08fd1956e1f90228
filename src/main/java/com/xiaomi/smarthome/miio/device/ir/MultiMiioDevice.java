/*
 * Models a miio device that carries sub-devices, a parent whose config lists sub-device configs
 * under its own model. isSupportedModel decides whether a router client qualifies, and
 * createFromDevice builds the instance for its model and copies the client's fields onto it. Open,
 * close and status handling do nothing here, and the update payload is always a new empty object.
 * subDevices starts as an empty list.
 */
package com.xiaomi.smarthome.miio.device.ir;

import android.text.TextUtils;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.miio.config.MiioDeviceConfig;
import com.xiaomi.smarthome.miio.config.MiioSubDeviceConfig;
import com.xiaomi.smarthome.miio.device.MiioDevice;
import com.xiaomi.smarthome.miio.device.MiioDevice$Location;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class MultiMiioDevice extends MiioDevice
{
	public List<MiioSubDevice> subDevices = new ArrayList<>();

	protected JSONObject getUpdatePayload()
	{
		return new JSONObject();
	}

	public void openDevice()
	{
	}

	public void closeDevice()
	{
	}

	protected void onReceiveStatus(JSONObject status)
	{
	}

	public static boolean isSupportedModel(RouterApi.ClientDevice device)
	{
		// True only when a config exists for the model and at least one of its sub-device configs
		// names this model as pdModel; an empty list gives false.
		if (MiioDevice.isMiioDevice(device))
		{
			String model = MiioDevice.getModel(device);
			MiioDeviceConfig config = SHManager.getInstance().getMiioManager().findDeviceConfig(model);
			if (config != null)
			{
				Iterator<MiioSubDeviceConfig> iterator = config.subDeviceConfigs.iterator();

				MiioSubDeviceConfig subConfig;
				do
				{
					if (!iterator.hasNext())
					{
						return false;
					}

					subConfig = iterator.next();
				}
				while (!subConfig.pdModel.equals(model));

				return true;
			}
		}

		return false;
	}

	public boolean isMultiMiioDevice()
	{
		return true;
	}

	public static MultiMiioDevice createFromDevice(RouterApi.ClientDevice device)
	{
		String model = MiioDevice.getModel(device);
		// With no model there is nothing to look up, so null is returned.
		if (TextUtils.isEmpty(model))
		{
			return null;
		}
		else
		{
			MultiMiioDevice miioDevice = MiioDevice.getMiioDeviceInstance(model);
			// getMiioDeviceInstance can return null for a model, and then null is returned without
			// copying.
			if (miioDevice != null)
			{
				miioDevice.name = (device.name);
				miioDevice.origin_name = (device.origin_name);
				miioDevice.mac = (device.mac);
				miioDevice.ip = (device.ip);
				miioDevice.signal = device.signal;
				miioDevice.type = device.type;
				miioDevice.port = (device.port);
				miioDevice.online = device.online;
				miioDevice.ctype = (device.ctype);
				miioDevice.ptype = device.ptype;
				// statistics, company and extrainfo are assigned by reference, so the new device
				// shares those objects with the client.
				miioDevice.statistics = device.statistics;
				miioDevice.authority = device.authority;
				miioDevice.company = device.company;
				miioDevice.extrainfo = device.extrainfo;
				// Account and sync fields start blank: empty userId, unknown location, and zero
				// lastModified and flags.
				miioDevice.userId = ("");
				miioDevice.did = (MiioDevice.getMiioDid(device));
				miioDevice.model = (model);
				miioDevice.location = MiioDevice$Location.UNKNOWN;
				miioDevice.lastModified = 0;
				miioDevice.syncFlag = 0;
				miioDevice.delFlag = 0;
			}

			return miioDevice;
		}
	}
}
