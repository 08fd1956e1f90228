/*
 * Battery subject that starts its BatteryMonitor when the first observer arrives.
 */
package com.baidu.mobileguardian.common.receiverhub.receivers;

import android.content.Context;

import com.baidu.mobileguardian.common.receiverhub.BroadcastObserver;
import com.baidu.mobileguardian.common.receiverhub.BroadcastSubject;

/**
 * 电池广播主题描述
 * 
 *
 */
public class BatteryBroadcastSubject extends BroadcastSubject {
	/**
	 * 电池广播监测
	 */
	private BatteryMonitor monitor;

	public BatteryBroadcastSubject(Context context) {
		// 创建电池广播监测
		monitor = new BatteryMonitor(context);
	}

	@Override
	public synchronized void register(BroadcastObserver observer) {
		boolean needMonitor = observers.size() == 0;
		super.register(observer);
		// The monitor is registered only when the list grows from empty to one entry, so later
		// observers reuse the one receiver.
		if (needMonitor && observers.size() == 1) {
			monitor.register();
		}
	}
}
