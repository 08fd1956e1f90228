/*
 * Registers a receiver for ACTION_BATTERY_CHANGED on the application context and routes every
 * battery intent to hub subject 0. Because that broadcast is sticky, registerReceiver returns the
 * latest battery state. register dispatches that state at once, so observers get a value without
 * waiting for the next change.
 */
package com.baidu.mobileguardian.common.receiverhub.receivers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.mobileguardian.common.receiverhub.BroadcastSubject;
import com.baidu.mobileguardian.common.receiverhub.ReceiverHub;

/**
 * 广播监测类
 * 
 */
public class BatteryMonitor {
	/**
	 * 获取广播接收后的传递方式
	 */
	private BatteryEventReceiver receiver = new BatteryEventReceiver(this);
	
	/**
	 * 广播监测上下文
	 */
	private Context appContext;

	/**
	 * BatteryMonitor构造类
	 * 
	 * @param context
	 *            上下文
	 */
	public BatteryMonitor(Context context) {
		// 上下文初始化
		appContext = context.getApplicationContext();
	}

	/**
	 * 广播监测注册,添加监听广播
	 */
	public void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// 注册电池状态变化广播，返回值为当前的粘性广播
		Intent intent = appContext.registerReceiver(receiver, filter);
		if (intent != null) {
			/**
			 * 分发电池状态
			 */
			dispatch(appContext, intent);
		}
	}

	/**
	 * 电池状态分发
	 * 
	 * @param context
	 *            广播接收上下文
	 * @param intent
	 *            广播
	 */
	final void dispatch(Context context, Intent intent) {
		// The hub is found through the incoming context, and index 0 is the battery subject built
		// by the hub's constructor.
		BroadcastSubject subject = ReceiverHub.getInstance(context).getSubject(0);
		if (subject != null) {
			subject.dispatch(context, intent);
		}
	}
}
