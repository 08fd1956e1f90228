/*
 * Describes status as hours and minutes taken from statistics.onlineState, so 3725 yields 1 and 2,
 * since 3725/60 is 62 and 62 % 60 is 2.
 */
package com.xiaomi.smarthome.miio.device.ir;

import android.content.Context;

import com.xiaomi.router.application.GlobalData;

public class InfraRedDevice extends MultiMiioDevice
{
	public CharSequence getStatusDescription(Context context)
	{
		return GlobalData.getApp().getString(2131231084,
				this.statistics.onlineState / 3600, this.statistics.onlineState / 60 % 60);
	}
}
