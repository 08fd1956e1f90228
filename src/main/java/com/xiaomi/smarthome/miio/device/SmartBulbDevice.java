/*
 * Wraps a router client as a color bulb whose live state sits in bulbDevice, seeded from cached
 * extrainfo JSON and replaced by refreshState results. Brightness changes go through
 * setBrightness, which allows one request in flight using pending and leaves the state update to
 * the SmartBulbDevice$2 callback. Color and name changes update state only in their callbacks when
 * the router reports success. Results reach the UI through the optional listener.
 */
package com.xiaomi.smarthome.miio.device;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.api.RouterApi.YeeLinkDeviceList.YeeLinkDevice;
import com.xiaomi.router.application.XMRouterApplication;

import org.json.JSONException;

public class SmartBulbDevice extends DeviceBase
{
	/**
	 * Polling handler: a message with what 1 refreshes state and reposts itself after 3000 ms, so
	 * one such message starts an endless poll.
	 */
	Handler handler;
	RouterApi.YeeLinkDeviceList.YeeLinkDevice bulbDevice;
	/**
	 * True while a brightness request is outstanding; set in setBrightness and cleared by both
	 * outcomes of its callback.
	 */
	boolean pending;
	// brightness to restore when the bulb is turned on again
	int savedBrightness;
	/**
	 * Optional; every callback checks it for null before use.
	 */
	SmartBulbDevice$UIListener listener;

	public SmartBulbDevice(RouterApi.ClientDevice device)
	{
		super(device);
		this.pending = false;
		this.savedBrightness = 0;
		this.handler = new SmartBulbDevice$1(this);
		this.bulbDevice = new RouterApi.YeeLinkDeviceList.YeeLinkDevice();
		this.bulbDevice.mac = this.mac;
		this.bulbDevice.name = this.name;

		// Without extrainfo the name is blanked, and brightness and color are not set here.
		if (this.extrainfo == null)
		{
			this.bulbDevice.name = "";
		}
		else
		{
			// Keys are read in order, so a missing key stops the reads there and leaves the later
			// values unset.
			try
			{
				this.bulbDevice.brightness = this.extrainfo.getInt("bright");
				this.bulbDevice.red = this.extrainfo.getInt("r");
				this.bulbDevice.green = this.extrainfo.getInt("g");
				this.bulbDevice.blue = this.extrainfo.getInt("b");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	public String getDeviceName()
	{
		return this.bulbDevice.name;
	}

	public void setUIListener(SmartBulbDevice$UIListener listener)
	{
		this.listener = listener;
	}

	public int getColor()
	{
		return Color.rgb(this.bulbDevice.red, this.bulbDevice.green, this.bulbDevice.blue);
	}

	public boolean isLightOff()
	{
		return this.bulbDevice.brightness <= 0;
	}

	public int getBrightness()
	{
		return this.bulbDevice.brightness;
	}

	public void turnOn()
	{
		// Falls back to 100 when nothing positive was saved, for example after turnOff on a bulb
		// that was already at 0.
		if (this.savedBrightness > 0)
			this.setBrightness(this.savedBrightness);
		else
			this.setBrightness(100);
	}

	public void turnOff()
	{
		// Saved before the request, even if setBrightness then drops it because another is
		// pending.
		this.savedBrightness = this.bulbDevice.brightness;
		this.setBrightness(0);
	}

	public void increaseBrightness()
	{
		if (this.bulbDevice.brightness < 100)
		{
			int b = this.bulbDevice.brightness + 10;
			// Steps by 10 and clamps: 95 gives 105, which is sent as 100.
			this.setBrightness(b > 100 ? 100 : b);
		}
	}

	public void decreaseBrightness()
	{
		if (this.bulbDevice.brightness != 0)
		{
			int b = this.bulbDevice.brightness - 10;
			// Clamps at zero: 5 gives -5, which is sent as 0.
			this.setBrightness(b < 0 ? 0 : b);
		}
	}

	private void setBrightness(int brightness)
	{
		// Calls made while pending are dropped rather than queued; the current color is resent
		// with the new brightness.
		if (this.pending == false)
		{
			this.pending = true;
			XMRouterApplication.routerApi.operateYeelinkLight(this.bulbDevice.mac,
					this.bulbDevice.red,
					this.bulbDevice.green,
					this.bulbDevice.blue,
					brightness,
					new SmartBulbDevice$2(this, brightness));
		}
	}

	public void setRgb(int r, int g, int b)
	{
		this.setRgbAndBrightness(r, g, b, this.bulbDevice.brightness);
	}

	public void setRgbAndBrightness(int r, int g, int b, int brightness)
	{
		// No pending guard here, and state changes only if the router reports success.
		XMRouterApplication.routerApi.operateYeelinkLight(this.bulbDevice.mac, r, g, b, brightness, new SmartBulbDevice$3(this, r, g, b, brightness));
	}

	public void setDeviceName(String newName)
	{
		XMRouterApplication.routerApi.setClientName(this.bulbDevice.mac, newName, new SmartBulbDevice$4(this, newName));
	}

	public void refreshState()
	{
		XMRouterApplication.routerManager.getYeeLinkDevices(this.bulbDevice.mac, new SmartBulbDevice$5(this));
	}

	public void opShortCut()
	{
		// Shortcut toggle: a dark bulb is turned on and a lit one off.
		if (this.isLightOff())
		{
			this.turnOn();
		}
		else
		{
			this.turnOff();
		}
	}

	public boolean isSupportShortCut()
	{
		return true;
	}

	public String getStatusText(Context context)
	{
		// Appends the raw brightness number to a localized string resource.
		return context.getString(2131232324) + this.bulbDevice.brightness;
	}

	public boolean isOpen()
	{
		return !this.isLightOff();
	}

	public CharSequence getStatusDescription(Context context)
	{
		return this.getStatusText(context);
	}

}
