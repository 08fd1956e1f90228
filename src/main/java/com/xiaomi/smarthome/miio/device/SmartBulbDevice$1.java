package com.xiaomi.smarthome.miio.device;

import android.os.Handler;
import android.os.Message;

class SmartBulbDevice$1 extends Handler
{
	final SmartBulbDevice device;

	SmartBulbDevice$1(SmartBulbDevice device)
	{
		this.device = device;
	}


	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// Once started this polls forever: each refresh schedules message 1 again three
			// seconds later.
			case 1:
				// refresh the bulb state and poll again in 3 seconds
				device.refreshState();
				device.handler.sendEmptyMessageDelayed(1, 3000);
			default:
			break;
		}
	}
}
