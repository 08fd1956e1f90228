/*
 * Callback for setDeviceName. On success the new name goes into both the bulb state and the
 * device's own name before the listener hears of it. On failure the listener only gets
 * onNameChangeFailed.
 */
package com.xiaomi.smarthome.miio.device;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

class SmartBulbDevice$4 implements AsyncResponseHandler
{
	final SmartBulbDevice device;
	final String newName;


	SmartBulbDevice$4(SmartBulbDevice device, String s)
	{
		this.device = device;
		this.newName = s;

	}

	public void onSuccess(Object obj)
	{
		onNameSet((Void)obj);
	}

	public void onNameSet(Void paramVoid)
	{
		device.bulbDevice.name = newName;
		device.name = newName;

		if (device.listener != null)
			device.listener.onNameChanged();
	}

	public void onFailure(RouterError routerError)
	{
		if (device.listener != null)
			device.listener.onNameChangeFailed();
	}
}
