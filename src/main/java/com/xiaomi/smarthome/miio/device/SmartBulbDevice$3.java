/*
 * Callback for setRgbAndBrightness that, on success, copies the sent color and brightness into the
 * bulb state and, when present, into extrainfo. Unlike the brightness callback, it does not touch
 * pending, notify the listener or signal a state change, and it ignores failures.
 */
package com.xiaomi.smarthome.miio.device;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

import org.json.JSONException;

class SmartBulbDevice$3 implements AsyncResponseHandler
{
	final SmartBulbDevice device;
	final int red;
	final int green;
	final int blue;
	final int brightness;


	SmartBulbDevice$3(SmartBulbDevice device, int i, int j, int k, int l)
	{
		this.device = device;
		this.red = i;
		this.green = j;
		this.blue = k;
		this.brightness = l;

	}

	public void onSuccess(Object obj)
	{
		onRgbSet((Void)obj);
	}

	public void onRgbSet(Void aVoid)
	{
		device.bulbDevice.red = red;
		device.bulbDevice.green = green;
		device.bulbDevice.blue = blue;
		device.bulbDevice.brightness = brightness;

		// extrainfo can be null, as the constructor also allows, so the cache update is skipped
		// then.
		if (device.extrainfo != null)
		{
			try
			{
				device.extrainfo.put("bright", brightness);
				device.extrainfo.put("r", red);
				device.extrainfo.put("g", green);
				device.extrainfo.put("b", blue);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

		}
	}

	public void onFailure(RouterError routerError)
	{

	}
}
