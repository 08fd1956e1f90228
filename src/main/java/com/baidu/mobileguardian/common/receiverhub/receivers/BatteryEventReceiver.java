/*
 * Package-private receiver that forwards every intent it gets to its BatteryMonitor, which routes
 * it to hub subject 0.
 */
package com.baidu.mobileguardian.common.receiverhub.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 电池事件或电池系统广播接受后的处理
 * @see BatteryMonitor
 */
class BatteryEventReceiver extends BroadcastReceiver {
	/**
	 * 对电池监测对象的引用
	 */
	final BatteryMonitor owner;
	
	BatteryEventReceiver(BatteryMonitor owner) {
		this.owner = owner;
	}

	/**
	 * 广播接收后的处理
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		owner.dispatch(context, intent);
	}

}
