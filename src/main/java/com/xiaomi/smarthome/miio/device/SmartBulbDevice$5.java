/*
 * Callback for refreshState that swaps in the router's first reported bulb record, carrying the
 * current name over onto it. A null or empty list leaves the old state in place, but the listener
 * is still told the refresh finished. Failures are ignored.
 */
package com.xiaomi.smarthome.miio.device;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.YeeLinkDeviceList;

class SmartBulbDevice$5 implements AsyncResponseHandler
{
	final SmartBulbDevice device;


	SmartBulbDevice$5(SmartBulbDevice device)
	{
		this.device = device;

	}

	public void onSuccess(Object obj)
	{
		onDeviceListLoaded((RouterApi.YeeLinkDeviceList) obj);
	}

	public void onDeviceListLoaded(RouterApi.YeeLinkDeviceList list)
	{
		if ((list.devices != null) && (list.devices.size() >= 1))
		{
			// Read before the swap, because getDeviceName returns bulbDevice.name and the router's
			// record would otherwise replace it.
			String name = device.getDeviceName();
			device.bulbDevice = list.devices.get(0);
			device.bulbDevice.name = name;

		}

		if (device.listener != null)
			device.listener.onStateRefreshed();
	}

	public void onFailure(RouterError routerError)
	{

	}
}
