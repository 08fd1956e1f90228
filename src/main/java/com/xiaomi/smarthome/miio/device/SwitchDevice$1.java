/*
 * Callback for the switch's toggle command. After a success it asks the device to update its state
 * at once, so mIsOpen is re-read rather than assumed. Failures are ignored.
 */
package com.xiaomi.smarthome.miio.device;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

import org.json.JSONObject;

class SwitchDevice$1 implements AsyncResponseHandler
{
	final SwitchDevice device;


	SwitchDevice$1(SwitchDevice device)
	{
		this.device = device;

	}

	public void onSuccess(Object obj)
	{
		onToggleResult((JSONObject) obj);
	}

	public void onToggleResult(JSONObject result)
	{
		device.startUpdateStateImmediately();
	}

	public void onFailure(RouterError routerError)
	{

	}
}
