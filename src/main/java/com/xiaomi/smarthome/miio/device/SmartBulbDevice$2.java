/*
 * Callback for a brightness request from SmartBulbDevice.setBrightness. On success it stores the
 * new level in the bulb state and in the cached extrainfo, then notifies the listener and
 * observers. Failure only clears pending and notifies, leaving brightness unchanged.
 */
package com.xiaomi.smarthome.miio.device;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

import org.json.JSONException;

class SmartBulbDevice$2 implements AsyncResponseHandler
{
	final SmartBulbDevice device;
	final int brightness;


	SmartBulbDevice$2(SmartBulbDevice device, int i)
	{
		this.device = device;
		this.brightness = i;

	}

	public void onSuccess(Object obj)
	{
		onBrightnessSet((Void)obj);
	}

	public void onBrightnessSet(Void aVoid)
	{
		device.bulbDevice.brightness = brightness;

		if (device.extrainfo != null)
		{
			try
			{
				device.extrainfo.put("bright", brightness);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

		}

		// Clearing pending lets the next setBrightness call through, because calls made while it
		// is true are dropped.
		device.pending = false;
		if (device.listener != null)
			device.listener.onBrightnessChanged();

		device.mOpShortCutSuccess = true;
		device.notifyStateChanged();
	}

	public void onFailure(RouterError routerError)
	{
		device.pending = false;
		device.notifyStateChanged();
	}
}
